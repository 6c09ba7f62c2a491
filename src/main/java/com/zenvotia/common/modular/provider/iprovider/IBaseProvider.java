package com.zenvotia.common.modular.provider.iprovider;

import com.alibaba.android.arouter.facade.template.c;

/**
 * Declares nothing itself; implementers take on only what c declares.
 */
public interface IBaseProvider extends c {
}
