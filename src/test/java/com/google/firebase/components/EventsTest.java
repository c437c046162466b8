/*
 * Drives an event bus and a lazy value directly and checks what the handlers and the factory
 * record. Each bus gets Runnable::run, so deliveries on its default executor run inline on the
 * test thread. The bus tests publish before and after enablePublishingAndFlushPending to show
 * queueing, routing by type and per-subscription executors. The lazy test counts factory runs to
 * show that the value is built on the first get only, even when it is null.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The event bus (with its deliveries) and the lazy value. */
public class EventsTest {
    /**
     * JUnit makes a fresh instance for each test, so every test starts with this list empty.
     */
    private final List<String> received = new ArrayList<>();

    @Test
    public void eventsBeforeEnablingAreQueuedThenReplayedInOrderToTheirTypeOnly() {
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, event -> received.add("word " + event.getPayload()));
        bus.subscribe(Integer.class, event -> received.add("count " + event.getPayload()));
        bus.publish(new Event<>(String.class, "apple"));
        bus.publish(new Event<>(Integer.class, 1));
        // No handler is subscribed for Long, so this event reaches nobody and is missing from the
        // expected list.
        bus.publish(new Event<>(Long.class, 7L));
        bus.publish(new Event<>(String.class, "book"));
        assertTrue(received.isEmpty());

        // Queued events replay in publish order, apple then 1 then book, each only to handlers of
        // its own type.
        bus.enablePublishingAndFlushPending();
        assertEquals(Arrays.asList("word apple", "count 1", "word book"), received);
        // Once publishing is enabled, a publish delivers at once instead of queueing.
        bus.publish(new Event<>(Integer.class, 2));
        assertEquals(Arrays.asList("word apple", "count 1", "word book", "count 2"), received);
    }

    @Test
    public void eachHandlerRunsOnItsOwnExecutor() {
        List<Runnable> later = new ArrayList<>();
        EventBus bus = new EventBus(Runnable::run);
        // later::add stores the delivery task instead of running it, so this handler runs only at
        // later.get(0).run().
        bus.subscribe(String.class, later::add, event -> received.add("later " + event.getPayload()));
        bus.subscribe(String.class, event -> received.add("now " + event.getPayload()));
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(String.class, "x"));
        assertEquals(Arrays.asList("now x"), received);
        assertEquals(1, later.size());
        later.get(0).run();
        assertEquals(Arrays.asList("now x", "later x"), received);
    }

    @Test
    public void nullEventTypeOrHandlerIsRefused() {
        EventBus bus = new EventBus(Runnable::run);
        assertThrows(NullPointerException.class, () -> bus.publish(null));
        assertThrows(NullPointerException.class, () -> bus.subscribe(null, event -> { }));
        assertThrows(NullPointerException.class, () -> bus.subscribe(String.class, null));
    }

    @Test
    public void lazyValueComputesOnceThroughItsFactoryAndKeepsNull() {
        AtomicInteger runs = new AtomicInteger();
        List<ComponentContainer> containers = new ArrayList<>();
        ComponentContainer container = new ComponentContainer() {
        };
        Lazy<String> lazy = new Lazy<>(given -> {
            runs.incrementAndGet();
            containers.add(given);
            return null;
        }, container);
        // Building the lazy value does not call the factory.
        assertEquals(0, runs.get());
        assertNull(lazy.get());
        // The second get still returns null and the count stays at 1, so a null result is kept and
        // not recomputed.
        assertNull(lazy.get());
        assertEquals(1, runs.get());
        assertSame(container, containers.get(0));
    }
}
