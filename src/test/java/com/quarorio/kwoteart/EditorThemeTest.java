/*
 * Opens the editor on several templates and checks the quote text, its size and colour, the
 * background fetched from the template server, and the bitmap the editor keeps. A fresh server
 * starts before each test and stops after it. The offline test shuts the server down itself and
 * clears the field, so the cleanup skips it. Expected background colours come from the app's
 * bundled template assets. The editor's private cachedBitmap field is read by reflection.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.util.UiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import templateserver.TemplateServer;

/** The editor opens on a template, and the theme strip changes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorThemeTest {
    private TemplateServer server;

    @Before
    public void startServer() throws Exception {
        server = TemplateServer.start();
    }

    @After
    public void stopServer() {
        // The field is null when a test has already stopped the server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void editorOpensOnTemplateWithItsStyleAndServerImage() throws Exception {
        DashboardActivity editor = Screens.openEditor(7).get();
        TextView text = editor.findViewById(R.id.mytv);
        // Template 7 opens on the default prompt, compared after trimming its surrounding spaces.
        assertEquals(editor.getString(R.string.dttwt), text.getText().toString().trim());
        // The text size is grown until the prompt is at least as wide as the screen.
        assertTrue("grown to the screen width",
                text.getPaint().measureText(text.getText().toString().trim()) >= UiUtils.getScreenWidth(editor));
        // Template 7's text colour is at index 6 of the zero-based colour list.
        assertEquals(Color.parseColor(UiUtils.getTextColor(6)), Screens.colorAt(text, 0));

        ImageView image = editor.findViewById(R.id.ivMainImage);
        // Waits up to 5 s for the server's picture to arrive as a BitmapDrawable.
        assertTrue(Screens.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 5000));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The served picture's centre pixel must equal the top-left pixel of assets/images/7.png.
        assertEquals(templateColor(editor, 7), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The editor keeps the very bitmap it shows, so assertSame checks identity, not equal
        // pixels.
        assertSame(shown, cachedBitmap(editor));
        // A dialog was opened during loading, and it must be closed once the image is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void themeStripAppliesTappedThemesStyleAndImage() throws Exception {
        DashboardActivity editor = Screens.openEditor(1).get();
        RecyclerView strip = editor.findViewById(R.id.rvBackgroundTheme);
        assertEquals(60, strip.getAdapter().getItemCount());
        ImageView image = editor.findViewById(R.id.ivMainImage);
        int twelve = templateColor(editor, 12);

        // Two taps in a row: first position 3, then position 11 after scrolling it into view. The
        // later tap must win.
        strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivBabyShowerImage).performClick();
        strip.scrollToPosition(11);
        Screens.runUntil(() -> strip.findViewHolderForAdapterPosition(11) != null, 1000);
        strip.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.ivBabyShowerImage).performClick();

        assertTrue(Screens.runUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == twelve, 5000));
        // The text likewise takes colour index 11, which is template 12's.
        assertEquals(Color.parseColor(UiUtils.getTextColor(11)), Screens.colorAt(editor.findViewById(R.id.mytv), 0));
    }

    @Test
    public void failedLoadWhileOfflineSaysSo() throws Exception {
        // Takes the server away and marks every network disconnected, so the load must fail.
        server.stop();
        server = null;
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : network.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        DashboardActivity editor = Screens.openEditor(60).get();

        assertTrue(Screens.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("Internet connection not available!", ShadowToast.getTextOfLatestToast());
        // The loading dialog is closed even though the load failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was loaded, so nothing is cached.
        assertEquals(null, cachedBitmap(editor));
    }

    /**
     * Reads the top-left pixel of assets/images/n.png, the colour the tests expect in the picture
     * served for template n.
     */
    private static int templateColor(Context context, int n) throws Exception {
        return BitmapFactory.decodeStream(context.getAssets().open("images/" + n + ".png")).getPixel(0, 0);
    }

    /**
     * Reads DashboardActivity's private cachedBitmap field by reflection; renaming that field
     * makes this throw NoSuchFieldException.
     */
    static Bitmap cachedBitmap(DashboardActivity editor) throws Exception {
        Field field = DashboardActivity.class.getDeclaredField("cachedBitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(editor);
    }
}
