// Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here.
// It serves no ads and shows nothing; it only lets the app's calls run.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static InitializationStatus initializationStatus;
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    /** Marks the SDK started (there are no ad networks to start) and tells the listener. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus();
        if (listener != null) {
            listener.onInitializationComplete(initializationStatus);
        }
    }

    /** The status from initialize; null before it has run. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
