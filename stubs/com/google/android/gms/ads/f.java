package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request (ad services are not rebuilt): it carries nothing. */
public class f {

    /** Its builder. */
    public static class a {
        public f d() {
            return new f();
        }
    }
}
