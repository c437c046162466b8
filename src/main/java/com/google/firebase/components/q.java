package com.google.firebase.components;

import c.a.d.f.a;

final class q<T> implements a<T> {
    private static final Object c = new Object();
    /**
     * c is a private sentinel, so a computed null is still cached and never recomputed.
     */
    private volatile Object a = c;
    private volatile a<T> b;

    q(c<T> component, b container) {
        this.b = r.a(component, container);
    }

    static Object access$000(c component, b container) {
        return component.a(container);
    }

    // Computes the value once, then drops the delegate
    @Override
    public final T get() {
        Object result = this.a;
        if (result == c) {
            synchronized (this) {
                result = this.a;
                if (result == c) {
                    result = this.b.get();
                    this.a = result;
                    // Dropping the delegate after the first computation lets whatever it
                    // references be collected.
                    this.b = null;
                }
            }
        }
        return (T) result;
    }
}
