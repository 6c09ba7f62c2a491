/*
 * Carries a list of Hz insurance plans, each an id and a name, alongside a list of label strings.
 * Both lists are stored by reference and stay null until their setters run.
 */
package com.health.safeguard.moudle.main.bean;

import java.util.List;

public class InsurancePlanBean {

    private List<HzInsurancePlanBean> hzInsurancePlan;
    private List<String> labelList;

    public List<HzInsurancePlanBean> getHzInsurancePlan() {
        return hzInsurancePlan;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public void setHzInsurancePlan(List<HzInsurancePlanBean> hzInsurancePlan) {
        this.hzInsurancePlan = hzInsurancePlan;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    /**
     * One plan entry; insuranceId defaults to 0 and name to null when they are never set.
     */
    public static class HzInsurancePlanBean {

        private int insuranceId;
        private String name;

        public int getInsuranceId() {
            return insuranceId;
        }

        public String getName() {
            return name;
        }

        public void setInsuranceId(int insuranceId) {
            this.insuranceId = insuranceId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
