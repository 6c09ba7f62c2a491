/*
 * Groups link strings that travel together: a QR code download value and two nested link groups.
 * HzRouterLinkBean holds a single join link, and SdbRouterLinkBean holds a claim link, two product
 * links and an order link. Every field is a plain reference that stays null until set, so callers
 * must check each level before reading a link.
 */
package com.health.safeguard.moudle.main.bean;

public class InsuranceUrlBean {

    private String downloadUrlQrCode;
    /**
     * Nested holder; getHzRouterLink returns null if it was never set, so a call to getJoinHz
     * needs a null check on this object first.
     */
    private HzRouterLinkBean hzRouterLink;
    private SdbRouterLinkBean sdbRouterLink;

    public String getDownloadUrlQrCode() {
        return downloadUrlQrCode;
    }

    public HzRouterLinkBean getHzRouterLink() {
        return hzRouterLink;
    }

    public SdbRouterLinkBean getSdbRouterLink() {
        return sdbRouterLink;
    }

    public void setDownloadUrlQrCode(String downloadUrlQrCode) {
        this.downloadUrlQrCode = downloadUrlQrCode;
    }

    public void setHzRouterLink(HzRouterLinkBean hzRouterLink) {
        this.hzRouterLink = hzRouterLink;
    }

    public void setSdbRouterLink(SdbRouterLinkBean sdbRouterLink) {
        this.sdbRouterLink = sdbRouterLink;
    }

    public static class HzRouterLinkBean {

        private String joinHz;

        public String getJoinHz() {
            return joinHz;
        }

        public void setJoinHz(String joinHz) {
            this.joinHz = joinHz;
        }
    }

    /**
     * Four independent link strings; any one of them can be null while the others are present.
     */
    public static class SdbRouterLinkBean {

        private String claim;
        private String insure100wProduct;
        private String insure600wProduct;
        private String sdbMeOrder;

        public String getClaim() {
            return claim;
        }

        public String getInsure100wProduct() {
            return insure100wProduct;
        }

        public String getInsure600wProduct() {
            return insure600wProduct;
        }

        public String getSdbMeOrder() {
            return sdbMeOrder;
        }

        public void setClaim(String claim) {
            this.claim = claim;
        }

        public void setInsure100wProduct(String insure100wProduct) {
            this.insure100wProduct = insure100wProduct;
        }

        public void setInsure600wProduct(String insure600wProduct) {
            this.insure600wProduct = insure600wProduct;
        }

        public void setSdbMeOrder(String sdbMeOrder) {
            this.sdbMeOrder = sdbMeOrder;
        }
    }
}
