package com.google.android.gms.ads.c0;

/** Stand-in for the ads SDK's initialisation status. */
public interface b {
}
