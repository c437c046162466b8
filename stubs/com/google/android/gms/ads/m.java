package com.google.android.gms.ads;

/** Stand-in for the ads SDK's full-screen content callback: a() dismissed, c() shown. */
public abstract class m {
    public void a() {
    }

    public void c() {
    }
}
