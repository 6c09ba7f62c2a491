/*
 * Runs an RxTask over a one-item Observable and checks that onResponse receives the value returned
 * by preSuccessDispose, not the raw emission.
 */
package com.zenvotia.common.http;

import com.zenvotia.common.http.callback.rxjava.RxBaseCallBack;
import com.zenvotia.common.http.callback.rxjava.RxBeforeDispose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RxTaskTest {
    @Test
    public void theSuccessCallbackGetsThePreProcessedData() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);
        // Even with setUseSameThread the result is awaited on a latch, so the test holds whichever
        // thread delivers it.
        new RxTask.Builder<String>()
                .setObservable(Observable.just("{\"title\":\"hi\"}"))
                .setUseSameThread()
                .setRxBaseCallBack(new RxBaseCallBack<String>() {
                    @Override
                    public void onResponse(String title) {
                        got.set(title);
                        answered.countDown();
                    }
                })
                .setRxBeforeDispose(new RxBeforeDispose<String, String>() {
                    @Override
                    public String preSuccessDispose(String json) {
                        try {
                            // Delays the pre-processing so the check shows the callback waits for
                            // its result.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                        // Characters 10 and 11 of {"title":"hi"} are the title value, so the
                        // callback should receive hi.
                        return json.substring(10, 12);
                    }
                })
                .create().excute();
        // The five-second bound makes a callback that never fires fail the test instead of hanging
        // it.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("hi", got.get());
    }
}
