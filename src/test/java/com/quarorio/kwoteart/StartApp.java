package com.quarorio.kwoteart;

import com.quarorio.kwoteart.activities.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: launches HomeScreenActivity as the launcher
 * does and writes a picture of its window to target/screens/home.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Picasso delivers on Robolectric's clock; its fade-in takes about 300 ms more.
        Screens.runUntil(() -> false, 1500);
        System.out.println("Home screen: " + Screens.picture(activity, "home").getAbsolutePath());
    }
}
