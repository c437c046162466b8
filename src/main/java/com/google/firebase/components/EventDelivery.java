/*
 * Task that EventBus.publish() hands to an entry's executor: run() forwards the entry and the
 * event to EventBus.deliver(), which calls the handle method of the entry's key. Raw types let a
 * single class serve every event type.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import java.util.Map;

/**
 * Deferred call that passes the event to the entry's handler; it runs on the executor stored in
 * the same entry.
 */
final class EventDelivery implements Runnable {
    private final Event event;
    private final Map.Entry entry;

    /**
     * Private, so instances come only from create().
     */
    private EventDelivery(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    public static Runnable create(Map.Entry entry, Event event) {
        return new EventDelivery(entry, event);
    }

    @Override
    public final void run() {
        EventBus.deliver(this.entry, this.event);
    }
}
