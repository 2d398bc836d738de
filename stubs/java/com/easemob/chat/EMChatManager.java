// Stand-in for the EaseMob chat SDK's chat manager (the SDK is not served). The server's push
// enters through onNewMessage; the event reaches the listeners registered for it on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    // Touched on the main thread only.
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        Set<EMNotifierEvent.Event> wanted = EnumSet.noneOf(EMNotifierEvent.Event.class);
        Collections.addAll(wanted, events);
        listeners.put(listener, wanted);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Called by the push (any thread) when a message arrives. */
    public void onNewMessage(EMMessage message) {
        final EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMEventListener listener : new ArrayList<EMEventListener>(listeners.keySet())) {
                    Set<EMNotifierEvent.Event> wanted = listeners.get(listener);
                    if (wanted != null && wanted.contains(event.getEvent())) {
                        if (EMChat.getInstance().isDebugMode()) {
                            Log.d("EMChatManager", event.getEvent() + " to " + listener);
                        }
                        listener.onEvent(event);
                    }
                }
            }
        });
    }
}
