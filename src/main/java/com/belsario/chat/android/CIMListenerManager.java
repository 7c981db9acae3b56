package com.belsario.chat.android;

import com.belsario.chat.android.model.ReConnectEvent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The push client's listener on the event bus: it delivers the message of each ReConnectEvent
 * (a resend, or a file message) through CIMPushManager. CIMPushManager registers it whenever it
 * is connected, sends or checks the network (which each poster of the event does first); destroy
 * unregisters it.
 */
public class CIMListenerManager {
    private static final CIMListenerManager LISTENER = new CIMListenerManager();

    static void register() {
        EventBus.getDefault().register(LISTENER);
    }

    public static void destroy() {
        EventBus.getDefault().unregister(LISTENER);
    }

    @Subscriber
    public void onReConnect(ReConnectEvent event) {
        CIMPushManager.sendMessage(null, event.getMessage());
    }
}
