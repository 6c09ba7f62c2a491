/*
 * Checks that BaseActivity and MvpFragment detach the presenters they attached once the screen
 * goes away. The Screen activity creates no presenter of its own and returns a view-delegate array
 * whose first entry is null, so the release has to get past the null to reach the real Delegate.
 * Two Part fragments, one with layout id 0 and one with a real layout, are added in one
 * transaction and removed in another, and each presenter must then report that it is no longer
 * attached.
 */
package com.zenvotia.common.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvotia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** What the base screens attach is released when they go, past a null view delegate or a missing layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreenReleaseTest {
    @Test
    public void anActivityReleasesItsDelegatesPastANullOne() {
        // setup() runs create through resume, by which point the delegate's presenter is expected
        // to be attached.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Delegate delegate = controller.get().delegate;
        BasePresenter presenter = delegate.presenter;
        assertTrue(presenter.isViewAttached());

        controller.destroy();
        // The delegate's presenter field is cleared on destroy, which is why the presenter was
        // captured beforehand to check its own state.
        assertNull(delegate.presenter);
        assertFalse(presenter.isViewAttached());
    }

    @Test
    public void aFragmentReleasesWhatItAttachedWithoutALayoutAndPastANullDelegate() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // Layout id 0 gives a fragment without a layout; its own presenter must still be attached
        // and later released.
        Part blank = new Part(0);
        Part laidOut = new Part(R.layout.view_toast);
        // commitNow runs the fragments' lifecycle synchronously, so the presenters can be checked
        // straight after.
        fragments.beginTransaction().add(blank, "blank").add(laidOut, "laid-out").commitNow();
        BasePresenter presenter = blank.presenter;
        BasePresenter delegated = laidOut.delegate.presenter;
        assertTrue(presenter.isViewAttached());
        assertTrue(delegated.isViewAttached());

        // Removing both fragments is what must detach both presenters.
        fragments.beginTransaction().remove(blank).remove(laidOut).commitNow();
        assertFalse(presenter.isViewAttached());
        assertFalse(delegated.isViewAttached());
    }

    /**
     * Public and static so Robolectric can create it by reflection.
     */
    public static class Screen extends BaseActivity<BasePresenter<Screen>> {
        final Delegate delegate = new Delegate();

        @Override
        protected int getLayoutId() {
            return R.layout.view_toast;
        }

        @Override
        public BasePresenter<Screen> createPresenter() {
            return null;
        }

        @Override
        public BaseViewDelegate[] getViewDelegates() {
            // The null entry is the case under test: release must carry on past it to the real
            // delegate.
            return new BaseViewDelegate[]{null, delegate};
        }
    }

    public static class Part extends MvpFragment<BasePresenter<Part>> {
        final Delegate delegate = new Delegate();
        /**
         * Returned from getLayoutId, so 0 gives the layout-free case.
         */
        private final int layoutId;

        public Part(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        protected int getLayoutId() {
            return layoutId;
        }

        @Override
        protected void initViews() {
        }

        @Override
        public BasePresenter<Part> createPresenter() {
            return new BasePresenter<>();
        }

        @Override
        public BaseViewDelegate[] getViewDelegates() {
            return new BaseViewDelegate[]{null, delegate};
        }
    }

    /**
     * A view delegate that also supplies a Context, taken from the test application, and builds a
     * bare FrameLayout as its view.
     */
    static class Delegate extends BaseViewDelegate<BasePresenter<Delegate>> implements ContextProvider {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public View createView() {
            return new FrameLayout(getContext());
        }

        @Override
        public BasePresenter<Delegate> createPresenter() {
            return new BasePresenter<>();
        }

        @Override
        public void initView() {
        }
    }
}
