/*
 * Registers twenty disposables under one tag with the RxApiManager singleton and checks that
 * cancelling the tag disposes every one, not only the latest.
 */
package com.zenvotia.common.http.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RxApiManagerTest {
    @Test
    public void everyDisposableAddedUnderATagIsCancelledWithIt() {
        List<Disposable> added = new ArrayList<>();
        // Twenty adds under the same tag show that a later add does not replace an earlier one.
        for (int i = 0; i < 20; i++) {
            Disposable disposable = Disposables.empty();
            added.add(disposable);
            RxApiManager.get().addContainTag("ForumActivity", disposable);
        }
        RxApiManager.get().cancelContainTag("ForumActivity");
        for (Disposable disposable : added) {
            assertTrue(disposable.isDisposed());
        }
    }
}
