package c.a.d.e;

/** Stand-in for the events library's handler of one event type. */
public interface b<T> {
    void a(a<T> event);
}
