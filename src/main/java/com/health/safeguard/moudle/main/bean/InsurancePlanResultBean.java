/*
 * Wraps a single checkResult string, null until set, with no parsing or validation.
 */
package com.health.safeguard.moudle.main.bean;

public class InsurancePlanResultBean {

    private String checkResult;

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }
}
