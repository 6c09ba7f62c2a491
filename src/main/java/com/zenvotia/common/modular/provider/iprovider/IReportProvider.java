package com.zenvotia.common.modular.provider.iprovider;

/**
 * 上报SDK提供的方法，路径 {@link com.zenvotia.common.modular.provider.ProviderPaths#REPORT_PROVIDER}
 */
public interface IReportProvider extends IBaseProvider {
}
