package com.zenvotia.common.modular.provider.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Declares nothing itself; implementers take on only what IProvider declares.
 */
public interface IBaseProvider extends IProvider {
}
