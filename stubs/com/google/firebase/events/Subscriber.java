package com.google.firebase.events;

/** Stand-in for the components library's subscriber: subscribes a handler to an event type. */
public interface Subscriber {
    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);
}
