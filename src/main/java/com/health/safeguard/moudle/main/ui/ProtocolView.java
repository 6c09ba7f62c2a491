/*
 * Compound view that inflates the agreement and privacy rows into itself and, when either row is
 * tapped, logs an analytics event and opens the matching web page. Each constructor inflates and
 * binds through initView and then stores the context. onClick later casts that context to
 * BaseActivity, so the view must be created with a BaseActivity as its context.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

public class ProtocolView extends LinearLayout implements View.OnClickListener{
  private Context context;

  @BindView(R.id.rl_mine_protocol)
  RelativeLayout rl_mine_protocol;
  @BindView(R.id.rl_mine_conceal)
  RelativeLayout rl_mine_conceal;


  public ProtocolView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    this.context = context;
  }

  public ProtocolView(Context context) {
    super(context);
    initView(context);
    this.context = context;
  }

  public ProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    this.context = context;
  }
  private void initView(Context context) {
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.layout_mine_protocol, this, true);
    // Binding must follow the inflate, since the rows only exist once the layout is attached to
    // this view; the listeners below would otherwise be set on null fields.
    ButterKnife.bind(this);

    //点击事件
    rl_mine_protocol.setOnClickListener(this);
    rl_mine_conceal.setOnClickListener(this);

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {

      //用户协议
      case R.id.rl_mine_protocol:
        MobclickAgent.onEvent(context, "mine_UserAgree_btn_click");
        // The cast throws ClassCastException if the view was created with a context that is not a
        // BaseActivity, such as a wrapped context.
        IntentNavigator.openWebView((BaseActivity) context, "https://docs.example/agreement/agreement.html", getResources().getString(R.string.login_proto_vip));
        break;

      //隐私协议
      case R.id.rl_mine_conceal:
        MobclickAgent.onEvent(context, "mine_PrivacyPolicy_btn_click");
        IntentNavigator.openWebView((BaseActivity) context, "https://docs.example/agreement/privacy.html", getResources().getString(R.string.login_proto_private));
        break;
    }
  }
}
