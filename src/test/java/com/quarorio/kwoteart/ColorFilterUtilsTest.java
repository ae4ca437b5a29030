/*
 * Checks each ColorFilterUtils filter by drawing a one-pixel bitmap of a known colour through it
 * and reading the pixel back. Each test pairs a changed result with the neutral setting, which
 * must leave the colour as it was. Channels are compared with a tolerance of one to allow for
 * rounding.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.quarorio.kwoteart.util.ColorFilterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The filter panel's colour filters: brightness, contrast, saturation and hue on a known pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorFilterUtilsTest {
    /**
     * An opaque colour with red 51, green 102 and blue 153.
     */
    private static final int BLUEISH = 0xFF336699;

    private static int filtered(int color, ColorFilter filter) {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(color);
        Bitmap target = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        // The filter acts only while drawing, so the source is drawn onto a second bitmap through
        // the Paint, and that bitmap's pixel is the result.
        new Canvas(target).drawBitmap(source, 0, 0, paint);
        return target.getPixel(0, 0);
    }

    private static void assertRgb(int r, int g, int b, int color) {
        assertEquals(r, Color.red(color), 1);
        assertEquals(g, Color.green(color), 1);
        assertEquals(b, Color.blue(color), 1);
    }

    @Test
    public void brightnessAddsItsValueToEachChannel() {
        // Worked: 51+60 = 111 (0x6F), 102+60 = 162 (0xA2) and 153+60 = 213 (0xD5).
        assertRgb(0x6F, 0xA2, 0xD5, filtered(BLUEISH, ColorFilterUtils.adjustBrightness(60)));
        assertRgb(0x33, 0x66, 0x99, filtered(BLUEISH, ColorFilterUtils.adjustBrightness(0)));
    }

    @Test
    public void contrastScalesTheDistanceFromTheMiddle() {
        // With factor 2 the offset is 128*(1-2) = -128. Red is 2*51-128 = -26, which clamps to 0;
        // green is 2*102-128 = 76 (0x4C); blue is 2*153-128 = 178 (0xB2).
        assertRgb(0x00, 0x4C, 0xB2, filtered(BLUEISH, ColorFilterUtils.adjustContrast(2f)));
        assertRgb(0x33, 0x66, 0x99, filtered(BLUEISH, ColorFilterUtils.adjustContrast(1f)));
    }

    @Test
    public void saturationZeroIsGreyAndFiftyKeepsTheColour() {
        int grey = filtered(BLUEISH, ColorFilterUtils.adjustSaturation(0));
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        assertRgb(0x33, 0x66, 0x99, filtered(BLUEISH, ColorFilterUtils.adjustSaturation(50)));
    }

    @Test
    public void hueHalfTurnMakesRedCyanAndZeroKeepsTheColour() {
        int turned = filtered(Color.RED, ColorFilterUtils.adjustHue(180));
        // Exact hue values are not asserted: red turned half-way must only end with more green and
        // more blue than red.
        assertTrue(Color.green(turned) > Color.red(turned) && Color.blue(turned) > Color.red(turned));
        assertRgb(0x33, 0x66, 0x99, filtered(BLUEISH, ColorFilterUtils.adjustHue(0)));
    }
}
