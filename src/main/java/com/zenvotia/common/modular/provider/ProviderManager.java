/*
 * Lazily creates one instance, when the holder class first loads, and asks ARouter to inject into
 * it. The share, report and token provider fields are then handed out unchanged through the
 * getters.
 */
package com.zenvotia.common.modular.provider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvotia.common.modular.provider.iprovider.IReportProvider;
import com.zenvotia.common.modular.provider.iprovider.ITokenProvider;
import com.zenvotia.common.modular.provider.iprovider.IWXShareProvider;

public class ProviderManager {
    private static final class ProviderManagerHolder {
        private static final ProviderManager instance = new ProviderManager();
    }

    public static ProviderManager getInstance() {
        return ProviderManagerHolder.instance;
    }

    ProviderManager() {
        // This injection call is the only thing that fills the three provider fields, since the
        // class never assigns them itself. A getter returns null for any field that injection did
        // not set.
        ARouter.getInstance().inject(this);
    }

    IWXShareProvider wXShareProvider;

    IReportProvider reportProvider;

    ITokenProvider tokenProvider;

    public IReportProvider getReportProvider() {
        return reportProvider;
    }

    public ITokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public IWXShareProvider getWXShareProvider() {
        return wXShareProvider;
    }
}
