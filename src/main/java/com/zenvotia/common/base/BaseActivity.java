/*
 * Base activity that wires an MVP setup in onCreate in a fixed order. The main presenter comes
 * first, then the intent and saved-state hooks, the layout with its ButterKnife binding, and view
 * delegates each paired with its own presenter. After those come the status bar, extra presenters
 * from getPresenters, initData, a keyboard-hiding touch listener and onViewsReady. onDestroy
 * undoes these links: it dismisses the loading dialog, unbinds views, detaches every presenter and
 * destroys the delegates. The activity acts as its own ContextProvider.
 */
package com.zenvotia.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.appcompat.R;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.githang.statusbar.StatusBarCompat;

import com.zenvotia.common.res.ColorRes;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.KeyboardUtils;
import com.zenvotia.common.view.dialog.LoadingDialogHelper;

public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements ContextProvider {
    protected String simpleName;

    /**
     * Attached before the layout is set, so it is usable in every later hook; null again after
     * onDestroy.
     */
    public P presenter;

    /**
     * Filled from getViewDelegates in onCreate only when a layout was set; nulled in onDestroy.
     */
    protected BaseViewDelegate[] viewDelegates;

    private Unbinder unbinder;
    protected BasePresenter[] presenters;

    private LoadingDialogHelper loadingDialog;

    /**
     * 布局资源id，为0时不调用setContentView
     */
    protected abstract int getLayoutId();

    protected void initBeforeLayout() {
    }

    /**
     * Returns null by default, meaning no extra presenters to attach; subclasses override it to
     * supply them.
     */
    public BasePresenter[] getPresenters() {
        return null;
    }

    public BaseViewDelegate[] getViewDelegates() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * May return null; onCreate then skips attaching a main presenter.
     */
    public abstract P createPresenter();

    protected void onLayoutInflated() {
    }

    protected void initData() {
    }

    protected void onViewsReady() {
    }

    /**
     * color is a resource id, resolved through getResources().getColor before being handed to
     * StatusBarCompat.
     */
    protected void setStatusBarColor(int color) {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(color));
    }

    /**
     * The listener returns false so the touch is not consumed and still reaches normal handling;
     * it only hides the keyboard. It replaces any touch listener already on the decor view.
     */
    protected void hideKeyboardOnTouch() {
        final Activity activity = this;
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(activity);
                return false;
            }
        });
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Nullable
    protected void handleNewIntent(Intent intent) {
    }
    @Nullable
    protected void handleSavedState(@Nullable Bundle savedInstanceState) { }
    //###################################### lifecycle method ######################################
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        simpleName = getClass().getSimpleName();

        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }

        //pre init
        handleNewIntent(getIntent());

        // handleSavedState runs only when the activity is being recreated, never on a first
        // launch.
        if (savedInstanceState != null) {
            handleSavedState(savedInstanceState);
        }


        // Runs before the layout is set, so anything that must precede setContentView belongs in
        // this hook.
        initBeforeLayout();

        //setContentView
        int layoutId = getLayoutId();
        // A layout id of 0 skips the layout, ButterKnife and view delegates; unbinder and
        // viewDelegates then stay null, which onDestroy checks for.
        if (layoutId != 0) {
            setContentView(layoutId);
            onLayoutInflated();

            // ButterKnife
            unbinder = ButterKnife.bind(this);

            viewDelegates = getViewDelegates();
            if (!CollectionUtils.isEmpty(viewDelegates)) {
                for (BaseViewDelegate viewDelegate : viewDelegates) {
                    if (viewDelegate != null) {
                        // Each delegate gets this activity as its context before its presenter is
                        // created; then delegate and presenter are linked both ways. The local
                        // presenter shadows the field.
                        viewDelegate.setContext(this);
                        BasePresenter presenter = viewDelegate.createPresenter();
                        if (presenter != null) {
                            viewDelegate.attachView(presenter);
                            presenter.attachView(viewDelegate);
                        }
                    }
                }
            }
        }

        // KITKAT_WATCH is API 20, so only on API 20 and above is the action bar margin reset and
        // the status bar set to ColorRes.color_000000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            StatusBarCompat.resetActionBarContainerTopMargin(getWindow(), R.id.action_bar_container);
            setStatusBarColor(ColorRes.color_000000);
        }

        // Extra presenters are attached after views and delegates are bound, so they find a ready
        // view.
        presenters = getPresenters();

        if (!CollectionUtils.isEmpty(presenters)) {
            for (BasePresenter presenter : presenters) {
                if (presenter != null) {
                    presenter.attachView(this);
                }
            }
        }

        //init
        initData();

        // hide keyboard on touch outside activity.
        hideKeyboardOnTouch();

        onViewsReady();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the local release steps.
        super.onDestroy();

        /* cancel loading */
        dismissLoading();

        /* release view */
        if (unbinder != null) {
            unbinder.unbind();
        }

        /* release presenter */
        if (presenter != null) {
            presenter.detachView();
            // Cleared so the activity holds no presenter after destruction.
            presenter = null;
        }

        if (!CollectionUtils.isEmpty(presenters)) {
            for (BasePresenter presenter : presenters) {
                if (presenter != null) {
                    presenter.detachView();
                }
            }
            presenters = null;
        }

        /* release view delegate */
        if (!CollectionUtils.isEmpty(viewDelegates)) {
            for (BaseViewDelegate delegate : viewDelegates) {
                if (delegate != null) {
                    delegate.destroy();
                }
            }
            viewDelegates = null;
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key returns without calling super, so the default menu handling for it never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * 当已在前台运行的Activity接收到新的Intent时的回调
     * 比如打开新的Activity时，加一个FLAG_ACTIVITY_CLEAR_TOP
     *
     * @param intent 可以从中获取newIntent中传递的值
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the current one; either way handleNewIntent receives the latest
        // non-null intent.
        if (intent != null) {
            setIntent(intent);
        }
        handleNewIntent(getIntent());
    }
}
