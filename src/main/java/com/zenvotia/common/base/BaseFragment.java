/*
 * Base fragment that keeps its inflated root view across view re-creation and runs its setup only
 * for a fresh view. onCreateView inflates getLayoutId only while rootView is null and records
 * whether the view was reused. onActivityCreated then calls onPreCreate, followed either by the
 * initViews, initAfterViews and initData chain for a fresh view or by onViewReused for a reused
 * one.
 */
package com.zenvotia.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements ContextProvider {
    private String simpleName;// 当前类名

    private boolean isViewReused; //reuse itself view

    /**
     * Package-private so MvpFragment can read it; nothing here clears it, which is what lets the
     * view be reused.
     */
    ViewGroup rootView; //包含当前Fragment的RootView


    //######################## lifecycle method ####################################
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onPreCreate();

        // Example: the first time the view is created this runs initViews, initAfterViews and
        // initData; when the fragment returns from the back stack with rootView kept, only
        // onViewReused runs.
        if (!isViewReused) {
            initViews();
            initAfterViews();
            initData();
        } else {
            onViewReused();
        }
    }

    /**
     * 视图被复用时调用，代替 initViews、initAfterViews 和 initData
     */
    protected void onViewReused() {
    }


    /**
     * 初始化控件,e.g. findViewById();
     */
    protected abstract void initViews();

    /**
     * 加载初始化数据，视图被复用时不调用
     */
    protected void initData() {
    }

    /**
     * 在initViews之后、initData之前调用
     */
    protected void initAfterViews() {
    }

    /**
     * onActivityCreated 中最先调用
     */
    protected void onPreCreate() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        simpleName = getClass().getSimpleName();

        // A layout id of 0 leaves rootView null and returns null, so the next onCreateView tries
        // again and reports a fresh view.
        if (rootView == null) {
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = (ViewGroup) inflater.inflate(layoutId, container, false);
            }
            isViewReused = false;
        } else {
            isViewReused = true;
        }

        return rootView;
    }

    /**
     * 布局资源id，为0时不加载布局
     */
    protected abstract int getLayoutId();

}
