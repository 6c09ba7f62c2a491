/*
 * Wraps an integer code and posts it on the default EventBus.
 */
package com.zenvotia.common.event;

import org.greenrobot.eventbus.EventBus;

public class ErrorEvent {
    public int code;

    public static void post(int code) {
        ErrorEvent event = new ErrorEvent();
        event.code = code;
        EventBus.getDefault().post(event);
    }
}
