/*
 * Pulls the content down to show a header and refresh, but unlike the library this stub has no
 * footer and no drag-up load-more: load-more fires only when a RecyclerView in the content scrolls
 * down to its end, and finishLoadMore only clears the loading flag so that the next scroll to the
 * end loads again.
 */
package com.scwang.smartrefresh.layout;

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central:
// only the members this app calls.

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view. Pulling down while the content is at its top moves the content down
 * and shows the header; letting go past the header's height refreshes (onRefresh) until
 * finishRefresh. With auto load-more on, scrolling a RecyclerView in the content to its end calls
 * onLoadMore once, until finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 250;

    private final int mTouchSlop;
    private final int mHeaderHeight;

    private ClassicsHeader mHeader;
    private View mContent;
    private RecyclerView mRecyclerView;
    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableAutoLoadMore;

    /**
     * From letting go past the header until the header has closed again.
     */
    private boolean mRefreshing;
    private boolean mFinishing;
    private boolean mLoading;
    private boolean mDragging;
    private float mStartY;
    private float mOffset;
    private ValueAnimator mAnimator;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mHeader && mContent == null) {
            mContent = child;
            RecyclerView recyclerView = findRecyclerView(child);
            if (recyclerView != null) {
                mRecyclerView = recyclerView;
                recyclerView.addOnScrollListener(mScrollListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        header.setTranslationY(mOffset - mHeaderHeight);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (!mRefreshing || mFinishing) {
            return this;
        }
        mFinishing = true;
        int delay = mHeader != null ? mHeader.onFinish(success) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        mRefreshing = false;
                        mFinishing = false;
                    }
                });
            }
        }, delay);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    private void autoLoadMore() {
        if (mEnableAutoLoadMore && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mListener.onLoadMore(this);
        }
    }

    private boolean canPull() {
        return mContent != null && mListener != null && !mRefreshing;
    }

    private boolean contentCanScrollUp() {
        View target = mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE ? mRecyclerView : mContent;
        return target.canScrollVertically(-1);
    }

    /**
     * Starts a drag once the finger has moved down by more than the touch slop while the content
     * is at its top.
     */
    private boolean checkStartDrag(float y) {
        if (!mDragging && canPull() && y - mStartY > mTouchSlop && !contentCanScrollUp()) {
            mDragging = true;
            mStartY = y;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            if (mHeader == null) {
                setRefreshHeader(new ClassicsHeader(getContext()));
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev.getY())) {
                    moveTo(Math.max(0, (ev.getY() - mStartY) * DRAG_RATE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        animateTo(0, null);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.onRefreshing();
        animateTo(mHeaderHeight, null);
        mListener.onRefresh(this);
    }

    private void moveTo(float offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        if (mHeader != null) {
            mHeader.setTranslationY(offset - mHeaderHeight);
            if (!mRefreshing) {
                mHeader.onPulling(offset >= mHeaderHeight);
            }
        }
    }

    private void animateTo(float target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
