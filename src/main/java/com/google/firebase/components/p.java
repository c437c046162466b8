package com.google.firebase.components;

import c.a.d.e.a;
import java.util.Map;

/**
 * Deferred call that passes the event to the entry's handler; it runs on the executor stored in
 * the same entry.
 */
final class p implements Runnable {
    private final a c;
    private final Map.Entry b;

    private p(Map.Entry entry, a event) {
        this.b = entry;
        this.c = event;
    }

    public static Runnable a(Map.Entry entry, a event) {
        return new p(entry, event);
    }

    @Override
    public final void run() {
        o.access$000(this.b, this.c);
    }
}
