/*
 * Builds a horizontally scrolling row of titles with the indicator drawn behind them, and passes
 * pager scroll and selection on to the titles and the indicator. Unlike the library, the indicator
 * gets only each title view's own bounds as plain Rects, not the text bounds the library reads
 * from IMeasurablePagerTitleView.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's title views out in a horizontally scrollable row, with the indicator drawn
 * across the same row under them. Pager scroll and selection arrive from MagicIndicator and are
 * passed on to the titles (selected / deselected / enter / leave) and to the indicator.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<Rect> mPositions = new ArrayList<>();

    private boolean mAttached;
    private int mTotalCount;
    private int mSelectedIndex;
    private int mScrollPosition;
    private float mScrollOffset;
    private float mLastPositionSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    /**
     * Called by MagicIndicator.setNavigator.
     */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    private void init() {
        removeAllViews();
        mPositions.clear();
        mIndicator = null;
        mTitleContainer = null;
        if (mAdapter == null) {
            mTotalCount = 0;
            return;
        }
        Context context = getContext();
        mTotalCount = mAdapter.getCount();
        if (mSelectedIndex >= mTotalCount) {
            mSelectedIndex = Math.max(0, mTotalCount - 1);
        }
        mScrollPosition = mSelectedIndex;
        mScrollOffset = 0;
        mLastPositionSum = mSelectedIndex;

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout row = new FrameLayout(context);

        // The indicator is added first so the titles draw over it.
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            row.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        row.addView(mTitleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mScrollView.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Initial state: the selected tab first, then every other tab deselected.
        dispatchSelected(mSelectedIndex);
        for (int i = 0; i < mTotalCount; i++) {
            if (i != mSelectedIndex) {
                dispatchDeselected(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            mPositions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, 0);
        }
        scrollRowTo(mScrollPosition, mScrollOffset);
    }

    /**
     * Scrolls the row so the point between two titles given by position and offset sits in the
     * middle of the navigator.
     */
    private void scrollRowTo(int position, float offset) {
        if (mScrollView == null || mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        Rect current = mPositions.get(Math.max(0, Math.min(position, last)));
        Rect next = mPositions.get(Math.max(0, Math.min(position + 1, last)));
        float center = current.centerX() + (next.centerX() - current.centerX()) * offset;
        mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTotalCount == 0) {
            return;
        }
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollRowTo(position, positionOffset);

        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastPositionSum;
        mLastPositionSum = sum;
        if (positionOffset == 0 || position + 1 >= mTotalCount) {
            return;
        }
        if (leftToRight) {
            // Moving towards position + 1: position is left, position + 1 entered.
            dispatchLeave(position, positionOffset, true);
            dispatchEnter(position + 1, positionOffset, true);
        } else {
            // Moving back towards position: position + 1 is left, position entered.
            dispatchLeave(position + 1, 1 - positionOffset, false);
            dispatchEnter(position, 1 - positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (position == mSelectedIndex || position < 0 || position >= mTotalCount) {
            return;
        }
        int previous = mSelectedIndex;
        mSelectedIndex = position;
        dispatchSelected(position);
        dispatchDeselected(previous);
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private IPagerTitleView titleAt(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View view = mTitleContainer.getChildAt(index);
        return view instanceof IPagerTitleView ? (IPagerTitleView) view : null;
    }

    private void dispatchSelected(int index) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onSelected(index, mTotalCount);
        }
    }

    private void dispatchDeselected(int index) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onDeselected(index, mTotalCount);
        }
    }

    private void dispatchLeave(int index, float percent, boolean leftToRight) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onLeave(index, mTotalCount, percent, leftToRight);
        }
    }

    private void dispatchEnter(int index, float percent, boolean leftToRight) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onEnter(index, mTotalCount, percent, leftToRight);
        }
    }
}
