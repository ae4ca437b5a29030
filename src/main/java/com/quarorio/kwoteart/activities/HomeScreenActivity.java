/*
 * Shows the start screen: it loads a background image scaled to its view, starts an endless
 * pulsing animation on an icon, fills two banner ad slots, and opens SelectTemplateActivity when
 * the start image is tapped. onCreate must set the content view and bind the views before
 * startAnimations runs, because every later step uses the fields that bindViews fills from the
 * layout.
 */
package com.quarorio.kwoteart.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quarorio.kwoteart.R;

public class HomeScreenActivity extends AppCompatActivity {
    /**
     * The three image fields stay null until bindViews runs; the two ad views are filled
     * separately, inside loadBannerAds.
     */
    ImageView startButton;
    ImageView backgroundImage;
    ImageView bgIcon;
    AdView firstAdView, secondAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // bindViews must come first, because startAnimations dereferences startButton, bgIcon and
        // backgroundImage and would throw a NullPointerException if they were still unset.
        bindViews();
        startAnimations();

    }

    private void startAnimations() {

        // fit() makes Picasso wait until the ImageView is measured and then resize the drawable to
        // the view's bounds, so the image is decoded at view size.
        Picasso.with(this).load(R.drawable.bg_homescreen).fit().into(backgroundImage);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreenActivity.this, SelectTemplateActivity.class);
                startActivity(intent);
                // Slides the new screen in from the right and this one out to the left; it has to
                // follow startActivity to apply to that transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        // With one value per property, the animator starts from the view's current scale (1 unless
        // the layout sets another). The icon grows to 1.2 in 500 ms, and REVERSE then plays it
        // back, giving an endless pulse of about 1000 ms per cycle.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(bgIcon,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown.setDuration(500);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();

        loadBannerAds();

    }

    private void bindViews() {
        backgroundImage = (ImageView) findViewById(R.id.ivBGHomeScreen);
        bgIcon = (ImageView) findViewById(R.id.ivBGIcon);
        startButton = (ImageView) findViewById(R.id.ivStart);

    }

    /**
     * Each banner gets its own AdRequest and a listener that only writes its state to the debug
     * log. Both listeners use the same tag and messages, so their log lines cannot be told apart.
     */
    private void loadBannerAds() {
        firstAdView = (AdView) findViewById(R.id.adViewOne);
        AdRequest AdsRequest = new AdRequest.Builder()
                .build();
        firstAdView.loadAd(AdsRequest);
        firstAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("STATUS OF BANNER","Ad is loaded!");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Code to be executed when an ad request fails.
                Log.d("STATUS OF BANNER","Ad failed to load! error code: "+i);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("STATUS OF BANNER","Ad is opened!");
            }

            @Override
            public void onAdClosed() {
                Log.d("STATUS OF BANNER","Ad is closed!");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("STATUS OF BANNER","Ad left application!");

            }
        });

        // The second slot repeats the first one's setup against the adViewTwo view.
        secondAdView = (AdView) findViewById(R.id.adViewTwo);
        AdRequest secondAdView_RQ = new AdRequest.Builder()
                .build();
        secondAdView.loadAd(secondAdView_RQ);
        secondAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("STATUS OF BANNER","Ad is loaded!");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Code to be executed when an ad request fails.
                Log.d("STATUS OF BANNER","Ad failed to load! error code: "+i);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("STATUS OF BANNER","Ad is opened!");
            }

            @Override
            public void onAdClosed() {
                Log.d("STATUS OF BANNER","Ad is closed!");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("STATUS OF BANNER","Ad left application!");

            }
        });

    }
}
