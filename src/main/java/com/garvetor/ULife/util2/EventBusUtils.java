/*
 * Static helpers around EventBus.getDefault().
 */
package com.garvetor.ULife.util2;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts to the default EventBus. Registering an object that is already registered does
 * nothing, so screens may call register more than once.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unlike register, there is no isRegistered check before this call.
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
