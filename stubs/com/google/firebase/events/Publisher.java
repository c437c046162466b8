package com.google.firebase.events;

/** Stand-in for the components library's publisher. */
public interface Publisher {
    void publish(Event<?> event);
}
