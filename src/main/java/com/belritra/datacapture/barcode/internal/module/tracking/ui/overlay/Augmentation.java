package com.belritra.datacapture.barcode.internal.module.tracking.ui.overlay;

import android.view.View;

import b.d.b.l;
import b.h_2;

import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode;
import com.belritra.datacapture.core.common.geometry.Anchor;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.common.geometry.PointWithUnit;

/**
 * Augmentation linked to a {@link TrackedBarcode}.
 */
public class Augmentation {

    private TrackedBarcode trackedBarcode;

    private View view;

    private PointWithUnit offset;

    private Anchor anchor;

    /**
     * Create a new {@link Augmentation}.
     *
     * @param trackedBarcode The {@link TrackedBarcode} to augment.
     * @param view The {@link View} used to augment the associated {@link TrackedBarcode}, or null.
     * @param offset The offset to apply to the augmentation's {@link Anchor}.
     * @param anchor The {@link Anchor} representing the point on the tracked barcode to augment.
     */
    public Augmentation(TrackedBarcode trackedBarcode,
                        View view,
                        PointWithUnit offset,
                        Anchor anchor) {
        l.b(trackedBarcode, "trackedBarcode");
        l.b(offset, "offset");
        l.b(anchor, "anchor");
        this.trackedBarcode = trackedBarcode;
        // The view may be null; positioning then leaves this augmentation alone.
        this.view = view;
        this.offset = offset;
        this.anchor = anchor;
    }

    /**
     * Get the linked tracked barcode.
     *
     * @return The {@link TrackedBarcode} linked to the augmentation.
     */
    public final TrackedBarcode getTrackedBarcode() {
        return this.trackedBarcode;
    }

    /**
     * Set the tracked barcode used for the augmentation.
     *
     * @param tracked The {@link TrackedBarcode} to associate to the augmentation.
     */
    public final void setTrackedBarcode(TrackedBarcode tracked) {
        l.b(tracked, "<set-?>");
        this.trackedBarcode = tracked;
    }

    /**
     * Set the view used to augment this tracked barcode.
     *
     * @param view The {@link View} used to augment the associated {@link TrackedBarcode}, or null.
     */
    public final void setView(View view) {
        this.view = view;
    }

    /**
     * Return the current augmentation {@link View}.
     *
     * @return The current {@link View} used to augment the {@link TrackedBarcode} or null
     * if none set.
     */
    public final View getView() {
        return this.view;
    }

    /**
     * Set the offset used for the augmentation.
     *
     * @param offset The offset to apply to the {@link Anchor} of the augmentation.
     */
    public final void setOffset(PointWithUnit offset) {
        l.b(offset, "<set-?>");
        this.offset = offset;
    }

    /**
     * Return the current augmentation offset.
     *
     * @return The {@link PointWithUnit} used to offset the anchor.
     */
    public final PointWithUnit getOffset() {
        return this.offset;
    }

    /**
     * Set the {@link Anchor} of the augmentation.
     *
     * @param anchor The {@link Anchor} used to position the augmentation.
     */
    public final void setAnchor(Anchor anchor) {
        l.b(anchor, "<set-?>");
        this.anchor = anchor;
    }

    /**
     * Return the current augmentation anchor.
     *
     * @return The {@link Anchor} used to position the augmentation.
     */
    public final Anchor getAnchor() {
        return this.anchor;
    }

    /**
     * Return the pixel value of a {@link FloatWithUnit}
     *
     * @param unit                  The value to convert to pixels
     * @param widthPlusMarginsInPx  Length in pixels that a fraction value is relative to
     * @param density               Factor used for DIP conversion
     * @return The converted pixel value
     */
    public static float floatToPixels(FloatWithUnit unit, float widthPlusMarginsInPx, float density) {
        // A null unit is rejected with IllegalStateException rather than being treated as pixels.
        MeasureUnit measureUnit = unit.getUnit();
        if (measureUnit == null) {
            throw (RuntimeException) (new IllegalStateException("Unit of a FloatWithUnit has to be non-null".toString()));
        } else {
            switch (measureUnit) {
                case DIP:
                    // DIP values are scaled by density, so 8 dip at density 2.5 gives 20 px.
                    return unit.getValue() * density;
                case PIXEL:
                    return unit.getValue();
                case FRACTION:
                    // FRACTION is relative to widthPlusMarginsInPx, so 0.25 of 400 px gives 100
                    // px.
                    return unit.getValue() * widthPlusMarginsInPx;
                default:
                    throw new h_2();
            }
        }
    }
}
