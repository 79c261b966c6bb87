package com.renlalio.avorl;

/**
 * Tells the rest of the app about channel changes (test mode on/off, activation, swipe ad view)
 * through the event bus.
 */
public class ChannelNotifier {
    private static final ChannelNotifier INSTANCE = new ChannelNotifier();

    public static ChannelNotifier getInstance() {
        return INSTANCE;
    }

    public void post(Object value) {
        // Posted as is; subscribers pick events by type.
        EventBus.getDefault().post(value);
    }
}
