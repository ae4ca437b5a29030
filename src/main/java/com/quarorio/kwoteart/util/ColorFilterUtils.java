package com.quarorio.kwoteart.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the background image, each built from the filter seek bar's value. Colour
 * channels are on the 0..255 scale of ColorMatrix.
 */
public class ColorFilterUtils {

    /**
     * Adds value to red, green and blue, so 0 leaves the image unchanged and 100 lightens it by
     * 100 of 255.
     */
    public static ColorFilter adjustBrightness(int value) {
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
    }

    /**
     * Scales red, green and blue about their middle, 128, by factor: 1 leaves the image
     * unchanged, 2 doubles each channel's distance from the middle, 0 makes it flat grey.
     */
    public static ColorFilter adjustContrast(float factor) {
        float offset = 128 * (1 - factor);
        return new ColorMatrixColorFilter(new float[]{
                factor, 0, 0, 0, offset,
                0, factor, 0, 0, offset,
                0, 0, factor, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Scales the saturation by value / 50: 0 gives greys, 50 leaves the image unchanged and 100
     * doubles the saturation.
     */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value / 50f);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Rotates the hue by degrees around the grey axis, keeping each colour's luminance, so 0 and
     * 360 leave the image unchanged and 180 turns red towards cyan.
     */
    public static ColorFilter adjustHue(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return new ColorMatrixColorFilter(new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
