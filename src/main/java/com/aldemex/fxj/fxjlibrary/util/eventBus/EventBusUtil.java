/*
 * Posts the given event on the default EventBus instance, where its registered subscribers receive
 * it.
 */
package com.aldemex.fxj.fxjlibrary.util.eventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送EventBus事件
 */
public class EventBusUtil {

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
