// Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports (the stand-in's loads
// never fail).
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}
