/*
 * Drives the editor's bottom panels through their views on a running DashboardActivity. It checks
 * what each control does to the quote TextView (mytv) or to the background ImageView
 * (ivMainImage). Every test starts with open, which waits until the quote and the chosen panel's
 * view have a size, since later touches and checks use those sizes. Text-styling tests first mark
 * the first word by touching it, then read the span or colour at character 0. Background checks
 * either sample pixels of the drawable's bitmap or compare colour-matrix arrays.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.util.ColorFilterUtils;
import com.quarorio.kwoteart.util.CustomTypefaceSpan;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.ExternalResource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The format, font family, font colour, background and filter panels of the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {
    /**
     * A template server shared by every test in the class; it is started once before them and
     * stopped after them.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.templateServer();

    @Test
    public void formatPanelSetsSizeLineSpacingAndAlignment() throws Exception {
        DashboardActivity a = open(R.id.menu_format_text, R.id.csbFontSeekBar);
        TextView tv = a.findViewById(R.id.mytv);
        SeekBar bar = a.findViewById(R.id.csbFontSeekBar);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlFormatFontLayout).getVisibility());

        // The font bar starts in size mode, where its progress is the text size in sp, here 12.
        bar.setProgress(12);
        assertEquals(sp(a, 12), tv.getTextSize(), 0.01f);
        // Switching the bar to line spacing must leave the size alone. Progress 76 gives a
        // multiplier of 76/50.5, about 1.505, with no extra pixels.
        a.findViewById(R.id.ivFontSpacing).performClick();
        bar.setProgress(76);
        assertEquals(76 / 50.5f, tv.getLineSpacingMultiplier(), 1e-4f);
        assertEquals("no extra pixels", 0f, tv.getLineSpacingExtra(), 0f);
        assertEquals(sp(a, 12), tv.getTextSize(), 0.01f);
        // Back in size mode, progress 20 gives 20sp while the spacing set before is kept.
        a.findViewById(R.id.ivFontSize).performClick();
        bar.setProgress(20);
        assertEquals(sp(a, 20), tv.getTextSize(), 0.01f);
        assertEquals(76 / 50.5f, tv.getLineSpacingMultiplier(), 1e-4f);

        // Right and left alignment keep vertical centring; centre uses Gravity.CENTER, which
        // covers both axes.
        a.findViewById(R.id.ivFontRightAlignment).performClick();
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, tv.getGravity());
        a.findViewById(R.id.ivFontLeftAlignment).performClick();
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, tv.getGravity());
        a.findViewById(R.id.ivFontCenterAlignment).performClick();
        assertEquals(Gravity.CENTER, tv.getGravity());
    }

    @Test
    public void fontFamilyRowSetsHighlightFontAndReopeningKeepsOneCopyOfTheList() throws Exception {
        DashboardActivity a = open(R.id.menu_font_family, R.id.rvFontFamily);
        TextView tv = highlightFirstWord(a);
        RecyclerView list = a.findViewById(R.id.rvFontFamily);
        // The font list holds 80 rows when it is first opened.
        assertEquals(80, list.getAdapter().getItemCount());
        // Row views exist only after layout, so the test waits for row 2 to be bound before
        // reading its typeface.
        assertTrue(Screens.runUntil(() -> list.findViewHolderForAdapterPosition(2) != null, 2000));
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        Typeface rowFace = ((TextView) row.findViewById(R.id.tvQuotes)).getTypeface();
        // The row's face must differ from the first word's before the click, so the later
        // assertSame shows that the click made the change.
        assertNotSame(rowFace, firstWordFace(tv));

        row.findViewById(R.id.rlItemFontFamily).performClick();
        assertSame(rowFace, firstWordFace(tv));

        // Closing the panel empties the adapter. Reopening must fill it back to 80 rows, not add a
        // second 80.
        a.findViewById(R.id.ivDragFontFamily).performClick();
        assertTrue(Screens.runUntil(() -> list.getAdapter().getItemCount() == 0, 1000));
        a.findViewById(R.id.menu_font_family).performClick();
        assertEquals(80, list.getAdapter().getItemCount());
    }

    @Test
    public void colourPickerSetsHighlightColourAndAlphaSliderItsAlpha() throws Exception {
        DashboardActivity a = open(R.id.menu_font_colors, R.id.cpvColorSelection);
        TextView tv = highlightFirstWord(a);
        View picker = a.findViewById(R.id.cpvColorSelection);
        // A touch at the picker's left edge, half-way down, picks opaque red, 0xFFFF0000.
        Screens.touch(picker, MotionEvent.ACTION_DOWN, 0, picker.getHeight() / 2f, 0, 0);
        assertEquals(0xFFFF0000, Screens.colorAt(tv, 0));
        ((SeekBar) a.findViewById(R.id.sbAlphaSlider)).setProgress(52);
        // Alpha progress 52 gives alpha 0x80 and keeps red's RGB.
        assertEquals(0x80FF0000, Screens.colorAt(tv, 0));
    }

    @Test
    public void alphaSliderBandsAndBandEdgesKeepPreviousAlpha() throws Exception {
        DashboardActivity a = open(R.id.menu_font_colors, R.id.sbAlphaSlider);
        TextView tv = highlightFirstWord(a);
        SeekBar alpha = a.findViewById(R.id.sbAlphaSlider);
        // Pairs of progress and expected alpha, applied in this order. 52 gives 0x80; 10 sits on a
        // band edge and keeps the 0x80 set before it; 100 gives fully transparent 0x00; 0 gives
        // opaque 0xFF. Reordering the rows changes what the edge case keeps.
        int[][] progressAlpha = {{52, 0x80}, {10, 0x80}, {100, 0x00}, {0, 0xFF}};
        for (int[] step : progressAlpha) {
            alpha.setProgress(step[0]);
            assertEquals("progress " + step[0], step[1], Color.alpha(Screens.colorAt(tv, 0)));
        }
    }

    @Test
    public void colourBarAndSwatchesPaintSolidAndGradientBackgrounds() throws Exception {
        DashboardActivity a = open(R.id.menu_bg_gradients, R.id.colorSeekBar);
        View bar = a.findViewById(R.id.colorSeekBar);
        ImageView image = a.findViewById(R.id.ivMainImage);
        // A colour picked 40% along the bar fills the whole background, so the top and bottom
        // pixels both match it.
        int colour = pick(bar, 0.4f);
        assertNotEquals(Color.BLACK, colour);
        assertBackground(image, colour, colour);

        // The swatches set the bottom end of a gradient while the top keeps the picked colour. A
        // new pick then changes only the top, and solid makes both ends the current pick again.
        a.findViewById(R.id.ivGradientWhiteBG).performClick();
        assertBackground(image, colour, Color.WHITE);
        a.findViewById(R.id.ivGradientBlackBG).performClick();
        assertBackground(image, colour, Color.BLACK);
        int other = pick(bar, 0.7f);
        assertNotEquals(colour, other);
        assertBackground(image, other, Color.BLACK);
        a.findViewById(R.id.ivSolidBG).performClick();
        assertBackground(image, other, other);
    }

    @Test
    public void filterButtonsAndBarPutEachFilterOnTheBackgroundAndBlurOnRelease() throws Exception {
        DashboardActivity a = open(R.id.menu_bg_gradients, R.id.colorSeekBar);
        // A background colour is picked first so that the image holds a bitmap for the filters and
        // the blur to work on.
        pick(a.findViewById(R.id.colorSeekBar), 0.4f);
        a.findViewById(R.id.menu_bg_filters).performClick();
        SeekBar bar = a.findViewById(R.id.skbAdjust);
        // Waits for the adjust bar to get a width, because the blur step touches it at half its
        // width.
        assertTrue(Screens.runUntil(() -> bar.getWidth() > 0, 2000));
        ImageView image = a.findViewById(R.id.ivMainImage);

        // Each button points the shared bar at one filter. The expected filter is built from the
        // same progress, with contrast taken as progress/50.5, so 75 gives about 1.485.
        filter(a, R.id.iv_effect_brightness, 40, ColorFilterUtils.adjustBrightness(40));
        filter(a, R.id.iv_effect_contrast, 75, ColorFilterUtils.adjustContrast(75 / 50.5F));
        filter(a, R.id.iv_effect_saturation, 80, ColorFilterUtils.adjustSaturation(80));
        filter(a, R.id.iv_effect_hue, 30, ColorFilterUtils.adjustHue(30));

        // Releasing the bar with blur chosen must replace the image's bitmap with a new one of the
        // same size.
        Bitmap before = bitmap(image);
        a.findViewById(R.id.iv_effect_blur).performClick();
        Screens.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0, 0);
        Screens.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0, 0);
        Bitmap after = bitmap(image);
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
    }

    private static DashboardActivity open(int menu, int panelView) throws InterruptedException {
        DashboardActivity a = Screens.openEditor(1).get();
        TextView tv = a.findViewById(R.id.mytv);
        // Waits, within a limit, for the quote view to be laid out, and after the menu click waits
        // again for the panel's view.
        assertTrue(Screens.runUntil(() -> tv.getWidth() > 0, 3000));
        a.findViewById(menu).performClick();
        View v = a.findViewById(panelView);
        assertTrue(Screens.runUntil(() -> v.getWidth() > 0 && v.getHeight() > 0, 3000));
        return a;
    }

    private static TextView highlightFirstWord(DashboardActivity a) {
        TextView tv = a.findViewById(R.id.mytv);
        // A touch at the view's top-left corner falls on the first word and highlights it. The
        // assertion checks that it starts black, the baseline the font and colour tests change.
        Screens.touch(tv, MotionEvent.ACTION_DOWN, 0, 0, 0, 0);
        assertEquals(Color.BLACK, Screens.colorAt(tv, 0));
        return tv;
    }

    private static int pick(View colourBar, float fraction) {
        // Touches the bar at the given fraction of its width, half-way down, and returns the
        // colour the bar reports after that touch.
        Screens.touch(colourBar, MotionEvent.ACTION_DOWN, colourBar.getWidth() * fraction, colourBar.getHeight() / 2f, 0, 0);
        return ((com.rtugeek.android.colorseekbar.ColorSeekBar) colourBar).getColor();
    }

    private static Typeface firstWordFace(TextView tv) {
        TextPaint paint = new TextPaint();
        ((Spanned) tv.getText()).getSpans(0, 1, CustomTypefaceSpan.class)[0].updateDrawState(paint);
        return paint.getTypeface();
    }

    private static float sp(DashboardActivity a, float size) {
        // Converts sp to pixels with the activity's display metrics, the unit getTextSize reports.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
    }

    private static Bitmap bitmap(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static void assertBackground(ImageView image, int top, int bottom) {
        Bitmap b = bitmap(image);
        // Samples the middle column at the top row and at the bottom row.
        assertNear(top, b.getPixel(b.getWidth() / 2, 0));
        assertNear(bottom, b.getPixel(b.getWidth() / 2, b.getHeight() - 1));
    }

    private static void assertNear(int expected, int actual) {
        // Compares one byte at a time: shift 0 is blue, 8 green, 16 red and 24 alpha. Each channel
        // may differ by up to 6.
        for (int shift = 0; shift < 32; shift += 8) {
            int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
            assertTrue(String.format("expected %08X got %08X", expected, actual), diff <= 6);
        }
    }

    private static void filter(DashboardActivity a, int button, int progress, ColorFilter expected) {
        a.findViewById(button).performClick();
        ((SeekBar) a.findViewById(R.id.skbAdjust)).setProgress(progress);
        // Compares the 20 matrix entries exactly, with delta 0, so the panel must build its filter
        // from the same numbers as ColorFilterUtils.
        assertArrayEquals(matrix(expected), matrix(((ImageView) a.findViewById(R.id.ivMainImage)).getColorFilter()), 0f);
    }

    private static float[] matrix(ColorFilter filter) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(m);
        return m.getArray();
    }
}
