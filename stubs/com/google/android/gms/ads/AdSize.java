package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's banner size: an adaptive banner is the given width and 50 dp high. */
public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed at 50 dp high, while the SDK picks the height per device.
        return new AdSize(width, 50);
    }
}
