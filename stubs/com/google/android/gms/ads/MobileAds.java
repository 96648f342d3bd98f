// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served by a registry):
// initialize completes at once; the request configuration is kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes before returning, unlike the real asynchronous initialize.
        listener.onInitializationComplete(new InitializationStatus() { });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
