/*
 * A phone-number or SMS-code input row, chosen by setItemType, with a send-code button that runs a
 * 60-step countdown. When the button is tapped with a valid phone number, onClick notifies the
 * ItemListener, sets verifying and posts countdownTask. Each tick decrements countdown and calls
 * updateVerifyCode, which reposts the task one second later while verifying holds. At zero the
 * task clears verifying and restores 60, and updateVerifyCode then puts back the send text and
 * button background. The click handler, the task and resetVerifyCode all share verifying and
 * countdown.
 */
package com.health.safeguard.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.net.ItemListener;
import com.health.safeguard.util.PhoneValidator;

public class InputItemView extends LinearLayout implements View.OnClickListener {


    @BindView(R.id.input_editTxt)
    EditText mEditTxt;
    @BindView(R.id.input_txtview_verify)
    TextView mTxtVerifyCode;

    private int itemType;
    private Context context;
    private boolean verifying = false;
    /**
     * Seconds left; it is decremented before it is shown, so the first label reads 59.
     */
    private int countdown = 60;
    private ItemListener itemListener;

    public InputItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public InputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_input_item, this, true);
        ButterKnife.bind(this);
    }

    private void updateVerifyCode() {
        // getHandler() is null while the view is detached; in that case no next tick is scheduled
        // and the label stays at its current count.
        Handler handler = getHandler();
        Drawable drawable;
        int textColor = 0;

        if (verifying) {
            String codeStr = countdown + "秒";
            mTxtVerifyCode.setText(codeStr);
            textColor = getContext().getResources().getColor(R.color.common_666);
            if (handler != null) {
                handler.postDelayed(countdownTask, 1000);
            }
            int color = getResources().getColor(R.color.common_f1f1f1);
            drawable = new ColorDrawable(color);
        } else {
            textColor = getContext().getResources().getColor(R.color.common_333);
            String verify = getResources().getString(R.string.login_phone_send);
            mTxtVerifyCode.setText(verify);
            removeCallbacks(countdownTask);
            drawable = getResources().getDrawable(R.drawable.bg_btn_code_selector);
        }
        mTxtVerifyCode.setTextColor(textColor);
        mTxtVerifyCode.setBackground(drawable);
    }

    public void resetVerifyCode() {
        // countdown is not restored to 60 here, so a later send continues from the remaining
        // value.
        verifying = false;
        updateVerifyCode();
    }


    public void setItemType(int type) {
        this.itemType = type;
        String hint = null;
        int maxLength = 0;
        // Type 1 makes a phone field whose send button is clickable; type 2 makes a 4-digit code
        // field with the button hidden; any other type sets no hint, filters or listener.
        switch (itemType) {
            case 1:
                mEditTxt.setInputType(InputType.TYPE_CLASS_PHONE);
                maxLength = 11;
                hint = getResources().getString(R.string.login_phone_empty);
                mTxtVerifyCode.setOnClickListener(this);
                break;
            case 2:
                maxLength = 4;
                hint = getResources().getString(R.string.login_phone_code);
                mTxtVerifyCode.setVisibility(GONE);
                mEditTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        if (maxLength > 0) {
            // setFilters replaces any filters already on the EditText: AllCaps, then the length
            // cap, e.g. 11 characters for a phone number.
            mEditTxt.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxLength)});
        }

        if (hint != null) {
            mEditTxt.setHint(hint);
        }
    }

    public String getTextStr() {
        return mEditTxt.getText().toString().trim();
    }

    private Runnable countdownTask = () -> {
        // Trace: 60 becomes 59 on the first, immediate run; the sixtieth run reaches 0, resets to
        // 60 and ends the countdown, about 59 seconds after the tap.
        countdown--;
        if (countdown <= 0) {
            verifying = false;
            countdown = 60;
        }
        updateVerifyCode();
    };


    @Override
    public void onClick(View v) {
        // Taps during a countdown are ignored. The toasts require the view's context to be a
        // BaseActivity, because it is cast to one.
        if (!verifying) {
            if (TextUtils.isEmpty(getTextStr())) {
                ((BaseActivity) context).showToast(getResources().getString(R.string.login_phone_empty));
                return;
            }
            if (PhoneValidator.isValidPhone(getTextStr())) {
                if(itemListener!=null){
                    itemListener.onItemAction(null, 1);
                }
                verifying = true;
                // A delay of 0 runs the first tick on the next loop pass, so 59 appears right
                // away.
                getHandler().postDelayed(countdownTask, 0);
            } else {
                ((BaseActivity) context).showToast(getResources().getString(R.string.login_phone_legel));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops only countdownTask, so no tick runs after detach; other views' work on the
        // window's handler stays.
        removeCallbacks(countdownTask);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
