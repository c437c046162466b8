/*
 * Shows EventBus holding events back until it is enabled, and Lazy running its factory once. The
 * bus's default executor runs each task on the calling thread, so the String handler prints in
 * step with publish, while the Integer handler goes through an executor that prints a tag before
 * running the task. Three events published before enablePublishingAndFlushPending() print nothing
 * until that call replays them; the two published after it print at once. The Lazy's factory
 * returns null, which still counts as computed.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the events part: two handlers on two event types, events published before and after
 * enablePublishingAndFlushPending(), and a lazy value read twice.
 */
public class EventsExample {
    public static void main(String[] args) {
        // Runnable::run makes every delivery synchronous, so the printed lines follow the order of
        // the publish calls.
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, event -> System.out.println("  words handler got " + event.getPayload()));
        Executor countsExecutor = task -> {
            System.out.print("  [counts executor]");
            task.run();
        };
        bus.subscribe(Integer.class, countsExecutor, event -> System.out.println(" counts handler got " + event.getPayload()));

        System.out.println("published before enablePublishingAndFlushPending(): apple, 1, book");
        bus.publish(new Event<>(String.class, "apple"));
        bus.publish(new Event<>(Integer.class, 1));
        bus.publish(new Event<>(String.class, "book"));
        System.out.println("enablePublishingAndFlushPending() replays them:");
        // Prints apple, then "[counts executor] counts handler got 1", then book, in the order
        // they were queued.
        bus.enablePublishingAndFlushPending();
        System.out.println("published after it: 2, water");
        bus.publish(new Event<>(Integer.class, 2));
        bus.publish(new Event<>(String.class, "water"));

        AtomicInteger factoryRuns = new AtomicInteger();
        Lazy<String> lazy = new Lazy<>(container -> {
            factoryRuns.incrementAndGet();
            // Returning null checks the sentinel: the second get() must not run the factory again.
            return null;
        }, new ComponentContainer() {
        });
        // Expected output is "null, null; factory ran 1 time(s)".
        System.out.println("lazy value read twice: " + lazy.get() + ", " + lazy.get()
                + "; factory ran " + factoryRuns.get() + " time(s)");
    }
}
