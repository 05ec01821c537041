// Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here.
// It serves no ads and shows nothing; this is told when MobileAds.initialize has run.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
