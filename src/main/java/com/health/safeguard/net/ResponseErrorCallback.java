package com.health.safeguard.net;

import com.zenvotia.account.net.AccountCallBack;

/**
 * Callback for the forum API. Error codes are handled as the account callback does: 20102/20205
 * (token missing) post an ErrorEvent so the screen refreshes the token, mapped codes go to
 * NetErrorDispose, other codes return !needShowNetErrorView. Network, connect and other failures
 * keep the RxCallBack defaults (false, so the default toast shows; no retry).
 */
public abstract class ResponseErrorCallback<T> extends AccountCallBack<T> {
}
