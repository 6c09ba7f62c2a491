package com.zenvotia.webview.model;

/**
 * 回调给 H5 的数据，序列化为 {"common":{"actionType":code}} 后传给 window.cbFuncName。
 */
public class CbFunc {

    public Common common;

    public static class Common {

        /**
         * One of the ActionType codes.
         */
        public int actionType;

        public enum ActionType {
            SUCCEED(1),
            CANCEL(2),
            FAILED(3);

            public final int code;

            ActionType(int code) {
                this.code = code;
            }
        }
    }
}
