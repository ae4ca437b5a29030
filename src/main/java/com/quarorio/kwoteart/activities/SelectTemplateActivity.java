/*
 * Shows sixty template images from the app's assets in a two-column grid over a background
 * picture, and handles two kinds of ads. When a network connection is available, an interstitial
 * is shown as soon as it loads; a banner appears once it is filled. onCreate creates the adapter
 * over the empty templates list first, so loadTemplateImages can fill that list and then notify
 * the adapter. Back and the toolbar's up arrow both leave with a slide to the right.
 */
package com.quarorio.kwoteart.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.adapters.TextureAdapter;
import com.quarorio.kwoteart.models.IconSetting;
import com.quarorio.kwoteart.util.UiUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectTemplateActivity extends AppCompatActivity {
    RecyclerView templatesRecycler;
    TextureAdapter templatesAdapter;
    /**
     * Filled once by loadTemplateImages; each entry keeps its 1-based file number as its index.
     */
    List<IconSetting> templates = new ArrayList<>();
    ImageView backgroundImage;
    private String className = getClass().getName();
    private AdView bannerAd;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_template);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select template");


        templatesRecycler = (RecyclerView) findViewById(R.id.rvBabyShowerTemplates);
        backgroundImage = (ImageView) findViewById(R.id.ivFragmentFirstBG);

        templatesAdapter = new TextureAdapter(templates, this);
        templatesRecycler.setAdapter(templatesAdapter);
        templatesRecycler.setItemAnimator(new DefaultItemAnimator());

        //Grid Layout to form your GridView
        //grid View
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        templatesRecycler.setLayoutManager(gridLayoutManager);


        //set the background image
        int icon = R.drawable.art_one;
        Picasso.with(this).load(icon).fit().into(backgroundImage);

        //load the images from the assets folder
        loadTemplateImages();

        //load interstitial ads by AdMob
        loadInterstitialAd();

        //load banner ad
        setupBannerAd();
    }

    private void loadTemplateImages() {
        // Images are read as images/1.png through images/60.png, so this count must match the
        // numbered files in assets.
        int TOTAL_NUMBER_OF_IMAGES = 60;
        // One try covers the whole loop. If any file fails to open or decode, the loop stops
        // there, the templates already added stay in the list, and notifyDataSetChanged is
        // skipped.
        try {
            for (int i = 1; i <= TOTAL_NUMBER_OF_IMAGES; i++)
            {
                InputStream ims = getAssets().open("images/" + i + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                // The stream can be closed right after decoding because the Drawable has already
                // been built from it.
                ims.close();
                IconSetting iconSetting = new IconSetting();
                iconSetting.setIndex(i);
                iconSetting.setIcon(d);
                templates.add(iconSetting);
            }
            templatesAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        // Without a connection no interstitial is created, so interstitialAd stays null and only a
        // debug line is logged.
        if (UiUtils.isNetworkConnected(this)) {
            // An empty ad unit id only triggers a toast; the setup below still runs with that
            // empty value.
            if (TextUtils.isEmpty(getString(R.string.interstitial_full_screen))) {
                Toast.makeText(this, "Please mention your Interstitial Ad ID in strings.xml", Toast.LENGTH_LONG).show();

            }
            MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_full_screen));
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the interstitial as soon as its load completes, so it covers the
                    // template grid whenever the ad arrives.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        } else {
            Log.d("ADDDD STATUS", "INTERNET IS NOT WORKING");
        }
    }

    private void setupBannerAd() {
        // The banner view is made visible only after an ad loads; on failure its visibility stays
        // as the layout set it.
        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest AdsRequest = new AdRequest.Builder()
                .addTestDevice("MY TEST DEVICE")
                .build();
        bannerAd.loadAd(AdsRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("STATUS OF BANNER", "Ad is loaded!");
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Code to be executed when an ad request fails.
                Log.d("STATUS OF BANNER", "Ad failed to load! error code: " + i);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("STATUS OF BANNER", "Ad is opened!");
            }

            @Override
            public void onAdClosed() {
                Log.d("STATUS OF BANNER", "Ad is closed!");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("STATUS OF BANNER", "Ad left application!");

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity, and this call then slides this screen out
        // to the right and the previous one in from the left.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it gets the same slide; every item is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }
}
