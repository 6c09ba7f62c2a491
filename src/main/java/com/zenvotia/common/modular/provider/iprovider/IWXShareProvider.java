package com.zenvotia.common.modular.provider.iprovider;

import com.zenvotia.common.base.BaseActivity;

/**
 * 分享SDK提供的方法，路径 {@link com.zenvotia.common.modular.provider.ProviderPaths#SHARE_PROVIDER}
 */
public interface IWXShareProvider extends IBaseProvider {
    //微信分享成功
    void shareSucceed(BaseActivity activity, String caseId);
}
