package com.google.firebase.components;

/** The container a component's factory builds its value from. */
interface b {
}
