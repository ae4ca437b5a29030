/*
 * Opens the screen that shows a finished quote picture, passing the file path in the imagePath
 * extra. The tests check the preview and the download, share, set-as and more-apps buttons, plus a
 * timed rating prompt. Most tests first write an 8 by 8 teal PNG into the app's files directory;
 * others point at a path that does not exist. Results are read from Robolectric's shadows: toasts,
 * content resolver inserts, started activities and dialogs. Messages that are not toasts are found
 * by searching the window's view tree for a TextView with the exact text. idle moves the main
 * looper's clock so that delayed work runs.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.FinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The final screen's preview, download, share, set-as, more apps and rating prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalScreenTest {
    /**
     * Fully opaque, so pixel reads of the PNG copy give the same value back.
     */
    private static final int TEAL = 0xFF208070;

    /**
     * setup runs create, start and resume and makes the screen visible, so everything the screen
     * does on opening has run by the time this returns.
     */
    private static ActivityController<FinalActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("imagePath", path);
        return Robolectric.buildActivity(FinalActivity.class, intent).setup();
    }

    private static FinalActivity openSaved() throws Exception {
        // Screens.png creates the folder if it is missing.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Kwote Art/Quotes/q.png");
        return open(Screens.png(file, TEAL).getAbsolutePath()).get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search that returns true when view, or any view inside it, is a TextView showing
     * exactly this text; plain views and empty groups give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void previewShowsTheSavedPicture() throws Exception {
        ImageView preview = openSaved().findViewById(R.id.ivFinalCardView);
        assertEquals(TEAL, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(4, 4));
    }

    @Test
    public void missingFileToastsAndLeavesThePreviewEmpty() {
        FinalActivity screen = open("/nowhere/q.png").get();
        assertEquals("FILE DOES NOT EXISTS", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) screen.findViewById(R.id.ivFinalCardView)).getDrawable());

        screen.findViewById(R.id.FinalCardIvDownload).performClick();
        // The failure message is checked only after 500 ms have passed on the main looper.
        idle(500);
        assertTrue(shows(screen.getWindow().getDecorView(), "Quote could not be saved"));
        for (int button : new int[]{R.id.FinalCardIvShare, R.id.FinalCardIvProfilePic}) {
            // The toast record is cleared before each click, so the toast read afterwards belongs
            // to that button.
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            assertEquals("NO IMAGE", ShadowToast.getTextOfLatestToast());
        }
        // Without a picture, neither share nor set-as starts another activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void downloadPutsThePictureInTheGalleryAndSaysSo() throws Exception {
        FinalActivity screen = openSaved();
        screen.findViewById(R.id.FinalCardIvDownload).performClick();
        idle(500);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // Exactly one gallery insert, with the display name "Quote Art".
        assertEquals(1, inserts.size());
        assertEquals("Quote Art", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(shows(screen.getWindow().getDecorView(), "Quote Downloaded in Gallery"));
    }

    @Test
    public void shareWritesAJpegAndOffersItThroughTheFileProvider() throws Exception {
        // Japanese dates are written with slashes.
        Locale.setDefault(Locale.JAPAN);
        FinalActivity screen = openSaved();
        screen.findViewById(R.id.FinalCardIvShare).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Kwote Art/Quotes").listFiles();
        assertEquals(1, saved.length);
        // Only the share copy lands in external storage; openSaved wrote its PNG under the app's
        // files directory.
        assertTrue(saved[0].getName().endsWith(".jpg"));
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(4, 4);
        // JPEG is lossy, so the green channel may drift by up to 3 from the teal's.
        assertEquals(Color.green(TEAL), Color.green(pixel), 3);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The send intent is wrapped in a chooser and reaches the copy through the app's
        // FileProvider authority, under the quotes path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        assertEquals("com.quarorio.kwoteart.provider", stream.getAuthority());
        assertEquals("/quotes/" + saved[0].getName(), stream.getPath());
    }

    @Test
    public void setAsStartsTheAttachChooserForResultWithTheGalleryCopy() throws Exception {
        FinalActivity screen = openSaved();
        screen.findViewById(R.id.FinalCardIvProfilePic).performClick();

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // Set-as first copies the picture into the gallery with one insert, then offers that copy.
        assertEquals(1, inserts.size());
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 200, so the outcome comes back to
        // this screen.
        assertEquals(200, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent attach = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI is a row under the inserted gallery URI, so it begins with that URI
        // followed by a slash.
        assertTrue(attach.getData().toString().startsWith(inserts.get(0).getUri() + "/"));
    }

    @Test
    public void moreAppsOpensTheStoreOrElseItsWebPage() throws Exception {
        FinalActivity screen = openSaved();
        View moreApps = screen.findViewById(R.id.FinalCardIvQuaroRio);
        moreApps.performClick();
        // Robolectric is not yet checking whether anything handles the intent, so the store link
        // starts directly.
        assertEquals("market", shadowOf(screen).getNextStartedActivity().getData().getScheme());

        // From here on, starting an intent that nothing resolves fails. The store link can no
        // longer open, and the screen must fall back to the web page, which the registered browser
        // below can handle.
        shadowOf(screen.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        moreApps.performClick();
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void ratingPromptOpensAfterThreeSecondsInFrontAndLeadsToTheStore() throws Exception {
        // The first screen goes to the background after 1 s. Three more seconds pass with no
        // dialog, so the prompt must not appear on a paused screen.
        ActivityController<FinalActivity> hidden = open("/nowhere/q.png");
        idle(1000);
        hidden.pause();
        idle(3000);
        assertNull(ShadowDialog.getLatestDialog());

        FinalActivity screen = openSaved();
        // There is no prompt at 2.9 s but one at 3.1 s, which pins the delay between those two
        // times.
        idle(2900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(200);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertTrue(shows(asked.getWindow().getDecorView(), screen.getString(R.string.enjoyed_ka)));
        // Yes opens a second dialog asking for a store rating. Yes there opens the app's store
        // page.
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(rate.getWindow().getDecorView(), screen.getString(R.string.how_about_rating_it_on_playstore)));
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Uri.parse("market://details?id=com.quarorio.kwoteart"), shadowOf(screen).getNextStartedActivity().getData());
    }
}
