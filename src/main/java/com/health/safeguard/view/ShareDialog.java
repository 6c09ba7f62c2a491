/*
 * A bottom-anchored share dialog whose five buttons each report a numeric action code to an
 * ItemListener and then close the dialog. The constructor sets window gravity, animation and
 * cancel behaviour. onCreate inflates the layout and binds clicks through ButterKnife, which
 * routes them to onItemClick.
 */
package com.health.safeguard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.health.safeguard.R;
import com.health.safeguard.net.ItemListener;
import com.zenvotia.common.utils.ScreenMetrics;

public class ShareDialog extends Dialog {

    private ItemListener listener;

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_animation);
        // The back key and outside taps close the dialog without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setListener(ItemListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_dialog_wxshare, null, false);
        // bind(this, view) hooks the inflated view's buttons to onItemClick before the view is set
        // as content.
        ButterKnife.bind(this, view);
        // The width is the ScreenMetrics screen width less 10, and the height fills the window.
        int realWidth = ScreenMetrics.getInstance(getContext()).getWidth() - 10;
        setContentView(view, new ViewGroup.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @OnClick({R.id.rl_session,R.id.rl_paste,R.id.rl_pic,R.id.rl_circle,R.id.iv_cancel})
    public void onItemClick(View view){
        // Codes: session 1, circle 2, paste 3, pic 4, cancel 5. With no listener set, the tap
        // still closes the dialog.
        if(listener!=null){
            switch (view.getId()){
                case R.id.rl_session:
                    listener.onItemAction(null,1);
                    break;
                case R.id.rl_circle:
                    listener.onItemAction(null,2);
                    break;
                case R.id.rl_paste:
                    listener.onItemAction(null,3);
                    break;
                case R.id.rl_pic:
                    listener.onItemAction(null,4);
                    break;
                case R.id.iv_cancel:
                    listener.onItemAction(null,5);
                    break;
            }
        }
        dismiss();
    }

}
