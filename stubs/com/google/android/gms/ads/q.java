package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ads SDK's entry point: initialising answers on the main looper. */
public class q {
    public static void a(Context context, com.google.android.gms.ads.c0.c listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new com.google.android.gms.ads.c0.b() {
        }));
    }
}
