package com.talvevex.twxq.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册工具：subscribers (with @Subscribe methods) on the default bus.
 */
public class EventBusHelper {

    /**
     * Registers subscriber; a subscriber already registered stays registered once.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
