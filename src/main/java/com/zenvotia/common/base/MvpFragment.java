/*
 * Adds MVP wiring to BaseFragment. onActivityCreated first binds ButterKnife to the root view and
 * pairs each view delegate with the presenter it creates. It then creates the fragment's own
 * presenter and any extra presenters and attaches them, and only then calls super, which runs the
 * init hooks. onDestroyView unbinds and detaches every presenter. onViewStateRestored creates a
 * main presenter or delegate presenters only where one is missing.
 */
package com.zenvotia.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Description: common mvp fragment base
 */

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P presenter;
    protected BaseViewDelegate[] viewDelegates;
    private Unbinder unbinder;
    protected BasePresenter[] presenters;

    public BasePresenter[] getPresenters() {
        return null;
    }

    public BaseViewDelegate[] getViewDelegates() {
        return null;
    }

    public abstract P createPresenter();

    public void onCreateExtra() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, before any view exists.
        onCreateExtra();
    }

    /**
     * rootView不为空时，在绑定ButterKnife之前调用
     */
    public void onViewInflated() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        //onViewCreated

        if (rootView != null) {
            // With a layout id of 0 there is no root view, so no binding and no delegates are set
            // up.
            onViewInflated();

            //register ButterKnife
            unbinder = ButterKnife.bind(this, rootView);
            viewDelegates = getViewDelegates();

            if (viewDelegates != null) {
                for (BaseViewDelegate delegate : viewDelegates) {

                    //只有实现ContextProvider的view才能这么做
                    if (delegate instanceof ContextProvider) {
                        // Unlike BaseActivity, the presenter is created before setContext, so a
                        // delegate's createPresenter here cannot rely on its context.
                        BasePresenter presenter = delegate.createPresenter();
                        delegate.setContext(getActivity());
                        // auto associate the view inner to the presenter inner
                        if (presenter != null) {
                            delegate.attachView(presenter);
                            presenter.attachView(delegate);
                        }
                    }
                }
            }
        }

        //presenter
        //建立当前view与presenter的联系
        presenter = createPresenter();

        //只有当前实现ContextProvider的view才能执行这个操作
        if (presenter != null && this instanceof ContextProvider) {
            // BaseFragment implements ContextProvider, so the instanceof test always holds and
            // only the null check decides.
            presenter.attachView(this);
        }


        // Extra presenters are attached before super.onActivityCreated, so they are ready when
        // initViews and initData run.
        presenters = getPresenters();

        if (presenters != null) {
            for (BasePresenter p : presenters) {
                if (p == null) {
                    continue;
                }
                p.attachView(this);
            }
        }


        //回调初始化数据

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Bindings are released but BaseFragment keeps rootView; on reuse onActivityCreated binds
        // again.
        if (unbinder != null) {
            unbinder.unbind();
        }

        /*release view*/
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (presenters != null) {
            for (BasePresenter p : presenters) {
                if (p == null) {
                    continue;
                }
                p.detachView();
            }
            presenters = null;
        }

        /*release viewDelegates*/
        if (viewDelegates != null) {
            // Unlike presenters, the array stays assigned; onActivityCreated replaces it from
            // getViewDelegates for the next view.
            for (BaseViewDelegate delegate : viewDelegates) {
                if (delegate != null) {
                    delegate.destroy();
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Creates a presenter only when none exists; otherwise the existing one is re-attached,
        // which just renews its weak link.
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (presenter != null && this instanceof ContextProvider) {
            presenter.attachView(this);
        }

        if (viewDelegates == null) {
            viewDelegates = getViewDelegates();
        }

        if (viewDelegates != null) {
            for (BaseViewDelegate delegate : viewDelegates) {
                // Delegates whose presenter field is already set are skipped, so those wired in
                // onActivityCreated do not get a second presenter.
                if (delegate instanceof ContextProvider && delegate.presenter == null) {
                    BasePresenter presenter = delegate.createPresenter();
                    delegate.setContext(getActivity());
                    // auto associate the view inner to the presenter inner
                    if (presenter != null) {
                        delegate.attachView(presenter);
                        presenter.attachView(delegate);
                    }
                }
            }
        }
    }
}
