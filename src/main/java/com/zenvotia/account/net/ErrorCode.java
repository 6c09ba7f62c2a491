/*
 * Maps a server result code to an enum constant by name; each constant carries the values that
 * AccountCallBack passes to NetErrorDispose.
 */
package com.zenvotia.account.net;

import com.zenvotia.common.http.base.NetErrorDispose;

public enum ErrorCode {
    ;
    public Object data;
    public NetErrorDispose.DisposeType disposeType;
    public NetErrorDispose.ResultCodeType resultCodeType;
    public String message;

    public static ErrorCode fromCode(int resultCode) {
        ErrorCode result = null;
        try {
            if (resultCode >= 0) {
                // Code 404 looks up E404 and code -1 looks up E-1F; an unknown name yields null.
                result = ErrorCode.valueOf("E" + resultCode);
            } else {
                result = ErrorCode.valueOf("E" + resultCode + "F");
            }
        } catch (IllegalArgumentException e) {
            result = null;
        }
        return result;
    }


}
