/*
 * Holds the one Hz ensure page link that MineFragment.showGuardLink opens when the link is
 * non-empty.
 */
package com.health.safeguard.moudle.main.bean;

public class MineUrlBean  {

    private String hzEnsurePageLink;

    public String getHzEnsurePageLink() {
        return hzEnsurePageLink;
    }

    public void setHzEnsurePageLink(String hzEnsurePageLink) {
        this.hzEnsurePageLink = hzEnsurePageLink;
    }
}
