package c.a.d.e;

/** Stand-in for the events library's subscriber: subscribes a handler to an event type. */
public interface c {
    <T> void a(Class<T> type, b<? super T> handler);
}
