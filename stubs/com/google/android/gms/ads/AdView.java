package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view (ad services are not rebuilt): a plain View that loads
 * nothing real. A load answers on the main looper and shows it as a grey strip of the ad size.
 */
public class AdView extends View {
    private AdSize size;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The id is ignored here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    /** Loads the ad. */
    public void loadAd(AdRequest request) {
        // Requests nothing, unlike the SDK: the view only turns grey on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            setBackgroundColor(0xFFBDBDBD);
            requestLayout();
        });
    }

    /** Pauses the ad. */
    public void pause() {
    }

    /** Resumes the ad. */
    public void resume() {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(loaded ? (int) (size.width * density) : 0, widthSpec),
                resolveSize(loaded ? (int) (size.height * density) : 0, heightSpec));
    }
}
