package c.a.d.e;

/** Stand-in for the events library's publisher. */
public interface d {
    void b(a<?> event);
}
