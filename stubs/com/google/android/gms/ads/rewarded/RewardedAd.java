// Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here.
// It serves no ads and shows nothing; the app only names this type (ThemeSelector's fields).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
