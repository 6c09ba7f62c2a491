/*
 * A placeholder panel that switches between a spinning loading image and a network-error image
 * with text; tapping the error image calls the registered RetryListener. The hidden flag is set by
 * hide() and cleared by show(), and while it is set showNetError() does not switch states. The
 * listener is dropped when the view is detached, so it must be set again after the view is
 * reattached.
 */
package com.health.safeguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;

public class BlankEmptyView extends RelativeLayout {


    @BindView(R.id.img_progress)
    ImageView mProgressBar;
    @BindView(R.id.neterror_img)
    ImageView netErrorImg;
    @BindView(R.id.neterror_text)
    TextView netErrorTxt;
    @BindView(R.id.loading_tips)
    TextView mLoadingTips;


    /**
     * Set only by show() and hide(); while true, showNetError() leaves the children untouched, but
     * showLoading() still runs.
     */
    private boolean hidden = false;
    private RetryListener blankListener;

    public BlankEmptyView(Context context) {
        super(context);
        initView();
    }

    public BlankEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BlankEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children its descendants, which
        // ButterKnife.bind(this) then resolves through BlankEmptyView_ViewBinding; binding must
        // come before the next line, which uses netErrorImg.
        mInflater.inflate(R.layout.layout_blank_empty, this, true);
        ButterKnife.bind(this);
        netErrorImg.setOnClickListener(retryClickListener);
    }

    private void clearListener() {
        blankListener = null;
    }

    public void showLoading() {
        if (netErrorTxt != null) netErrorTxt.setVisibility(View.GONE);
        if (netErrorImg != null) netErrorImg.setVisibility(View.GONE);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            // A fresh animation is loaded on each call and set to repeat forever; it keeps running
            // until showNetError() clears it.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.load_anim);
            anim.setRepeatCount(Animation.INFINITE);
            mProgressBar.startAnimation(anim);
        }
    }

    public void showNetError() {
        if (!hidden) {
            mProgressBar.clearAnimation();
            mProgressBar.setVisibility(View.GONE);
            netErrorTxt.setVisibility(View.VISIBLE);
            netErrorImg.setVisibility(View.VISIBLE);

        }
    }


    public void show() {
        hidden = false;
        setVisibility(VISIBLE);
    }


    public void hide() {
        hidden = true;
        setVisibility(GONE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, a retry tap does nothing until setBlankListener() is called again.
        clearListener();
    }

    private View.OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (blankListener != null) {
                blankListener.onRetry();
            }
        }
    };


    public void setBlankListener(RetryListener blankListener) {
        this.blankListener = blankListener;
    }

    public void setErrorTips(String errorText) {
       netErrorTxt.setText(errorText);
    }

    public void setLoadingTips(String tips) {
        mLoadingTips.setVisibility(VISIBLE);
        mLoadingTips.setText(tips);
    }

    /**
     * The base onRetry() does nothing; subclasses override it to react to taps on the error image.
     */
    public static abstract class RetryListener {
        public void onRetry() {
        }
    }
}
