/*
 * Checks the app's first two screens. The home screen has a pulsing icon, a background and two ad
 * slots, and its start button opens the template grid. Each of the grid's 60 cells opens the
 * editor with a template number. The icon animation is stepped one main-looper task at a time,
 * while images loaded in the background are waited for with Screens.runUntil. Started activities
 * and transition animations are read from the activity shadows.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.activities.HomeScreenActivity;
import com.quarorio.kwoteart.activities.SelectTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import org.robolectric.annotation.GraphicsMode;

/** The home screen, and the template grid that opens the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndTemplatesTest {

    @Test
    public void homeShowsPulsingIconAndEmptyAdSlotsAndStartOpensTemplates() throws Exception {
        // The screen is only created, not started, so the icon animation can be stepped before the
        // rest of the lifecycle runs.
        ActivityController<HomeScreenActivity> launch = Robolectric.buildActivity(HomeScreenActivity.class).create();
        ImageView icon = launch.get().findViewById(R.id.ivBGIcon);
        // Frame by frame, the pulse grows the icon towards 1.2 and, reversing, shrinks it back.
        assertTrue("icon grows", frames(() -> icon.getScaleX() > 1.1f));
        // Falling below 1.05 after passing 1.1 shows that the pulse reverses instead of stopping
        // at its peak.
        assertTrue("icon shrinks", frames(() -> icon.getScaleX() < 1.05f));
        HomeScreenActivity home = launch.start().resume().visible().get();
        ImageView background = home.findViewById(R.id.ivBGHomeScreen);
        assertTrue(Screens.runUntil(() -> background.getDrawable() != null, 3000));
        // The test checks only that both ad views are visible, not that an ad loads.
        for (int id : new int[]{R.id.adViewOne, R.id.adViewTwo}) {
            AdView slot = home.findViewById(id);
            assertEquals(View.VISIBLE, slot.getVisibility());
        }

        home.findViewById(R.id.ivStart).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectTemplateActivity.class.getName(), next.getComponent().getClassName());
        // The grid slides in from the right.
        assertEquals(R.anim.right_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }

    /**
     * Runs at most 100 main-looper tasks, stops as soon as done holds, and returns done's final
     * value.
     */
    private static boolean frames(BooleanSupplier done) {
        for (int frame = 0; frame < 100 && !done.getAsBoolean(); frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return done.getAsBoolean();
    }

    @Test
    public void gridShowsSixtyTemplatesAndEachOpensTheEditorWithItsNumber() throws Exception {
        SelectTemplateActivity grid = Robolectric.buildActivity(SelectTemplateActivity.class).setup().get();
        RecyclerView templates = grid.findViewById(R.id.rvBabyShowerTemplates);
        assertEquals(60, templates.getAdapter().getItemCount());
        ImageView background = grid.findViewById(R.id.ivFragmentFirstBG);
        assertTrue(Screens.runUntil(() -> background.getDrawable() != null, 3000));

        // Grid positions count from 0 and template numbers from 1. So position 1 opens template 2,
        // and the last position, 59, opens template 60.
        assertEquals(2, tapTemplate(grid, templates, 1));
        assertEquals(60, tapTemplate(grid, templates, 59));
    }

    /**
     * Scrolling only asks for a layout. Measuring and laying out the list at its current size
     * makes the cell at this position exist before it is looked up.
     */
    private static int tapTemplate(SelectTemplateActivity grid, RecyclerView templates, int position) {
        templates.scrollToPosition(position);
        templates.measure(View.MeasureSpec.makeMeasureSpec(templates.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(templates.getHeight(), View.MeasureSpec.EXACTLY));
        templates.layout(templates.getLeft(), templates.getTop(), templates.getRight(), templates.getBottom());
        RecyclerView.ViewHolder cell = templates.findViewHolderForAdapterPosition(position);
        cell.itemView.findViewById(R.id.ivBabyShowerImage).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Returns -1 if the intent carries no template number.
        return next.getIntExtra("imageId", -1);
    }

    @Test
    public void upAndBackLeaveTheGridWithTheirAnimation() {
        SelectTemplateActivity grid = Robolectric.buildActivity(SelectTemplateActivity.class).setup().get();
        // Up finishes the grid, with left_in as the enter animation.
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        assertTrue(grid.isFinishing());
        assertEquals(R.anim.left_in, shadowOf(grid).getPendingTransitionEnterAnimationResourceId());

        SelectTemplateActivity other = Robolectric.buildActivity(SelectTemplateActivity.class).setup().get();
        // Back also finishes the grid, with right_out as the exit animation, and opens no other
        // screen.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(R.anim.right_out, shadowOf(other).getPendingTransitionExitAnimationResourceId());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
