/*
 * Draws a solid overlay colour over the whole view, with a transparent circle punched out of its
 * centre. The overlay is painted into an offscreen bitmap sized to the view, the circle is cleared
 * from that bitmap, and the bitmap is then drawn to the screen. Nothing is drawn until both a
 * circle size and an overlay colour are set, either from XML attributes or from the setters.
 */
package com.dorrevik.pcs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorrevik.pcs.live.general.R;

public class TransparentCircleView extends View {


    /**
     * Both canvases are rebuilt together in onSizeChanged and both wrap overlayBitmap, so drawing
     * through either one writes the same pixels.
     */
    private Canvas bitmapCanvas;
    private Canvas circleCanvas;
    private Bitmap overlayBitmap;
    private Paint overlayPaint;
    private Paint bitmapPaint;
    private Paint clearPaint;
    /**
     * These stay null until configured, and onDraw skips all drawing while either is null.
     */
    private Integer overlayColor;
    private Float circleSize;

    public TransparentCircleView(Context context) {
        super(context);
        initPaints();
    }

    public TransparentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        applyStyledAttributes(attrs);
    }

    public TransparentCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        applyStyledAttributes(attrs);
    }

    /**
     * The circleSize attribute is a diameter already in pixels, and it is halved into a radius:
     * 100px gives radius 50. A size of 0 or a colour of -1 count as not given and leave the field
     * unset.
     */
    private void applyStyledAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes( attrs, R.styleable.TransparentCircleView, 0, 0);
        float size = a.getDimension(R.styleable.TransparentCircleView_circleSize, 0);
        int colour = a.getColor(R.styleable.TransparentCircleView_overlayColor, -1);
        if (size != 0) {
            circleSize = size / 2;
        }
        if (colour != -1) {
            setOverlayColor(colour);
        }
    }

    private void initPaints() {
        overlayPaint = new Paint();
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        // The CLEAR transfer mode sets every pixel it covers to fully transparent. That is how the
        // circle becomes a hole rather than being painted over.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bitmap is only reallocated when a dimension actually changes, and it is ARGB_8888 so
        // it keeps an alpha channel for the hole.
        if (w != oldw || h != oldh) {
            overlayBitmap =
                    Bitmap.createBitmap(w, h,
                            Bitmap.Config.ARGB_8888);

            bitmapCanvas = new Canvas(overlayBitmap);
            circleCanvas = new Canvas(overlayBitmap);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleSize != null && overlayColor != null) {
            drawOverlay();
            // The centre is computed with integer division before conversion, so a width of 301
            // gives 150.0.
            float canvasX = canvas.getWidth() / 2;
            float canvasY = canvas.getHeight() / 2;
            circleCanvas.drawCircle(canvasX, canvasY, circleSize, clearPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
        }
    }

    /**
     * The bitmap is first cleared, then filled with the overlay colour, which removes the previous
     * frame's hole before a new one is cut.
     */
    private void drawOverlay() {
        circleCanvas.drawRect(0, 0,
                circleCanvas.getWidth(),
                circleCanvas.getHeight(), clearPaint);

        circleCanvas.drawRect(0, 0,
                circleCanvas.getWidth(),
                circleCanvas.getHeight(), overlayPaint);
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
        this.overlayPaint.setColor(overlayColor);
    }

    /**
     * The argument is a diameter in dp. It is halved and converted to a pixel radius: 48dp at
     * density 3 gives 72px. Neither setter requests a redraw, so the change appears on the view's
     * next draw.
     */
    public void setCircleSize(float sizeDP) {
        this.circleSize = dpToPx(sizeDP / 2);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
