/*
 * Event bus that routes events by their exact type class. subscribe() stores each handler with its
 * executor in a per-type concurrent map, and publish() wraps every matching entry in an
 * EventDelivery that runs on that entry's executor and calls back into deliver(). Until
 * enablePublishingAndFlushPending() is called once, publish() only queues events, so no handler
 * runs before it. The bus's own monitor guards handlerMap and pendingEvents.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Delivers each event to the handlers registered for its type, each handler on its own executor.
 * Events published before enablePublishingAndFlushPending() are queued and replayed by it in
 * arrival order.
 */
class EventBus implements Subscriber, Publisher {
    /**
     * Inner maps are concurrent because getHandlers() hands out their entry sets, which are
     * iterated after the lock is released while subscribe() may still add handlers.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    /**
     * Used only by the two-argument subscribe().
     */
    private final Executor defaultExecutor;
    // Events published before enablePublishingAndFlushPending() is called are held here
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    /**
     * Returns a live view, not a snapshot; handlers added during dispatch may or may not be
     * reached.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        // The lookup matches the exact class returned by getType(); handlers registered for a
        // supertype or an interface are not reached.
        Map handlers = this.handlerMap.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    /**
     * Runs on whichever executor EventDelivery was given; it does not read the entry's executor
     * itself.
     */
    static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    public void publish(Event<?> event) {
        // A null event throws before the lock is taken or anything is queued.
        Preconditions.checkNotNull(event);
        // The queue check and enqueue share the lock with enablePublishingAndFlushPending(), so
        // every event is either queued before it swaps the queue out or dispatched directly
        // afterwards.
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Each handler gets its own task; the order between handlers follows ConcurrentHashMap
        // iteration, not subscription order.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(EventDelivery.create(entry, event));
        }
    }

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The map for a type is created on its first subscription; because the handler is the key,
        // subscribing the same handler again replaces its executor.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
    }

    final void enablePublishingAndFlushPending() {
        // A second call finds pendingEvents already null and replays nothing.
        Queue<Event<?>> waitingEvents = null;
        // Swap under the lock, replay outside it, so handlers never run while this monitor is
        // held.
        synchronized (this) {
            if (this.pendingEvents != null) {
                waitingEvents = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if (waitingEvents != null) {
            for (Event<?> event : waitingEvents) {
                // pendingEvents is null by now, so each replayed event is dispatched directly;
                // events published by other threads during the replay may reach handlers before
                // the remaining queued ones.
                publish(event);
            }
        }
    }
}
