/*
 * Draws a rounded line of fixed width at the bottom edge and slides it between the centres of two
 * titles as the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A rounded line along the bottom edge, under the selected title; it slides between two titles
 * while the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * The line has the fixed width set by setLineWidth, centred under the title view (the only mode).
     */
    public static final int MODE_EXACTLY = 2;

    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Rect> mPositions;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        int currentIndex = Math.max(0, Math.min(position, last));
        int nextIndex = Math.max(0, Math.min(position + 1, last));

        Rect current = mPositions.get(currentIndex);
        Rect next = mPositions.get(nextIndex);
        float currentLeft = lineLeft(current);
        float nextLeft = lineLeft(next);
        float currentRight = lineRight(current);
        float nextRight = lineRight(next);

        float bottom = getHeight();
        mLineRect.set(currentLeft + (nextLeft - currentLeft) * positionOffset,
                bottom - mLineHeight,
                currentRight + (nextRight - currentRight) * positionOffset,
                bottom);
        invalidate();
    }

    private float lineLeft(Rect title) {
        return title.left + (title.width() - mLineWidth) / 2;
    }

    private float lineRight(Rect title) {
        return title.left + (title.width() + mLineWidth) / 2;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /**
     * The mode is ignored, so the line always keeps the fixed width of MODE_EXACTLY; the library
     * can also size it to the title view or to its text.
     */
    public void setMode(int mode) {
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * Only the first colour is used; the library blends between the colours of neighbouring tabs
     * as the pager scrolls.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }
}
