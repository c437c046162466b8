package com.google.firebase.components;

/** Stand-in for the components library's container, which a factory builds its value from. */
interface ComponentContainer {
}
