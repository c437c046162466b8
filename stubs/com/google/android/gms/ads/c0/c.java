package com.google.android.gms.ads.c0;

/** Stand-in for the ads SDK's initialisation listener. */
public interface c {
    void a(b initializationStatus);
}
