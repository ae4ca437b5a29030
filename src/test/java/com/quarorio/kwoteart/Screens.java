package com.quarorio.kwoteart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quarorio.kwoteart.activities.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers the tests share: Robolectric's clock, the editor as the template grid opens it, pictures. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper in 50 ms steps, letting background work (Picasso) deliver, until done. */
    static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Opens the editor with the intent the template grid sends for template imageId. */
    static ActivityController<DashboardActivity> openEditor(int imageId) {
        Intent intent = new Intent().putExtra("imageId", imageId);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup();
    }

    /** Writes a picture of the activity's window to target/screens/name.png, to look at. */
    static File picture(Activity activity, String name) throws IOException {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
