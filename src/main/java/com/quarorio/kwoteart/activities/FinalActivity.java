/*
 * Shows the finished quote picture named by the "imagePath" extra and lets the user save it to the
 * gallery, share it as a JPEG through a chooser, offer it to a "Set As" chooser, or open the
 * developer's store page. onCreate loads the picture into quotePreview and shareBitmap, wires the
 * four buttons, starts the interstitial and banner ads, and posts a rating prompt three seconds
 * later. isResumed is set by onResume and cleared by onPause, and it gates both dialogs so neither
 * is shown while the activity is in the background. The share and Set As taps re-read shareBitmap
 * from the preview's drawable before using it.
 */
package com.quarorio.kwoteart.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class FinalActivity extends AppCompatActivity
{
    /**
     * Looked up in loadBannerAd; only its onAdLoaded callback makes it visible.
     */
    private AdView bannerAd;
    /**
     * Created only when a network connection is reported, and stays null otherwise.
     */
    InterstitialAd interstitialAd;

    ImageView quotePreview;
    /**
     * The bitmap the download button saves. It is filled from the preview in onCreate and
     * refreshed from it by the share and Set As taps, and stays null when no image was loaded.
     */
    Bitmap shareBitmap;
    ImageView downloadButton;
    ImageView shareButton;
    ImageView moreAppsButton;
    ImageView profilePicButton;

    /**
     * Built from the "imagePath" extra; null when that extra is absent.
     */
    private File imageFile;
    /**
     * True between onResume and onPause. Both the delayed rating prompt and its follow-up dialog
     * read it before showing, so they only appear in the foreground.
     */
    boolean isResumed;

    /**
     * Requests a banner for the adView in the layout. The listener is attached after loadAd; its
     * onAdLoaded shows the banner and the other callbacks only log.
     */
    private void loadBannerAd(){

        //FIND THE VIEW AD
        bannerAd = (AdView) findViewById(R.id.adView);

        //INITATE THE REQUEST
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("MY TEST DEVICE")
                .build();

        //ACTUALLY LOADS AD
        this.bannerAd.loadAd(adRequest);

        this.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("STATUS OF BANNER", "Ad is loaded!");
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("STATUS OF BANNER", "Ad failed to load! error code: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.d("STATUS OF BANNER", "Ad is opened!");
            }

            @Override
            public void onAdClosed() {
                Log.d("STATUS OF BANNER", "Ad is closed!");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("STATUS OF BANNER", "Ad left application!");
            }
        });
    }

    /**
     * Only when UiUtils reports a connection does it initialize the ads SDK with the
     * interstitial_full_screen string, create an interstitial with that unit id and load it;
     * offline it only logs.
     */
    private void loadInterstitialAd(){

        if(UiUtils.isNetworkConnected(this)) {

            // An empty id raises a reminder toast, and execution carries on to the initialize and
            // load steps.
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

                    // Shows the ad as soon as loading completes.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                }
            });

            // Checked right after loadAd: the ad is shown here only if it is already loaded;
            // otherwise the listener above shows it when it arrives.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }else{
            Log.d("ADDDD STATUS", "INTERNET IS NOT WORKING");
        }
    }

    /**
     * Builds a non-cancelable "enjoyed?" dialog. "Yes" builds a second non-cancelable dialog
     * offering to rate the app, decline, or see more apps; "Not really" just dismisses. Each
     * dialog is shown only if isResumed is true at that moment.
     */
    private void showRatingDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(FinalActivity.this);
        builder.setTitle(R.string.enjoyed_ka);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes_exclamation,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        AlertDialog.Builder ratingBuilder  = new AlertDialog.Builder(FinalActivity.this);
                        ratingBuilder.setTitle(R.string.how_about_rating_it_on_playstore);
                        ratingBuilder.setCancelable(false);
                        ratingBuilder.setPositiveButton(R.string.ok_sure,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The store page is addressed by this app's own package
                                        // name.
                                        final String appPackageName = getPackageName();

                                        // Tries the market: URI first. If no activity handles it,
                                        // ActivityNotFoundException is caught and the same page
                                        // opens as an https link instead.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                }
                        );
                        ratingBuilder.setNegativeButton(R.string.no_thanks,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }
                        );
                        ratingBuilder.setNeutralButton(R.string.try_more_gracia_apps,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Same market-then-https fallback, here for the developer
                                        // page.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID&hl=en")));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en")));
                                        }
                                    }
                                }
                        );

                        if(isResumed) {
                            ratingBuilder.show();
                        }
                    }
                }
        );
        builder.setNegativeButton("Not really",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }
        );

        if(isResumed) {
            builder.show();
        }
    }

    /**
     * Inserts the bitmap into the MediaStore image collection under the title "Title" and parses
     * the returned URI string. Each call adds a new gallery entry.
     */
    public Uri bitmapToUri(Context context, Bitmap bitmap)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * quotePreview is looked up only after the click listeners are set. The listeners read it only
     * when tapped, and by then it is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        moreAppsButton = (ImageView) findViewById(R.id.FinalCardIvQuaroRio);
        downloadButton = (ImageView) findViewById(R.id.FinalCardIvDownload);
        shareButton = (ImageView) findViewById(R.id.FinalCardIvShare);
        profilePicButton = (ImageView) findViewById(R.id.FinalCardIvProfilePic);

        downloadButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap adds another gallery copy of shareBitmap, titled "Quote Art"
                        // with description "Image".
                        //Save Image In MediaStore
                        String savedUri = MediaStore.Images.Media.insertImage(
                                getContentResolver(),
                                shareBitmap,
                                "Quote Art",
                                "Image"
                        );
                        // insertImage returns null when the insert fails or no picture was loaded.
                        Snackbar.make(view, savedUri != null ? "Quote Downloaded in Gallery" : "Quote could not be saved", Snackbar.LENGTH_LONG).show();
                    }
                }
        );
        // Opens the developer page in the store app, falling back to the https page when no app
        // handles market: links.
        moreAppsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try{
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID&hl=en")));
                        }
                        catch(android.content.ActivityNotFoundException anfe){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en")));
                        }
                    }
                }
        );

        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With no drawable in the preview, the tap only shows a toast and shares
                        // nothing.
                        if (quotePreview.getDrawable() == null) {
                            Toast.makeText(FinalActivity.this, "NO IMAGE", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Re-read on each tap so the shared picture is the one currently shown.
                        shareBitmap = ((BitmapDrawable)quotePreview.getDrawable()).getBitmap();


                        try {

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                            // The target folder is "Kwote Art/Quotes" under the external storage
                            // root; it is created below when missing.
                            File saveFile = new File( Environment.getExternalStorageDirectory() + File.separator + "Kwote Art" + File.separator + "Quotes" + File.separator);
                            // The name embeds the current date and time in the device's default
                            // locale format, with slashes made hyphens; shares with the same
                            // formatted time reuse the name, and the later write truncates the
                            // earlier file.
                            String fileName = "Greeting-" + DateFormat.getDateTimeInstance().format(new Date()).replace("/", "-") + ".jpg";

                            File file = new File(saveFile, fileName);
                            if (!saveFile.exists()) {
                                saveFile.mkdirs();
                            }

                            if(!file.exists()) {
                                saveFile.mkdirs();
                            }

                            // Encodes at JPEG quality 100 into memory; the bytes are written to
                            // the file next.
                            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            // try-with-resources closes the stream even when write throws, and
                            // that IOException then reaches the catch below.
                            try (FileOutputStream fo = new FileOutputStream(file)) {
                                fo.write(bytes.toByteArray());
                                fo.flush();
                            }

                            Intent share = new Intent(
                                    Intent.ACTION_SEND);
                            share.setType("*/*");

                            try (FileOutputStream out = new FileOutputStream(file)) {
                                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                            }

                            // FileProvider hands the receiving app a content: URI instead of a
                            // file path. getUriForFile throws IllegalArgumentException when the
                            // authority or the file's folder is not configured for this app's
                            // provider.
                            share.putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(FinalActivity.this, "com.quarorio.kwoteart.provider", file));

                            share.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    getResources().getString(
                                            R.string.app_name));

                            share.putExtra(Intent.EXTRA_TEXT,
                                    "Created By: http://share.example/app");

                            // The chooser makes the user pick the receiving app each time.
                            startActivity(Intent.createChooser(share,
                                    "Share Kwote Art Quotes"));

                        }
                        catch(IOException e) {
                            // On an IOException no chooser opens; the user is told why.
                            e.printStackTrace();
                            Toast.makeText(FinalActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }
        );

        // Offers the picture to apps that accept ACTION_ATTACH_DATA, with "image/jpg" as both type
        // and "mimeType" extra, through a "Set As" chooser.
        profilePicButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (quotePreview.getDrawable() == null) {
                            Toast.makeText(FinalActivity.this, "NO IMAGE", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        shareBitmap = ((BitmapDrawable)quotePreview.getDrawable()).getBitmap();

                        // Each tap inserts a new MediaStore copy to get a URI other apps can read.
                        Uri uri = bitmapToUri(getApplicationContext(), shareBitmap);

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/jpg");
                        intent.putExtra("mimeType", "image/jpg");
                        startActivityForResult(Intent.createChooser(intent, "Set As"),
                                200);
                    }
                }
        );

        quotePreview = (ImageView) findViewById(R.id.ivFinalCardView);
        // The finished image's path comes from "imagePath"; without it the preview stays empty.
        String imagePath = getIntent().getStringExtra("imagePath");
        imageFile = null;
        Log.d("IMAGE PATH", String.valueOf(imagePath));

        if(imagePath != null){
            imageFile = new File(imagePath);
            // A path that points to no file shows a toast and leaves both the preview and
            // shareBitmap empty.
            if(imageFile.exists()){
                Log.d("IMAGE PATH", imagePath);
                // createFromPath decodes the file into a drawable, and the next line takes that
                // drawable's bitmap as the one the download button saves.
                Drawable d = Drawable.createFromPath(imagePath);
                quotePreview.setImageDrawable(d);
                shareBitmap= ((BitmapDrawable)quotePreview.getDrawable()).getBitmap();
            }else{
                Toast.makeText(FinalActivity.this, "FILE DOES NOT EXISTS", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(FinalActivity.this, "NO IMAGE", Toast.LENGTH_SHORT).show();
        }

        // The Handler is tied to the looper of the thread running onCreate, the main thread. The
        // runnable therefore runs on the UI thread 3000 ms later, and isResumed is checked only at
        // that moment.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if(isResumed) {
                        showRatingDialog();
                    }else{
                        Log.d("STATUS", "CANNOT SHOW RATING DIALOG");
                    }
                }catch (Exception e){
                    Log.d("ERROR", e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 3000);

        loadInterstitialAd();
        loadBannerAd();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared so that delayed or callback-driven dialogs are skipped while the activity is
        // paused.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every return to the foreground, including the first one right after onCreate.
        isResumed = true;
    }
}
