package com.health.safeguard.net;

/**
 * Generic callback for a view's item actions; the meaning of action is defined by each view.
 */
public interface ItemListener {
    void onItemAction(Object item, int action);
}
