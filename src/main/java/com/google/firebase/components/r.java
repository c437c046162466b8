package com.google.firebase.components;

import c.a.d.f.a;

/** The provider q computes through: each get() runs the component's factory on the container. */
final class r implements a {
    private final c component;
    private final b container;

    private r(c component, b container) {
        this.component = component;
        this.container = container;
    }

    static a a(c component, b container) {
        return new r(component, container);
    }

    @Override
    public Object get() {
        return q.access$000(component, container);
    }
}
