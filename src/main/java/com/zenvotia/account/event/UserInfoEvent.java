/*
 * Carries a UserInfo and an int type over the default EventBus; post fills a new event and
 * delivers it to the current subscribers.
 */
package com.zenvotia.account.event;

import com.zenvotia.account.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEvent {

    public UserInfo userInfo;

    public int type;

    public static void post(UserInfo userInfo, int type) {
        UserInfoEvent event = new UserInfoEvent();
        event.userInfo = userInfo;
        event.type = type;
        EventBus.getDefault().post(event);
    }

}
