/*
 * Provider that runs a factory at most once per successful computation and caches the result, null
 * included. get() uses double-checked locking: a volatile read with no lock on the fast path, then
 * a second check under the monitor before computing. After the first success the delegate
 * FactoryProvider is dropped.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class Lazy<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    /**
     * UNINITIALIZED is a private sentinel, so a computed null is still cached and never
     * recomputed.
     */
    private volatile Object instance = UNINITIALIZED;
    /**
     * Nulled after the first computation; it is read only under the lock while instance is still
     * UNINITIALIZED, so the null is never dereferenced.
     */
    private volatile Provider<T> provider;

    Lazy(ComponentFactory<T> component, ComponentContainer container) {
        this.provider = FactoryProvider.create(component, container);
    }

    static Object compute(ComponentFactory component, ComponentContainer container) {
        return component.create(container);
    }

    // Computes the value once, then drops the delegate
    @Override
    public final T get() {
        // Fast path: once the value is set, one volatile read returns it with no locking.
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock because another thread may have finished the computation
                // while this one waited.
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.provider.get();
                    this.instance = result;
                    // Dropping the delegate after the first computation lets whatever it
                    // references be collected.
                    this.provider = null;
                }
            }
        }
        // Unchecked cast: the stored Object is whatever the factory returned.
        return (T) result;
    }
}
