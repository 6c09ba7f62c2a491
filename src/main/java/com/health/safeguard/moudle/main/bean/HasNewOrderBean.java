/*
 * Holds two independent new-order flags, one for Hz orders and one for Sdb orders, plus a Hz page
 * link. It only stores and returns these values and applies no checks.
 */
package com.health.safeguard.moudle.main.bean;

public class HasNewOrderBean {

    private boolean hasNewHzOrder;
    private boolean hasNewSdbOrder;
    /**
     * Stays null until set, and nothing here ties it to the value of hasNewHzOrder.
     */
    private String hzOrderEnsurePageLink;

    public String getHzOrderEnsurePageLink() {
        return hzOrderEnsurePageLink;
    }

    public boolean isHasNewHzOrder() {
        return hasNewHzOrder;
    }

    public boolean isHasNewSdbOrder() {
        return hasNewSdbOrder;
    }

    public void setHasNewHzOrder(boolean hasNewHzOrder) {
        this.hasNewHzOrder = hasNewHzOrder;
    }

    public void setHasNewSdbOrder(boolean hasNewSdbOrder) {
        this.hasNewSdbOrder = hasNewSdbOrder;
    }

    public void setHzOrderEnsurePageLink(String hzOrderEnsurePageLink) {
        this.hzOrderEnsurePageLink = hzOrderEnsurePageLink;
    }
}
