package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request (ad services are not rebuilt): it carries nothing. */
public class AdRequest {

    /** Its builder. */
    public static class Builder {
        public AdRequest build() {
            // Empty, unlike the SDK's request.
            return new AdRequest();
        }
    }
}
