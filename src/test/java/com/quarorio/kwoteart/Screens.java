package com.quarorio.kwoteart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.DashboardActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import templateserver.TemplateServer;

/** Helpers the tests share: Robolectric's clock, the editor as the template grid opens it, pictures. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper in 50 ms steps, letting background work (Picasso) deliver, until done. */
    static boolean runUntil(BooleanSupplier done, long millis) {
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** The template server stand-in, started before a test class that opens the editor and stopped after. */
    static ExternalResource templateServer() {
        return new ExternalResource() {
            private TemplateServer server;

            @Override
            protected void before() throws IOException {
                server = TemplateServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /**
     * Opens the editor with the intent the template grid sends for template imageId, and lets the
     * template's background arrive from the server.
     */
    static ActivityController<DashboardActivity> openEditor(int imageId) {
        Intent intent = new Intent().putExtra("imageId", imageId);
        ActivityController<DashboardActivity> editor = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        ImageView background = editor.get().findViewById(R.id.ivMainImage);
        runUntil(() -> background.getDrawable() instanceof BitmapDrawable, 3000);
        return editor;
    }

    /** Sends one single-finger touch event to the view, in its own coordinates. */
    static void touch(View view, int action, float x, float y, long downTime, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One tap, then time enough that the next touch is not a double tap. */
    static void tap(View view, float[] at) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, at[0], at[1], t, t);
        touch(view, MotionEvent.ACTION_UP, at[0], at[1], t, t + 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps twice within the double-tap time, as a finger does. */
    static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            touch(view, MotionEvent.ACTION_DOWN, x, y, at, at);
            touch(view, MotionEvent.ACTION_UP, x, y, at, at + 30);
        }
    }

    /** Where the character at offset sits in the text view's own coordinates. */
    static float[] pointOf(TextView text, int offset) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        return new float[]{layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft() + 2,
                (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop()};
    }

    /** The colour the spans give the character at offset. */
    static int colorAt(TextView text, int offset) {
        return ((Spanned) text.getText()).getSpans(offset, offset + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** Writes a small picture of one solid colour to file as PNG. */
    static File png(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return png(file, bitmap);
    }

    private static File png(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes a picture of the activity's window to target/screens/name.png, to look at. */
    static File picture(Activity activity, String name) throws IOException {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return png(new File("target/screens/" + name + ".png"), bitmap);
    }
}
