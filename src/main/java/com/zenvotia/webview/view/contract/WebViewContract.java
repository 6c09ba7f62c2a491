package com.zenvotia.webview.view.contract;

import com.zenvotia.common.base.ContextProvider;

/**
 * There don't need have methods.
 */
public interface WebViewContract extends ContextProvider {
}
