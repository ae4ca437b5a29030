// Stand-in for the Google Mobile Ads library: ad event callbacks, all doing nothing by default.
package com.google.android.gms.ads;

/** The stand-in ads never call any of these, as no ad is ever loaded or shown. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
