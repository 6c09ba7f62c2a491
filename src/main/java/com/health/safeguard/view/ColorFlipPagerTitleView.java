package com.health.safeguard.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;

import com.health.safeguard.moudle.main.ui.HutualQuestionAcitivity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Pager tab title whose colour depends on the shared static counter
 * HutualQuestionAcitivity.selectionCount as well as on the tab the screen opened on.
 */
public class ColorFlipPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    protected int selectedColor;
    protected int normalColor;
    /**
     * The tab the screen opened on, the same for every tab, fixed in the constructor.
     */
    protected int startIndex;

    public ColorFlipPagerTitleView(Context context,int startIndex) {
        super(context, null);

        init(context);
        this.startIndex = startIndex;
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Every call raises the shared counter. All instances share it, and the other methods
        // compare it with 2 and 5.
        HutualQuestionAcitivity.selectionCount++;
        // For index 0 when the start tab is not tab 0, selectedColor is used only once the counter
        // passes 5; every other call uses selectedColor.
        if(index==0&&startIndex!=0){
            setTextColor(HutualQuestionAcitivity.selectionCount > 5 ? selectedColor : normalColor);
        }else{
            setTextColor(selectedColor);
        }


    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // selectedColor only when index is the start tab, is not 0, and the counter is exactly 2.
        if(index==startIndex&&index!=0&&HutualQuestionAcitivity.selectionCount==2){
            setTextColor(selectedColor);
        }else{
            setTextColor(normalColor);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        if(index == startIndex && HutualQuestionAcitivity.selectionCount==5){
            setTextColor(normalColor);
        }
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        // Centres the measured text width in the view: left 100, width 200, text 80 gives 160 to
        // 240.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Uses the full font height, relative to this view's own top: height 100 and font 40 give
        // 30 to 70.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
