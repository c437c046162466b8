package com.google.firebase.components;

/** Stand-in for the components library's factory: builds a component's value from the container. */
interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
