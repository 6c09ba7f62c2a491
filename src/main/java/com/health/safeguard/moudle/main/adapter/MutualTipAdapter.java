/*
 * A horizontal list of three fixed home-screen cards, one each for mutual aid, medical insurance
 * and accident insurance. onBindViewHolder sets the card's side margins by position and then
 * passes the position to the holder as the card type, so list order and type order are the same.
 * Each card's click logs an analytics event, sends a user without a cached token to login, and
 * otherwise opens a web page whose link comes from insuranceUrl. The listeners read insuranceUrl
 * when clicked, not when bound, so links set after binding still take effect.
 */
package com.health.safeguard.moudle.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.moudle.main.bean.InsuranceUrlBean;
import com.zenvotia.account.cache.UserInfoCache;
import com.umeng.analytics.MobclickAgent;

public class MutualTipAdapter extends RecyclerView.Adapter<MutualTipAdapter.MutualTipViewHolder> {

    private Context context;
    /**
     * Null until setInsuranceUrl is called; while it is null, taps from signed-in users only log
     * the event.
     */
    private InsuranceUrlBean insuranceUrl;

    public MutualTipAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MutualTipViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The cast in onBindViewHolder assumes this layout places rl_hutual_header inside a
        // LinearLayout; otherwise binding throws ClassCastException.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hutual_home_tip, null);
        return new MutualTipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MutualTipViewHolder viewHolder, int position) {

        // With three cards: position 0 gets 20dp on the left, position 1 gets 10dp on each side,
        // and position 2 gets 20dp on the right. Every branch sets all four margins, so a recycled
        // card keeps none of its old ones.
        if (position == 0) {
            ((LinearLayout.LayoutParams) viewHolder.rl_hutual_header.getLayoutParams()).setMargins(DeviceUtils.dpToPx(context, 20.0F), 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            ((LinearLayout.LayoutParams) viewHolder.rl_hutual_header.getLayoutParams()).setMargins(0, 0, DeviceUtils.dpToPx(context, 20.0F), 0);
        } else {
            ((LinearLayout.LayoutParams) viewHolder.rl_hutual_header.getLayoutParams()).setMargins(DeviceUtils.dpToPx(context, 10.0F), 0, DeviceUtils.dpToPx(context, 10.0F), 0);
        }
        // The layout params are changed in place, so a new layout pass has to be requested for the
        // margins to show.
        viewHolder.rl_hutual_header.requestLayout();
        viewHolder.bindType(position);
    }

    public void setInsuranceUrl(InsuranceUrlBean insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }

    // Fixed entries: mutual aid, medical insurance, accident insurance
    @Override
    public int getItemCount() {
        // Must stay at 3 to match the types handled in bindType; a higher count would bind cards
        // that only get their content cleared.
        return 3;
    }

    /**
     * A non-static inner class, so its click listeners can reach the adapter's context and current
     * insuranceUrl.
     */
    public class MutualTipViewHolder extends BaseViewHolder {

        @BindView(R.id.rl_hutual_header)
        RelativeLayout rl_hutual_header;
        @BindView(R.id.tv_hutual_header_title)
        TextView tv_hutual_header_title;
        @BindView(R.id.tv_hutual_header_price)
        TextView tv_hutual_header_price;
        @BindView(R.id.tv_hutual_header_price_tip)
        TextView tv_hutual_header_price_tip;
        @BindView(R.id.tv_hutual_header_title_2)
        TextView tv_hutual_header_title_2;
        @BindView(R.id.iv_hutual_header_img)
        ImageView iv_hutual_header_img;

        public MutualTipViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class; the returned
            // unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The second title, price views and image are cleared first, so a recycled card keeps none
         * of another card's; types outside 0 to 2 change nothing else. Only type 0 sets the second
         * title, only types 1 and 2 set the price views, and only type 1 sets the image.
         */
        public void bindType(int type) {
            tv_hutual_header_title_2.setText("");
            tv_hutual_header_price.setText("");
            tv_hutual_header_price_tip.setText("");
            iv_hutual_header_img.setImageDrawable(null);
            if (type == 0) {
                rl_hutual_header.setBackgroundResource(R.drawable.bg_btn_blue);
                tv_hutual_header_title.setText("互助保障");
                tv_hutual_header_title_2.setText(R.string.hutual_header_title);
                // A new listener replaces the old one on each bind, so a recycled card always
                // opens its own target.
                rl_hutual_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event is logged before the login check, so taps are counted whether
                        // or not the user is signed in.
                        MobclickAgent.onEvent(context, "home_hz-insurance_btn_click");
                        // A non-empty cached "sdToken" counts as signed in; an empty or missing
                        // one opens the login screen instead.
                        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                            // Each link level is null-checked, so a partly loaded response makes
                            // the tap do nothing beyond logging.
                            if (null != insuranceUrl && null != insuranceUrl.getHzRouterLink()
                                    && null != insuranceUrl.getHzRouterLink().getJoinHz()) {
                                // The context must be a BaseActivity or this cast throws when the
                                // card is tapped.
                                IntentNavigator.openWebViewCanFinish((BaseActivity) context, insuranceUrl.getHzRouterLink().getJoinHz(), context.getResources().getString(R.string.join_hutual));
                            }
                        } else {
                            IntentNavigator.openLoginActivity(context);
                        }
                    }
                });
            } else if (type == 1) {
                rl_hutual_header.setBackgroundResource(R.drawable.bg_btn_purple);
                tv_hutual_header_title.setText("医疗保险");
                tv_hutual_header_price.setText("600");
                tv_hutual_header_price_tip.setText("万");
                iv_hutual_header_img.setImageResource(R.mipmap.hutual_tip);
                rl_hutual_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(context, "home_medical_insurance_btn_click");
                        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                            // Cards 1 and 2 both read from the same router link object but open
                            // different products.
                            if (null != insuranceUrl && null != insuranceUrl.getSdbRouterLink()
                                    && null != insuranceUrl.getSdbRouterLink().getInsure600wProduct()) {
                                IntentNavigator.openWebViewCanFinish((BaseActivity) context, insuranceUrl.getSdbRouterLink().getInsure600wProduct(), context.getResources().getString(R.string.join_hutual_guard));
                            }
                        } else {
                            IntentNavigator.openLoginActivity(context);
                        }
                    }
                });
            } else if (type == 2) {
                rl_hutual_header.setBackgroundResource(R.drawable.bg_btn_orange);
                tv_hutual_header_title.setText("意外保险");
                tv_hutual_header_price.setText("100");
                tv_hutual_header_price_tip.setText("万");
                rl_hutual_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(context, "home_accidentinsurance_btn_click");
                        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                            if (null != insuranceUrl && null != insuranceUrl.getSdbRouterLink()
                                    && null != insuranceUrl.getSdbRouterLink().getInsure100wProduct()) {
                                IntentNavigator.openWebViewCanFinish((BaseActivity) context, insuranceUrl.getSdbRouterLink().getInsure100wProduct(), context.getResources().getString(R.string.join_hutual_safe));
                            }
                        } else {
                            IntentNavigator.openLoginActivity(context);
                        }
                    }
                });
            }
        }
    }
}
