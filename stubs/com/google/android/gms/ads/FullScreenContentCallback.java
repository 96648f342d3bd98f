// Stand-in for Google Mobile Ads' FullScreenContentCallback: told when a full-screen ad shows and
// when it is dismissed.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
