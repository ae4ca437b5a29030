// Stand-in for the Google Mobile Ads library: a banner view that never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view a layout can hold in place of a banner. Loading does nothing and the listener is
 * never called, so the view keeps whatever visibility the layout or the app gives it.
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: there is never an ad to load. */
    public void loadAd(AdRequest request) {
    }

    /** Keeps the listener; none of its callbacks is ever called. */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
