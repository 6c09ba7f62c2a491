/*
 * Base class for the view side of a presenter pattern. attachView binds ButterKnife fields to the
 * view returned by createView, stores the presenter, then calls initView, initListeners and
 * initData in that order. destroy detaches and drops the presenter, then unbinds the views.
 */
package com.zenvotia.common.base;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseViewDelegate<P extends BasePresenter> implements ContextProvider {

    public P presenter;
    private Context context;
    private Unbinder unbinder;

    public void destroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract View createView();

    public abstract P createPresenter();

    public abstract void initView();

    protected void initData() {

    }

    protected void initListeners() {

    }

    public void attachView(P presenter) {
        // Binding comes first so the bound fields are set before initView uses them.
        unbinder = ButterKnife.bind(this, createView());
        this.presenter = presenter;
        initView();
        initListeners();
        initData();
    }
}
