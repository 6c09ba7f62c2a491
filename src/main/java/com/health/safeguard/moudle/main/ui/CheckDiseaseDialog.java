/*
 * Shows insurance plans in a dialog anchored to the bottom of the screen, lets the user tap a row
 * to mark it, and reports its two buttons to an ItemListener. The owner hands in the list with
 * setPlans, which may run before or after onCreate inflates the layout. For that reason, whichever
 * of the two runs second attaches the adapter to the list. Taps on the exit and finish buttons
 * reach onItemClick, which forwards action 1 or 2 and then dismisses. getSelectedIndex reads the
 * mark back from the adapter, so it needs setPlans to have run first.
 */
package com.health.safeguard.moudle.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.health.safeguard.R;
import com.health.safeguard.net.ItemListener;
import com.health.safeguard.moudle.main.adapter.InsurancePlanAdapter;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;
import com.zenvotia.common.utils.ScreenMetrics;

import java.util.List;

public class CheckDiseaseDialog extends Dialog {

    private Context context;
    /**
     * Stays null until the first setPlans call; onCreate, the row click handler and
     * getSelectedIndex all read it.
     */
    private InsurancePlanAdapter adapter;
    /**
     * Set through setListener; while it is null, a button tap only dismisses.
     */
    private ItemListener callback;
    @BindView(R.id.lv_insurance_plan)
    ListView lv_insurance_plan;

    public CheckDiseaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initWindow();
    }

    /**
     * Runs from the constructor, before onCreate, so placement and animation are set for the first
     * show; back press and taps outside both cancel.
     */
    private void initWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_animation);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The binding class routes both the exit and finish buttons here. Exit sends action 1 and
     * finish sends action 2, each with a null item, and any other id sends nothing. The dialog
     * dismisses on every tap, whether or not a listener is set.
     */
    @OnClick
    public void onItemClick(View v) {
        if (callback != null) {
            switch (v.getId()) {
                case R.id.tv_insurance_plan_exit:
                    callback.onItemAction(null, 1);
                    break;
                case R.id.tv_insurance_plan_finish:
                    callback.onItemAction(null, 2);
                    break;
            }
        }
        dismiss();
    }


    /**
     * Needs setPlans to have run, since that is where the adapter is created.
     */
    public int getSelectedIndex() {
        return adapter.getSelectedIndex();
    }

    public void setListener(ItemListener listener) {
        callback = listener;
    }

    /**
     * The first call creates the adapter, and attaches it if the list is already shown. Later calls
     * swap the list into it and redraw the rows.
     */
    public void setPlans(List<InsurancePlanBean.HzInsurancePlanBean> list) {
        if (adapter == null) {
            this.adapter = new InsurancePlanAdapter(context, list);
            if (lv_insurance_plan != null) {
                lv_insurance_plan.setAdapter(adapter);
            }
        } else {
            adapter.setPlans(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.layout_dialog_check_disease, null, false);
        ButterKnife.bind(this, rootView);
        // Width is the screen width less 10, e.g. 1080 gives 1070; height matches the parent.
        int width = ScreenMetrics.getInstance(getContext()).getWidth() - 10;
        setContentView(rootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Before setPlans has run the list gets no adapter here; setPlans attaches it later.
        lv_insurance_plan.setAdapter(adapter);
        lv_insurance_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only moves the mark in the adapter and redraws; the dialog stays open
                // until a button is pressed.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
