package com.google.android.gms.ads;

/** Stand-in for the ads SDK's load error; the stand-in loads never fail. */
public class LoadAdError {
}
