// Stand-in for the EaseMob chat SDK's notifier event (the SDK is not served).
package com.easemob;

public class EMNotifierEvent {
    public enum Event { EventNewMessage, EventOfflineMessage, EventConversationListChanged }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** For EventNewMessage, the EMMessage. */
    public Object getData() {
        return data;
    }
}
