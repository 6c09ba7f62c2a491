package com.health.safeguard.moudle.main.callback;

/**
 * Adds no members to BaseCallback; it only gives the type a distinct name.
 */
public interface ListCallback extends BaseCallback {
}
