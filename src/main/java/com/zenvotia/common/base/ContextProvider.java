package com.zenvotia.common.base;

import android.content.Context;

/**
 * Implemented by view-side classes such as BaseViewDelegate to expose a Context.
 */
public interface ContextProvider {
    Context getContext();
}
