// Stand-in for the Google Mobile Ads library: initialization, which has nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** Does nothing: the stand-in ads need no setup. */
    public static void initialize(Context context, String applicationId) {
    }
}
