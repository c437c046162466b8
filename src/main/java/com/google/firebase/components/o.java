package com.google.firebase.components;

import c.a.d.e.a;
import c.a.d.e.b;
import c.a.d.e.c;
import c.a.d.e.d;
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
 * Events published before e() are queued and replayed by e() in arrival order.
 */
class o implements c, d {
    /**
     * Inner maps are concurrent because d() hands out their entry sets, which are iterated after
     * the lock is released while c() may still add handlers.
     */
    private final Map<Class<?>, ConcurrentHashMap<b<Object>, Executor>> a = new HashMap<>();
    private final Executor c;
    // Events published before e() is called are held here
    private Queue<a<?>> b = new ArrayDeque<>();

    o(Executor executor) {
        this.c = executor;
    }

    /**
     * Returns a live view, not a snapshot; handlers added during dispatch may or may not be
     * reached.
     */
    private synchronized Set<Map.Entry<b<Object>, Executor>> d(a<?> event) {
        Map handlers = (Map) this.a.get(event.a());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    static void access$000(Map.Entry entry, a event) {
        ((b) entry.getKey()).a(event);
    }

    @Override
    public <T> void a(Class<T> type, b<? super T> handler) {
        c(type, this.c, handler);
    }

    public void b(a<?> event) {
        com.google.android.gms.common.internal.r.j(event);
        // The queue check and enqueue share the lock with e(), so every event is either queued
        // before e() swaps the queue out or dispatched directly afterwards.
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<b<Object>, Executor> entry : d(event)) {
            entry.getValue().execute(p.a(entry, event));
        }
    }

    public synchronized <T> void c(Class<T> type, Executor executor, b<? super T> handler) {
        com.google.android.gms.common.internal.r.j(type);
        com.google.android.gms.common.internal.r.j(handler);
        com.google.android.gms.common.internal.r.j(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }

    final void e() {
        Queue<a<?>> waitingEvents = null;
        // Swap under the lock, replay outside it, so handlers never run while this monitor is
        // held.
        synchronized (this) {
            if (this.b != null) {
                waitingEvents = this.b;
                this.b = null;
            }
        }
        if (waitingEvents != null) {
            for (a<?> event : waitingEvents) {
                b(event);
            }
        }
    }
}
