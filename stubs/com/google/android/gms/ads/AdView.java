// Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here.
// It serves no ads and shows nothing: a plain View that takes no room unless its layout sizes it.
// No ad can be fetched, so a load ends in onAdFailedToLoad, as the SDK reports a load that fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Like the SDK, answers later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ads are served here"));
                }
            }
        });
    }

    /** Like the SDK, a destroyed view answers no load any more. */
    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
