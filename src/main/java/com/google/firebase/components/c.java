package com.google.firebase.components;

/** A component's factory: builds its value from the container. */
interface c<T> {
    T a(b container);
}
