/*
 * Provides a form that checks whether a disease can join an insurance plan: up to four quick-pick
 * disease labels, a plan picker backed by CheckDiseaseDialog, a submit button and a result line.
 * The host first calls setInsurancePlan, which fills the labels, the default plan name and the
 * dialog's list; after that, taps flow through onClick. Submit gathers the typed disease and the
 * dialog's marked plan, stores both and passes them to the OnSubmitListener. The host later calls
 * showResult with a status, and the message is built from the stored names. The toast and dial
 * paths cast the context to BaseActivity, so the view must be hosted in one.
 */
package com.health.safeguard.moudle.main.ui;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.net.ItemListener;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;
import com.health.safeguard.util.DeviceUtils;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CheckDiseaseView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only by a successful submit and read by showResult, so the result names what was last
     * submitted, not what is typed now.
     */
    private String diseaseName;
    private String planName;

    @BindView(R.id.et_insurance_plan)
    EditText et_insurance_plan;
    @BindView(R.id.tv_disease_plan)
    TextView tv_disease_plan;
    @BindView(R.id.tv_disease_submit)
    TextView tv_disease_submit;
    @BindView(R.id.ll_insurance_plan)
    LinearLayout ll_insurance_plan;
    @BindView(R.id.tv_disease_name1)
    TextView tv_disease_name1;
    @BindView(R.id.tv_disease_name2)
    TextView tv_disease_name2;
    @BindView(R.id.tv_disease_name3)
    TextView tv_disease_name3;
    @BindView(R.id.tv_disease_name4)
    TextView tv_disease_name4;
    @BindView(R.id.ll_surance_result)
    LinearLayout ll_surance_result;
    @BindView(R.id.tv_disease_result)
    TextView tv_disease_result;
    @BindView(R.id.tv_check_tel)
    TextView tv_check_tel;
    private Context context;

    /**
     * Created once in init and reused each time the picker opens.
     */
    private CheckDiseaseDialog planDialog;
    /**
     * Null until setInsurancePlan runs, so the reads below check it first.
     */
    private InsurancePlanBean insurancePlan;
    private OnSubmitListener submitListener;

    public CheckDiseaseView(Context context) {
        super(context);
        // init runs before the field is stored and uses its parameter, not this.context.
        init(context);
        this.context = context;
    }

    public CheckDiseaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public CheckDiseaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    /**
     * Dismisses any open instance before showing, and replaces the listener on each open. The
     * non-empty check below means setPlans already ran through setInsurancePlan, so the dialog's
     * adapter exists when getSelectedIndex is called.
     */
    private void showPlanDialog() {
        dismissPlanDialog();
        planDialog.show();
        planDialog.setListener(new ItemListener() {
            @Override
            public void onItemAction(Object item, int action) {
                // action 2 comes from the dialog's finish button
                switch (action) {
                    // Exit (action 1) falls through with no change, so the shown plan name keeps
                    // its earlier value.
                    case 2:
                        if (insurancePlan != null && !CollectionUtils.isEmpty(insurancePlan.getHzInsurancePlan())) {
                            tv_disease_plan.setText(insurancePlan.getHzInsurancePlan().get(planDialog.getSelectedIndex()).getName());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Inflates into this layout and binds the fields before any listener is set, then routes every
     * tappable child to onClick. The label row starts hidden until setInsurancePlan finds labels.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_check_disease, this, true);
        ButterKnife.bind(this);
        planDialog = new CheckDiseaseDialog(context, R.style.MyDialogBg);
        tv_check_tel.setOnClickListener(this);
        tv_disease_plan.setOnClickListener(this);
        et_insurance_plan.setOnClickListener(this);
        tv_disease_submit.setOnClickListener(this);
        tv_disease_name1.setOnClickListener(this);
        tv_disease_name2.setOnClickListener(this);
        tv_disease_name3.setOnClickListener(this);
        tv_disease_name4.setOnClickListener(this);
        ll_insurance_plan.setVisibility(View.GONE);
    }

    private void dismissPlanDialog() {
        if (planDialog != null && planDialog.isShowing()) {
            planDialog.dismiss();
        }
    }

    /**
     * Can be called again with new data, and the dialog then swaps its list in place. With a null
     * bean only the label row is hidden; the plan name and the dialog keep their earlier values.
     */
    public void setInsurancePlan(InsurancePlanBean insurancePlan) {
        this.insurancePlan = insurancePlan;
        // When plans are present, the first plan's name is the default shown.
        if (insurancePlan != null && !CollectionUtils.isEmpty(insurancePlan.getHzInsurancePlan())) {
            tv_disease_plan.setText(insurancePlan.getHzInsurancePlan().get(0).getName());
        }
        if (insurancePlan != null && !CollectionUtils.isEmpty(insurancePlan.getLabelList())) {
            ll_insurance_plan.setVisibility(View.VISIBLE);
            List<String> list = this.insurancePlan.getLabelList();
            // Up to four labels fill the four slots and unused slots are hidden. With more than four,
            // the slots keep their earlier text and visibility. With no labels the row is hidden.
            if (list.size() == 4) {
                tv_disease_name1.setText(list.get(0));
                tv_disease_name2.setText(list.get(1));
                tv_disease_name3.setText(list.get(2));
                tv_disease_name4.setText(list.get(3));
                tv_disease_name2.setVisibility(View.VISIBLE);
                tv_disease_name3.setVisibility(View.VISIBLE);
                tv_disease_name4.setVisibility(View.VISIBLE);
            } else if (list.size() == 3) {
                tv_disease_name1.setText(list.get(0));
                tv_disease_name2.setText(list.get(1));
                tv_disease_name3.setText(list.get(2));
                tv_disease_name2.setVisibility(View.VISIBLE);
                tv_disease_name3.setVisibility(View.VISIBLE);
                tv_disease_name4.setVisibility(View.GONE);
            } else if (list.size() == 2) {
                tv_disease_name1.setText(list.get(0));
                tv_disease_name2.setText(list.get(1));
                tv_disease_name2.setVisibility(View.VISIBLE);
                tv_disease_name3.setVisibility(View.GONE);
                tv_disease_name4.setVisibility(View.GONE);
            } else if (list.size() == 1) {
                tv_disease_name1.setText(list.get(0));
                tv_disease_name2.setVisibility(View.GONE);
                tv_disease_name3.setVisibility(View.GONE);
                tv_disease_name4.setVisibility(View.GONE);
            }
        } else {
            ll_insurance_plan.setVisibility(View.GONE);
        }
        // Passes the list even when it is empty, so the dialog's adapter exists whenever the bean
        // carries a plan list.
        if (insurancePlan != null && insurancePlan.getHzInsurancePlan() != null) {
            planDialog.setPlans(insurancePlan.getHzInsurancePlan());
        }

    }

    /**
     * Any status other than "support" or "no-support" shows the apology string. The first two
     * build a sentence from the names stored at submit, with positive or negative wording; e.g.
     * submitting disease A with plan B and then getting "support" names A and B.
     */
    public void showResult(String status) {
        ll_surance_result.setVisibility(View.VISIBLE);
        if ("support".equals(status)) {
            ll_surance_result.setVisibility(View.VISIBLE);
            tv_disease_result.setText(diseaseName + "可以加入" + planName + "哦~");
        } else if ("no-support".equals(status)) {
            ll_surance_result.setVisibility(View.VISIBLE);
            tv_disease_result.setText(diseaseName + "不可以加入" + planName + "哦~");
        } else {
            ll_surance_result.setVisibility(View.VISIBLE);
            tv_disease_result.setText(R.string.apploize);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_disease_plan:
                // Each branch logs an analytics event through MobclickAgent before it acts.
                MobclickAgent.onEvent(getContext(), "home_tool_switch_btn_click");
                showPlanDialog();
                break;
            case R.id.et_insurance_plan:
                MobclickAgent.onEvent(getContext(), "home_tool_Input_btn_click");
                break;
            case R.id.tv_disease_submit:
                MobclickAgent.onEvent(getContext(), "home_tool_details_btn_click");
                // Without a submit listener, the tap only logs.
                if (submitListener != null) {
                    // The typed text is trimmed, so blank input such as only spaces falls back to
                    // the default disease string.
                    String disName = et_insurance_plan.getText().toString().trim();
                    if (TextUtils.isEmpty(disName)) {
                        disName = context.getResources().getString(R.string.default_disease);
                    }
                    String planName = "";
                    // The plan comes from the dialog's marked row, not from tv_disease_plan, so a
                    // row tapped in the dialog counts even if finish was never pressed.
                    if (insurancePlan != null && !CollectionUtils.isEmpty(insurancePlan.getHzInsurancePlan())) {
                        planName = insurancePlan.getHzInsurancePlan().get(planDialog.getSelectedIndex()).getName();
                    }
                    // No plans or a blank plan name shows a tip and submits nothing.
                    if (TextUtils.isEmpty(planName)) {
                        ((BaseActivity) context).showToast(getResources().getString(R.string.dialog_insurance_plan_tip));
                    } else {
                        // Stores the names for showResult and hides the old result until the host
                        // replies.
                        this.planName = planName;
                        this.diseaseName = disName;
                        submitListener.onSubmit(disName, planName);
                        ll_surance_result.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_disease_name1:
                MobclickAgent.onEvent(getContext(), "home_tool_label_btn_click");
                // Copies the label into the input and moves the cursor to its end. Indexes 1 to 3
                // stay in range because setInsurancePlan hides slots beyond a list of up to four
                // labels.
                if (insurancePlan != null && insurancePlan.getLabelList() != null) {
                    List<String> list = insurancePlan.getLabelList();
                    et_insurance_plan.setText(list.get(0));
                    et_insurance_plan.setSelection(insurancePlan.getLabelList().get(0).length());
                }
                break;
            case R.id.tv_disease_name2:
                MobclickAgent.onEvent(getContext(), "home_tool_label_btn_click");
                if (insurancePlan != null && insurancePlan.getLabelList() != null) {
                    List<String> list = insurancePlan.getLabelList();
                    et_insurance_plan.setText(list.get(1));
                    et_insurance_plan.setSelection(insurancePlan.getLabelList().get(1).length());
                }
                break;
            case R.id.tv_disease_name3:
                MobclickAgent.onEvent(getContext(), "home_tool_label_btn_click");
                if (insurancePlan != null && insurancePlan.getLabelList() != null) {
                    List<String> list = insurancePlan.getLabelList();
                    et_insurance_plan.setText(list.get(2));
                    et_insurance_plan.setSelection(insurancePlan.getLabelList().get(2).length());
                }
                break;
            case R.id.tv_disease_name4:
                MobclickAgent.onEvent(getContext(), "home_tool_label_btn_click");
                if (insurancePlan != null && insurancePlan.getLabelList() != null) {
                    List<String> list = insurancePlan.getLabelList();
                    et_insurance_plan.setText(list.get(3));
                    et_insurance_plan.setSelection(insurancePlan.getLabelList().get(3).length());
                }
                break;
            case R.id.tv_check_tel:
                // Dialing needs the CALL_PHONE runtime permission: if granted, DeviceUtils dials
                // the fixed number; if denied, a toast is shown.
                PermissionUtils.requestPermissions(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        DeviceUtils.dialPhone((BaseActivity) context, "400-000-0000");
                    }

                    @Override
                    public void onDenied() {
                        ((BaseActivity) context).showToast(getResources().getString(R.string.dialog_insurance_plan_premission));
                    }
                }, Manifest.permission.CALL_PHONE);
                break;
        }
    }

    public void setListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * The host implements this to start the check and sends the answer back through showResult.
     */
    public interface OnSubmitListener {
        public void onSubmit(String disease, String plan);
    }
}
