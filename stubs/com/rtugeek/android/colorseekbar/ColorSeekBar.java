// Stand-in for the ColorSeekBar library: a horizontal bar of colours with a thumb to pick one.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The bar runs black, through the hue spectrum (red, yellow, green, cyan, blue, magenta), to
 * white, evenly spaced. The thumb starts at the left end, so the colour before any touch is black.
 * A touch or slide moves the thumb to the touched spot and reports the colour there.
 */
public class ColorSeekBar extends View {

    /** Largest bar position: positions run 0 (left end) to 100 (right end). */
    public static final int MAX_POSITION = 100;

    /** Reported as the alpha bar position: there is no alpha bar, colours are always opaque. */
    public static final int NO_ALPHA_BAR = 255;

    private static final int[] COLORS = {
            0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF
    };

    /**
     * Called when the user picks a colour: colorBarPosition is the thumb's place from 0 to
     * MAX_POSITION (rounded), alphaBarPosition is always NO_ALPHA_BAR, and color is the opaque
     * colour at the thumb, the same as getColor().
     */
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;
    private float thumbFraction;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the thumb. */
    public int getColor() {
        return colorAt(thumbFraction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = thumbRadius();
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = radius / 2;
        barRect.set(getPaddingLeft() + radius, centerY - half,
                w - getPaddingRight() - radius, centerY + half);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        canvas.drawRoundRect(barRect, radius / 2, radius / 2, barPaint);
        float x = barRect.left + thumbFraction * barRect.width();
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, barRect.centerY(), radius - ringPaint.getStrokeWidth(), thumbPaint);
        canvas.drawCircle(x, barRect.centerY(), radius - ringPaint.getStrokeWidth(), ringPaint);
    }

    /**
     * DOWN always reports the touched colour; MOVE reports it whenever the colour changes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int oldColor = getColor();
        float fraction = barRect.width() > 0 ? (event.getX() - barRect.left) / barRect.width() : 0;
        thumbFraction = Math.max(0, Math.min(1, fraction));
        invalidate();
        int color = getColor();
        if (listener != null && (action == MotionEvent.ACTION_DOWN || color != oldColor)) {
            listener.onColorChangeListener(Math.round(thumbFraction * MAX_POSITION), NO_ALPHA_BAR, color);
        }
        return true;
    }

    private float thumbRadius() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? h / 2f : 16 * density;
    }

    /** The colour at a fraction (0 to 1) along the bar, matching the drawn gradient. */
    private static int colorAt(float fraction) {
        float scaled = fraction * (COLORS.length - 1);
        int i = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(mix(Color.red(from), Color.red(to), t),
                mix(Color.green(from), Color.green(to), t),
                mix(Color.blue(from), Color.blue(to), t));
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
