package c.a.d.f;

/** Stand-in for the events library's provider of a value. */
public interface a<T> {
    T get();
}
