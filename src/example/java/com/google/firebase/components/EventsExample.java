package com.google.firebase.components;

import c.a.d.e.a;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the events part: two handlers on two event types, events published before and after
 * e(), and a lazy value read twice.
 */
public class EventsExample {
    public static void main(String[] args) {
        o bus = new o(Runnable::run);
        bus.a(String.class, event -> System.out.println("  words handler got " + event.b()));
        Executor countsExecutor = task -> {
            System.out.print("  [counts executor]");
            task.run();
        };
        bus.c(Integer.class, countsExecutor, event -> System.out.println(" counts handler got " + event.b()));

        System.out.println("published before e(): apple, 1, book");
        bus.b(new a<>(String.class, "apple"));
        bus.b(new a<>(Integer.class, 1));
        bus.b(new a<>(String.class, "book"));
        System.out.println("e() replays them:");
        bus.e();
        System.out.println("published after e(): 2, water");
        bus.b(new a<>(Integer.class, 2));
        bus.b(new a<>(String.class, "water"));

        AtomicInteger factoryRuns = new AtomicInteger();
        q<String> lazy = new q<>(container -> {
            factoryRuns.incrementAndGet();
            return null;
        }, new b() {
        });
        System.out.println("lazy value read twice: " + lazy.get() + ", " + lazy.get()
                + "; factory ran " + factoryRuns.get() + " time(s)");
    }
}
