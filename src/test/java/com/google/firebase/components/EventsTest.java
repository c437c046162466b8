package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import c.a.d.e.a;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The event bus o (with p) and the lazy value q. */
public class EventsTest {
    private final List<String> received = new ArrayList<>();

    @Test
    public void eventsBeforeEAreQueuedThenReplayedInOrderToTheirTypeOnly() {
        o bus = new o(Runnable::run);
        bus.a(String.class, event -> received.add("word " + event.b()));
        bus.a(Integer.class, event -> received.add("count " + event.b()));
        bus.b(new a<>(String.class, "apple"));
        bus.b(new a<>(Integer.class, 1));
        bus.b(new a<>(Long.class, 7L));
        bus.b(new a<>(String.class, "book"));
        assertTrue(received.isEmpty());

        bus.e();
        assertEquals(Arrays.asList("word apple", "count 1", "word book"), received);
        bus.b(new a<>(Integer.class, 2));
        assertEquals(Arrays.asList("word apple", "count 1", "word book", "count 2"), received);
    }

    @Test
    public void eachHandlerRunsOnItsOwnExecutor() {
        List<Runnable> later = new ArrayList<>();
        o bus = new o(Runnable::run);
        bus.c(String.class, later::add, event -> received.add("later " + event.b()));
        bus.a(String.class, event -> received.add("now " + event.b()));
        bus.e();
        bus.b(new a<>(String.class, "x"));
        assertEquals(Arrays.asList("now x"), received);
        assertEquals(1, later.size());
        later.get(0).run();
        assertEquals(Arrays.asList("now x", "later x"), received);
    }

    @Test
    public void nullEventTypeOrHandlerIsRefused() {
        o bus = new o(Runnable::run);
        assertThrows(NullPointerException.class, () -> bus.b(null));
        assertThrows(NullPointerException.class, () -> bus.a(null, event -> { }));
        assertThrows(NullPointerException.class, () -> bus.a(String.class, null));
    }

    @Test
    public void lazyValueComputesOnceThroughItsFactoryAndKeepsNull() {
        AtomicInteger runs = new AtomicInteger();
        List<b> containers = new ArrayList<>();
        b container = new b() {
        };
        q<String> lazy = new q<>(given -> {
            runs.incrementAndGet();
            containers.add(given);
            return null;
        }, container);
        assertEquals(0, runs.get());
        assertNull(lazy.get());
        assertNull(lazy.get());
        assertEquals(1, runs.get());
        assertSame(container, containers.get(0));
    }
}
