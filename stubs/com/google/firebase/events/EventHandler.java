package com.google.firebase.events;

/** Stand-in for the components library's handler of one event type. */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
