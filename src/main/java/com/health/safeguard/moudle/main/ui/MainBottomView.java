/*
 * A LinearLayout that inflates the bottom-bar layout into itself from every constructor, so
 * creating it in code or from XML gives the same content. It binds no views and adds no behaviour
 * of its own.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.health.safeguard.R;

public class MainBottomView extends LinearLayout {


    public MainBottomView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public MainBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public MainBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true makes the layout's children direct children of this view
        // rather than of a nested root.
        layoutInflater.inflate(R.layout.layout_main_bottom, this, true);
    }


}
