/*
 * Drives the editor's quote view with Robolectric touch events and checks the results in the
 * text's spans and in the view's position and size. Every test opens template 3 through
 * Screens.openEditor, which needs the template server that the class rule keeps running for the
 * whole class. Each tap lands on a character's pixel position from Screens.pointOf. Colours are
 * read from the ForegroundColorSpan over one character, after checking that exactly one
 * CustomTypefaceSpan covers it. Drags use single-finger events, and pinches add a second pointer
 * through twoFingers.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.util.CustomTypefaceSpan;
import com.quarorio.kwoteart.util.UiUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.ExternalResource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Highlighting words with a tap, moving and sizing the text with fingers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextTest {
    /**
     * Started once before the first test and stopped after the last, so every editor opened here
     * can fetch its template background.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.templateServer();

    // Template 3 writes its text in #e8ab0c and highlights in white.
    private static final int TEXT = Color.parseColor(UiUtils.getTextColor(2));
    /**
     * The colour lists are indexed from zero, so index 2 holds template 3's colours.
     */
    private static final int HIGHLIGHT = Color.parseColor(UiUtils.getHighlightColor(2));

    /**
     * Fails unless exactly one CustomTypefaceSpan covers the character at offset, so a toggle that
     * stacks a second span is caught before the colour is read.
     */
    private static int colorAt(TextView text, int offset) {
        assertEquals(1, ((Spanned) text.getText()).getSpans(offset, offset + 1, CustomTypefaceSpan.class).length);
        return Screens.colorAt(text, offset);
    }

    /**
     * Taps 2 px inside the character at offset, then lets 400 ms pass so the next tap is not
     * joined into a double tap.
     */
    private static void tapAt(TextView text, int offset) {
        Screens.tap(text, Screens.pointOf(text, offset));
    }

    @Test
    public void tappingWordsTogglesTheirHighlight() {
        TextView text = Screens.openEditor(3).get().findViewById(R.id.mytv);
        // "Double Tap To Write Text"
        tapAt(text, 8);
        // The checks read offsets next to the tapped ones, so they pass only if the highlight
        // reaches past the single tapped character, while offsets 0 and 11 keep the text colour.
        tapAt(text, 16);
        assertEquals(HIGHLIGHT, colorAt(text, 7));
        assertEquals(HIGHLIGHT, colorAt(text, 14));
        assertEquals(TEXT, colorAt(text, 0));
        assertEquals(TEXT, colorAt(text, 11));

        // Tapping the same word again returns it to the text colour and leaves the other
        // highlighted word as it was.
        tapAt(text, 8);
        assertEquals(TEXT, colorAt(text, 7));
        assertEquals(HIGHLIGHT, colorAt(text, 14));
    }

    @Test
    public void firstWordMiddleWordAndAuthorToggleEachOnTheirOwn() {
        DashboardActivity editor = Screens.openEditor(3).get();
        TextView text = editor.findViewById(R.id.mytv);
        editor.findViewById(R.id.menu_pick_quote).performClick();
        // Lets the main looper run so the picker's fields exist before they are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.edtEditQuote)).setText("Stay hungry, stay kind");
        ((EditText) editor.findViewById(R.id.edtEditAuthor)).setText("Ann Lee");
        editor.findViewById(R.id.ivDoneQuoteFragment).performClick();
        // The shown string pins the layout Done produces: the quote padded with spaces, then the
        // author on a new line after a hyphen, with the space in the name turned into an
        // underscore.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = text.getText().toString();
        assertEquals(" Stay hungry, stay kind \n-Ann_Lee", shown);
        // Lands inside the author name, at offset 27 here: the quote line takes offsets 0 to 23,
        // the newline is 24, the hyphen 25 and the name's first letter 26.
        int author = shown.indexOf('-') + 2;

        // Tapping "Stay" at offset 2 highlights it from offset 1, while "hungry", starting at
        // offset 6, keeps the text colour until it is tapped itself.
        tapAt(text, 2);
        assertEquals(HIGHLIGHT, colorAt(text, 1));
        assertEquals(TEXT, colorAt(text, 6));
        tapAt(text, 8);
        assertEquals(HIGHLIGHT, colorAt(text, 6));
        assertEquals(TEXT, colorAt(text, author));

        // Highlighting the author leaves the quote's highlights alone, and the lower-case "stay"
        // at offset 14 stays unhighlighted even though "Stay" is.
        tapAt(text, author);
        assertEquals(HIGHLIGHT, colorAt(text, author));
        assertEquals(HIGHLIGHT, colorAt(text, 1));
        assertEquals(TEXT, colorAt(text, 14));
        tapAt(text, author);
        assertEquals(TEXT, colorAt(text, author));
    }

    @Test
    public void wordsWithRegexSignsToggleLikeAnyOther() {
        DashboardActivity editor = Screens.openEditor(3).get();
        TextView text = editor.findViewById(R.id.mytv);
        // setQuoteText adds the padding spaces itself, as the next check shows.
        editor.setQuoteText(" Stay 1+1 {calm}");
        assertEquals(" Stay 1+1 {calm} ", text.getText().toString());
        // Offset 7 is the plus sign in "1+1" and offset 12 lies in "{calm}". Both words are then
        // highlighted from their first characters, offsets 6 and 10.
        tapAt(text, 7);
        tapAt(text, 12);
        assertEquals(HIGHLIGHT, colorAt(text, 6));
        assertEquals(HIGHLIGHT, colorAt(text, 10));
        assertEquals(TEXT, colorAt(text, 1));
    }

    @Test
    public void oneFingerDragsAndTwoFingersPinchTheSize() {
        DashboardActivity editor = Screens.openEditor(3).get();
        TextView text = editor.findViewById(R.id.mytv);
        float x = text.getX();
        float y = text.getY();
        long t = SystemClock.uptimeMillis();
        // A one-finger drag from (50, 50) to (80, 70) must move the view by the same 30 and 20
        // pixels.
        Screens.touch(text, MotionEvent.ACTION_DOWN, 50, 50, t, t);
        Screens.touch(text, MotionEvent.ACTION_MOVE, 80, 70, t, t + 20);
        Screens.touch(text, MotionEvent.ACTION_UP, 80, 70, t, t + 40);
        assertEquals(x + 30, text.getX(), 0.01);
        assertEquals(y + 20, text.getY(), 0.01);

        // getTextSize returns pixels, so each expected sp value is multiplied by the density.
        float density = editor.getResources().getDisplayMetrics().density;
        // The fingers start 100 px apart and spread to 300 px. As the message says, that gives a
        // scale of 4 on a 16 sp base, so the size becomes 20 sp.
        pinch(text, 100, 300);
        assertEquals("200 px wider quadruples the scale: 4 + 16 sp", 20 * density, text.getTextSize(), 0.01);
        // A pinch changes only the size; the position left by the drag stays.
        assertEquals(x + 30, text.getX(), 0.01);
        // Closing from 600 px to 0 would push the scale below its floor, so it stops at 0.1 and
        // the size ends at 16.1 sp.
        pinch(text, 600, 0);
        assertEquals("the scale stops at 0.1", 16.1f * density, text.getTextSize(), 0.01);
    }

    /**
     * The first finger goes down alone and the second joins `from` pixels to its right. Both then
     * move until they are `to` apart, and the second lifts before the first. Pending main-looper
     * work runs and the clock moves on 100 ms before the gesture starts.
     */
    private static void pinch(TextView text, int from, int to) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        Screens.touch(text, MotionEvent.ACTION_DOWN, 10, 10, t, t);
        // The pointer index in the action's upper bits marks the finger going down as the second
        // one, index 1.
        twoFingers(text, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, t);
        twoFingers(text, MotionEvent.ACTION_MOVE, to, t);
        twoFingers(text, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, t);
        Screens.touch(text, MotionEvent.ACTION_UP, 10, 10, t, t + 50);
    }

    /**
     * Builds one event with pointer ids 0 and 1 on the row y = 10, the first at x = 10 and the
     * second `apart` pixels to its right, and recycles it after dispatch.
     */
    private static void twoFingers(TextView text, int action, int apart, long downTime) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = 10 + i * apart;
            places[i].y = 10;
        }
        // The event time is ten milliseconds after downTime. The trailing arguments are meta
        // state, button state, x and y precision, device id, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + 10, action, 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
        text.dispatchTouchEvent(event);
        event.recycle();
    }
}
