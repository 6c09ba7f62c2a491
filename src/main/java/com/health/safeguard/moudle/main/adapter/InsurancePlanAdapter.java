/*
 * A list adapter that shows insurance plans as checkable text rows, with at most one row checked.
 * getView builds every row from scratch, checks it when its position equals checkedPosition and
 * shows the plan's name. getCount returns 0 when the list is null or empty, so no row is ever
 * requested then. setSelectedIndex and setPlans only store the new value and do not ask the list
 * to redraw, so the caller has to refresh the list afterwards.
 */
package com.health.safeguard.moudle.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.health.safeguard.R;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;

import java.util.List;

public class InsurancePlanAdapter extends BaseAdapter {

    private Context context;
    private List<InsurancePlanBean.HzInsurancePlanBean> plans;
    /**
     * Starts at 0, so the first plan shows as checked until another index is set; no range check
     * is made against the plan count.
     */
    private int checkedPosition = 0;

    public InsurancePlanAdapter(Context context, List<InsurancePlanBean.HzInsurancePlanBean> plans) {
        this.context = context;
        this.plans = plans;
    }

    public int getSelectedIndex() {
        return checkedPosition;
    }

    public void setSelectedIndex(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public void setPlans(List<InsurancePlanBean.HzInsurancePlanBean> plans) {
        this.plans = plans;
    }

    @Override
    public int getCount() {
        if(null != plans && plans.size() > 0) {
            return plans.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // The list asks only for positions below getCount, so plans is non-null and the index is
        // in range here.
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_hutual_plan, parent, false);
        CheckedTextView checkView = convertView.findViewById(R.id.tv_check_view);
        // If checkedPosition is outside 0 to getCount minus 1, no row is checked.
        checkView.setChecked(checkedPosition == position);
        checkView.setText(plans.get(position).getName());
        return convertView;
    }
}
