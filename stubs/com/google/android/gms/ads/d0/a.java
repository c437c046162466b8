package com.google.android.gms.ads.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.m;

/**
 * Stand-in for the ads SDK's interstitial ad (ad services are not rebuilt): a load answers on the
 * main looper with an ad; its show reports "shown", then "dismissed", on the main looper to the
 * callback set on it.
 */
public class a {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private m callback;

    /** Loads an ad for the unit id and hands it to the load callback. */
    public static void a(Context context, String adUnitId, f request, b loadCallback) {
        MAIN.post(() -> loadCallback.b(new a()));
    }

    /** Sets the full-screen content callback. */
    public void b(m callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void c(Activity activity) {
        MAIN.post(() -> {
            if (callback != null) {
                callback.c();
                callback.a();
            }
        });
    }
}
