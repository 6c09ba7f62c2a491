/*
 * Replaces TextView's own text layout with a per-character draw in onDraw. Each character is
 * measured with the view's paint and placed after the previous one. A new line starts at a newline
 * character, or when the next character no longer fits in the width between the paddings. Lines
 * are spaced by text size plus the extra line spacing.
 */
package com.zenvotia.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左右都对齐的TextView
 */
@SuppressLint("AppCompatCustomView")
public class AlignTextView extends TextView {

    //    左右间距
    private int paddingLeft = getPaddingLeft();
    /**
     * Both paddings are copied while the fields initialise during construction, and onDraw uses
     * only these copies.
     */
    private int paddingRight = getPaddingRight();
    private Paint paint;

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (paint == null) {
            paint = getPaint();
            paint.setAntiAlias(true);
            paint.setColor(getCurrentTextColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //控件可用宽度
        float usableWidth = canvas.getWidth() - paddingRight - paddingLeft;
        //需绘制的文本
        String drawString = getText().toString();
        char[] charText = drawString.toCharArray();
        //行
        int line = 1;
        float startX = 0;
        for (int i = 0; i < charText.length; i++) {
            //遇到换行符
            if (charText[i] == '\n') {
                line++;
                startX = 0;
            } else {
                //单个字符的大小
                float textwidth = paint.measureText(charText, i, 1);
                //遇到一行的尽头，换行
                if (usableWidth - startX < textwidth) {
                    // Wraps before drawing when the space left is smaller than the character's
                    // width. For example, with a usable width of 100, startX at 95 and a character
                    // width of 8, that character starts the next line at x 0.
                    line++;
                    startX = 0;
                }
                //画一个字符
                canvas.drawText(charText, i, 1, startX + paddingLeft, getTextSize() * line + (line - 1) * getLineSpacingExtra(), paint);
                //下一个字符的X方向偏移值
                startX += textwidth;
            }
        }
    }
}
