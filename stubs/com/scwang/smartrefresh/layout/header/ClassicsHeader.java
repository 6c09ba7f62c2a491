package com.scwang.smartrefresh.layout.header;

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central:
// only the members this app calls.

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The header above the content: one line of text telling the pull / refresh state.
 */
public class ClassicsHeader extends FrameLayout {

    private final TextView mTitle;
    /**
     * How long (ms) the result text stays before the header closes.
     */
    private int mFinishDuration = 500;

    public ClassicsHeader(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(Color.GRAY);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onPulling(false);
    }

    public ClassicsHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    /**
     * While dragging: whether letting go now would refresh.
     */
    public void onPulling(boolean releaseToRefresh) {
        mTitle.setText(releaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }

    public void onRefreshing() {
        mTitle.setText("正在刷新...");
    }

    /**
     * Shows the result and returns how long to keep it before closing.
     */
    public int onFinish(boolean success) {
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        return mFinishDuration;
    }
}
