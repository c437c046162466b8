/*
 * Binds a component factory to a container as one Provider, which Lazy stores as its delegate.
 * get() keeps no result and calls the factory again each time; caching belongs to Lazy.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** The provider Lazy computes through: each get() runs the component's factory on the container. */
final class FactoryProvider implements Provider {
    private final ComponentFactory component;
    private final ComponentContainer container;

    private FactoryProvider(ComponentFactory component, ComponentContainer container) {
        this.component = component;
        this.container = container;
    }

    static Provider create(ComponentFactory component, ComponentContainer container) {
        return new FactoryProvider(component, container);
    }

    @Override
    public Object get() {
        // An exception thrown by the factory passes straight to Lazy.get(), which then leaves its
        // value uncomputed so a later get() tries again.
        return Lazy.compute(component, container);
    }
}
