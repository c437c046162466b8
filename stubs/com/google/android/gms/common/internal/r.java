package com.google.android.gms.common.internal;

/** Stand-in for the null check of the services' common library. */
public final class r {
    private r() {
    }

    public static <T> T j(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
