// Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here.
// It serves no ads and shows nothing; there are no ad networks to report on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{ready, no ad networks}";
    }
}
