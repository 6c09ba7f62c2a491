/*
 * Custom view that fills its top strip from the left in proportion to progress out of 100, and
 * redraws on each change. Progress comes from setNormalProgress, which jumps at once, or from
 * animateProgress, which animates up to 100 and may notify a callback. complete jumps to 100 and
 * hides the view. All three cancel any running animation first, so only one animator drives
 * progress and a stale one cannot overwrite a newer value.
 */
package com.zenvotia.webview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 网页加载的水平进度条（0~100），画在 View 顶部的一条细线。
 */
public class HProgressBarLoading extends View {

    private static final int MAX_PROGRESS = 100;
    /**
     * 未指定高度时的默认高度 dp
     */
    private static final int DEFAULT_HEIGHT_DP = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always kept within 0..100 by setProgressInternal.
     */
    private int progress;
    private ValueAnimator progressAnimator;

    public HProgressBarLoading(Context context) {
        this(context, null);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#0056FE"));
    }

    /**
     * 直接设置进度，停止正在进行的动画
     */
    public void setNormalProgress(int newProgress) {
        cancelAnimations();
        setProgressInternal(newProgress);
    }

    /**
     * 从 max(当前进度, newProgress) 用 duration 毫秒动画走到 100，结束后回调 callback
     */
    public void animateProgress(int newProgress, int duration, final ProgressCallback callback) {
        cancelAnimations();
        // Never animates backwards. With progress 60 and newProgress 30, the run goes from 60 to
        // 100. newProgress is clamped first, so 150 becomes 100 and the run stays at 100.
        int start = Math.max(progress, clamp(newProgress));
        progressAnimator = ValueAnimator.ofInt(start, MAX_PROGRESS);
        // A negative duration becomes 0, which ValueAnimator accepts, whereas it throws on a
        // negative value.
        progressAnimator.setDuration(Math.max(duration, 0));
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgressInternal((Integer) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            // Kept per animation, because a cancel is still followed by onAnimationEnd. The end
            // callback alone cannot tell a finished run from a cancelled one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressAnimator = null;
                // 被取消（新的进度或页面）时不回调
                if (!cancelled && callback != null) {
                    callback.onFinish();
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * 进度走满后隐藏
     */
    public void complete() {
        cancelAnimations();
        setProgressInternal(MAX_PROGRESS);
        // INVISIBLE keeps the measured height, so the layout does not shift when the bar hides.
        setVisibility(View.INVISIBLE);
    }

    private void cancelAnimations() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    private void setProgressInternal(int newProgress) {
        progress = clamp(newProgress);
        invalidate();
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(MAX_PROGRESS, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 2 dp to pixels with rounding; at density 3 that is 6 px. resolveSize uses it
        // unless the parent fixes the height exactly or caps it below that.
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        // Width always takes the spec's size, even under UNSPECIFIED, where that size may be 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer math truncates: width 1080 at progress 37 gives 39960 / 100 = 399 px.
        int right = getWidth() * progress / MAX_PROGRESS;
        if (right > 0) {
            canvas.drawRect(0, 0, right, getHeight(), paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates a detached view. The cancel also suppresses
        // the finish callback.
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    public interface ProgressCallback {
        void onFinish();
    }
}
