/*
 * Card view that only inflates layout_hutual_discuss into itself; it binds no fields and sets no
 * listeners, so its content comes from the layout alone.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.health.safeguard.R;

/**
 * 社会互助发起话题View
 */
public class HutualDiscussView extends CardView {


    public HutualDiscussView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HutualDiscussView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HutualDiscussView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this after super, and attachToRoot true makes the card the parent of
     * the inflated layout.
     */
    private void init(Context context){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_hutual_discuss, this, true);



    }
}
