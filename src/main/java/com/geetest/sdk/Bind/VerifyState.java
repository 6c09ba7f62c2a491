/*
 * Collects, as text, the outcome of each step of one verification together with its gt, challenge
 * and success values, for buildParams to report. Each field is a plain getter and setter pair with
 * no checks, and stays null until a step sets it.
 */
package com.geetest.sdk.Bind;

/**
 * 各步骤的结果（"1" 成功，"0" 失败），供 buildParams 上报
 */
public class VerifyState {
    private String a1;
    private String t;
    private String g;
    private String a;
    private String r;
    private String re;
    private String gt;
    private String challenge;
    /**
     * Text here, unlike the int success in ChallengeState.
     */
    private String success;

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
