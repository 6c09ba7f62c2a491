package com.zenvotia.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenvotia.common.utils.DensityUtils;

/**
 * 文字超过一行时自动缩小字号的TextView
 */
@SuppressLint("AppCompatCustomView")
public class AdaptionSizeTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    private float textSizeSp;

    public AdaptionSizeTextView(Context context) {
        this(context, null);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //以sp为单位记录当前字号
        textSizeSp = DensityUtils.px2sp(getTextSize());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so the listener does not outlive the
        // window and comes back when the view is attached again.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // setTextSize triggers another layout pass, so this steps down 1sp per pass until the text
        // fits on one line. For example, 16sp text that still wraps at 15sp ends at 14sp. It stops
        // at 1sp, so text that never fits on one line does not shrink forever.
        if (getLineCount() > 1 && textSizeSp > 1) {
            //超过一行时字号减小1sp，直到一行能放下
            textSizeSp = textSizeSp - 1;
            setTextSize(textSizeSp);
        }
    }
}
