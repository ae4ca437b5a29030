/*
 * Tests the editor's gallery-then-crop flow, how it handles storage permission answers, what back
 * closes in turn, and saving the finished picture. Activity starts are read from Robolectric's
 * shadow record. openEditor drains what the editor starts on opening, so each test sees only the
 * starts its own clicks cause. Results are fed back with receiveResult, or by calling
 * onActivityResult and onRequestPermissionsResult directly, so no gallery, crop screen or
 * permission dialog actually runs.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.activities.FinalActivity;
import com.quarorio.kwoteart.prefs.WelcomePrefs;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.ExternalResource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

/** A cropped photo as background, permission answers, back, and saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotoAndSaveTest {
    /**
     * Started once for the whole class and stopped after it.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.templateServer();

    /**
     * One-entry answer arrays for onRequestPermissionsResult, matching the single permission in
     * WRITE.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The editor, with the storage permission request it makes on opening taken off the record. */
    private static DashboardActivity openEditor() {
        DashboardActivity editor = Screens.openEditor(5).get();
        lastStarted(editor);
        // Plain activity starts made on opening are dropped as well.
        shadowOf(editor).clearNextStartedActivities();
        return editor;
    }

    /**
     * Pops every recorded for-result start and returns the newest, or null when none was recorded;
     * the record is empty afterwards.
     */
    private static ShadowActivity.IntentForResult lastStarted(DashboardActivity editor) {
        ShadowActivity.IntentForResult last = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(editor).getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        return last;
    }

    /**
     * Clicks the gallery menu item and returns the last for-result start it caused, or null if it
     * started none.
     */
    private static ShadowActivity.IntentForResult pickFromGallery(DashboardActivity editor) {
        editor.findViewById(R.id.menu_pick_image_from_gallery).performClick();
        return lastStarted(editor);
    }

    @Test
    public void galleryPickIsCroppedAndBecomesTheBackground() throws Exception {
        DashboardActivity editor = openEditor();
        // A grant of write storage under request code 3 lets the gallery open.
        editor.onRequestPermissionsResult(3, WRITE, GRANTED);
        ShadowActivity.IntentForResult chooser = pickFromGallery(editor);
        // The gallery opens through a chooser with request code 1 that wraps a GET_CONTENT intent
        // for any image type.
        assertEquals(1, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The menu item stays disabled while a pick is pending, and is enabled again once the crop
        // result arrives.
        assertEquals(false, editor.findViewById(R.id.menu_pick_image_from_gallery).isEnabled());

        // The picked photo is a one-colour PNG in the cache directory, so the crop's input can be
        // matched by URI.
        Uri photo = Uri.fromFile(Screens.png(new File(editor.getCacheDir(), "photo.png"), 0xFF112233));
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The gallery result must go straight on to a uCrop request whose input is the picked
        // photo.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The editor chooses the crop output URI. Writing a PNG of a different colour there shows
        // that the background comes from the cropped file, not from the picked one.
        Screens.png(new File(cropped.getPath()), 0xFF445566);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivMainImage)).getDrawable()).getBitmap();
        assertEquals(0xFF445566, shown.getPixel(1, 1));
        // The shown bitmap must be the same object the editor caches, as read through
        // EditorThemeTest's helper.
        assertSame(shown, EditorThemeTest.cachedBitmap(editor));
        assertTrue(editor.findViewById(R.id.menu_pick_image_from_gallery).isEnabled());
    }

    @Test
    public void pickWithoutImageAndCropErrorEachSaySo() {
        DashboardActivity editor = openEditor();
        editor.onRequestPermissionsResult(3, WRITE, GRANTED);
        ShadowActivity.IntentForResult chooser = pickFromGallery(editor);
        // An OK result with no data URI shows a toast that the image can't be retrieved and starts
        // no crop.
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals(editor.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted(editor));

        // A uCrop error result shows the throwable's message as the toast.
        editor.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAnswersDecideWhetherTheGalleryOpens() {
        // With no stored preferences the app counts as a first launch; the test checks this before
        // opening the editor.
        assertTrue("nothing stored is a first launch", new WelcomePrefs(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
        DashboardActivity editor = openEditor();
        // A denied write answer under code 3 keeps the gallery from opening.
        editor.onRequestPermissionsResult(3, WRITE, DENIED);
        assertNull("denied: no gallery", pickFromGallery(editor));

        // A read grant under code 4 opens it with the usual request code 1.
        editor.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GRANTED);
        assertEquals(1, pickFromGallery(editor).requestCode);

        // After a new denial, the test grants the permission to the app directly. The next pick
        // then opens the gallery, so the permission held at click time counts, not only the last
        // answer.
        editor.onRequestPermissionsResult(3, WRITE, DENIED);
        shadowOf(editor.getApplication()).grantPermissions(WRITE);
        assertEquals("granted later in the settings", 1, pickFromGallery(editor).requestCode);
    }

    @Test
    public void backClosesEditorThenPanelThenAsksToLeave() {
        DashboardActivity editor = openEditor();
        editor.findViewById(R.id.menu_pick_quote).performClick();
        // Idles the main looper so the quote fragment's transaction commits before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // The first back pops the quote fragment and brings the app bar back.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.appBarLayout).getVisibility());

        editor.findViewById(R.id.menu_format_text).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlFormatFontLayout).getVisibility());

        // The second back closes the open format panel but keeps the activity.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.rlFormatFontLayout).getVisibility());
        assertEquals(false, editor.isFinishing());

        // When the editor is not the task root and nothing is left to close, back asks before
        // leaving, and the positive button finishes the editor.
        shadowOf(editor).setIsTaskRoot(false);
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Your changes will be lost"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneRefusesThePlaceholderThenSavesThePictureAndOpensTheFinalScreen() {
        // Japanese dates are written with slashes.
        Locale.setDefault(Locale.JAPAN);
        DashboardActivity editor = openEditor();
        // Done with only the placeholder text shows a toast and starts nothing.
        shadowOf(editor).clickMenuItem(R.id.action_done_quote);
        assertEquals("Please write quote before using it.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.menu_pick_quote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.edtEditQuote)).setText("Keep going");
        editor.findViewById(R.id.ivDoneQuoteFragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a quote is written, done saves the picture and starts FinalActivity with the file
        // path in the imagePath extra.
        shadowOf(editor).clickMenuItem(R.id.action_done_quote);

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("imagePath"));
        // The file goes under the app's files directory, in Kwote Art/Quotes.
        assertEquals(new File(editor.getFilesDir(), "Kwote Art/Quotes"), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(picture);
        // The saved width matches the rlImageLayout view, so that layout is what gets captured.
        assertEquals(editor.findViewById(R.id.rlImageLayout).getWidth(), picture.getWidth());
        assertTrue(editor.isFinishing());
    }
}
