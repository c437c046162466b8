package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.o;

/** Stand-in for the ads SDK's interstitial load callback: a(error) failed, b(ad) loaded. */
public abstract class b {
    public void a(o loadAdError) {
    }

    public void b(a interstitialAd) {
    }
}
