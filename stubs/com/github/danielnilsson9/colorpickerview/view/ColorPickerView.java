// Stand-in for the ColorPickerView library: a colour field where a touch picks the colour under it.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue runs across the width (red, yellow, green, cyan, blue, magenta, back to red). Down the
 * height the colour goes from white at the top, to the full hue in the middle, to black at the
 * bottom. Every DOWN or MOVE touch picks the opaque colour under it and reports it.
 */
public class ColorPickerView extends View {

    private static final int[] HUES = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };

    /** Called with the picked opaque colour. */
    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float markerX = -1;
    private float markerY = -1;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (160 * density);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        // White fading out over the top half, black fading in over the bottom half.
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{0xFFFFFFFF, 0x00FFFFFF, 0x00000000, 0xFF000000},
                new float[]{0, 0.5f, 0.5f, 1}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (markerX >= 0) {
            canvas.drawCircle(markerX, markerY, 6 * density, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        markerX = Math.max(0, Math.min(getWidth(), event.getX()));
        markerY = Math.max(0, Math.min(getHeight(), event.getY()));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colorAt(fraction(markerX, getWidth()), fraction(markerY, getHeight())));
        }
        return true;
    }

    private static float fraction(float value, int size) {
        return size > 0 ? value / size : 0;
    }

    /** The colour at fractions (0 to 1) across and down the field, matching what is drawn. */
    private static int colorAt(float across, float down) {
        float scaled = across * (HUES.length - 1);
        int i = Math.min((int) scaled, HUES.length - 2);
        float t = scaled - i;
        float[] rgb = new float[3];
        for (int c = 0; c < 3; c++) {
            int shift = 16 - 8 * c;
            float from = (HUES[i] >> shift) & 0xFF;
            float to = (HUES[i + 1] >> shift) & 0xFF;
            float hue = from + (to - from) * t;
            if (down < 0.5f) {
                rgb[c] = 255 + (hue - 255) * (down * 2);
            } else {
                rgb[c] = hue * (1 - (down - 0.5f) * 2);
            }
        }
        return Color.rgb(Math.round(rgb[0]), Math.round(rgb[1]), Math.round(rgb[2]));
    }
}
