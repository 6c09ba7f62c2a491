/*
 * A compound login-screen view with a tick image that toggles an agreement state, plus two text
 * links that report taps to a listener. Each constructor inflates the layout into the view itself
 * and binds the three children, so the view always starts unchecked. Callers read isChecked and
 * set an ItemListener to learn which link was tapped.
 */
package com.health.safeguard.moudle.login.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;
import com.health.safeguard.net.ItemListener;

public class LoginProtocalView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.protocal_img)
    ImageView mImgView;
    @BindView(R.id.protocal_vip)
    TextView mTxtProtocalVip;
    @BindView(R.id.protocal_private)
    TextView mTxtPrivate;

    /**
     * Starts false in init and changes only when the image is tapped; updateCheckImage must follow
     * each change so the background matches the state.
     */
    private boolean checked;

    /**
     * Optional; while none is set, taps on either link do nothing.
     */
    private ItemListener itemListener;

    public LoginProtocalView(Context context) {
        super(context);
        init();
    }

    public LoginProtocalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginProtocalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_login_protocalview, this, true);
        // Must run after the inflate so that the bound ids exist inside this view; binding fails
        // if any of the three children is missing from the layout.
        ButterKnife.bind(this);
        mTxtProtocalVip.setOnClickListener(this);
        mTxtPrivate.setOnClickListener(this);
        mImgView.setOnClickListener(this);
        checked = false;
        updateCheckImage();
    }

    private void updateCheckImage(){
        Drawable drawable;
        if(checked){
            drawable = getResources().getDrawable(R.mipmap.circle_check);
        } else {
            drawable = getResources().getDrawable(R.mipmap.circle_un_check);
        }
        mImgView.setBackground(drawable);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity. A tap on the first link sends a null item with code 1,
        // and a tap on the second sends code 2.
        if(v == mImgView){
            checked = !checked;
            updateCheckImage();
        } else if(v == mTxtProtocalVip){
            if(itemListener != null){
                itemListener.onItemAction(null, 1);
            }
        } else if(v == mTxtPrivate){
            if(itemListener != null){
                itemListener.onItemAction(null, 2);
            }
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
