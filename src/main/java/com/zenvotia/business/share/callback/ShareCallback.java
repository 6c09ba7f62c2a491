/*
 * Receives a share's outcome: success, or failure with a displayable message.
 */
package com.zenvotia.business.share.callback;

public interface ShareCallback {
    void onSuccess();

    void onFailure(String msg);
}
