package com.health.safeguard.moudle.main.callback;

import com.zenvotia.common.base.ContextProvider;

/**
 * Adds no members; each callback here gets ContextProvider through it.
 */
public interface BaseCallback extends ContextProvider {
}
