/*
 * Holds the cryptoMobile value from a verification code response, which SendCodePresenter hands to
 * its view on code 200001.
 */
package com.zenvotia.account.entity;

public class SendCodeInfo {

    private String cryptoMobile;

    public String getCryptoMobile() {
        return cryptoMobile;
    }

    public void setCryptoMobile(String cryptoMobile) {
        this.cryptoMobile = cryptoMobile;
    }

    @Override
    public String toString() {
        return "SendCodeInfo{" +
                "cryptoMobile='" + cryptoMobile + '\'' +
                '}';
    }
}
