package com.ixronex.ssp.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus (greenrobot's default bus): screens register while started, post
 * events to each other, and keep the last event of a type as a sticky one for later readers.
 */
public class SFAEventBus {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static <T> T getSticky(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    public static void removeSticky(Class<?>... eventTypes) {
        for (Class<?> eventType : eventTypes) {
            EventBus.getDefault().removeStickyEvent(eventType);
        }
    }
}
