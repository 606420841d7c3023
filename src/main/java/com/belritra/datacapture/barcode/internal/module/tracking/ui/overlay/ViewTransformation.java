package com.belritra.datacapture.barcode.internal.module.tracking.ui.overlay;

import b.d.b.l;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.sdk.common.geometry.PointUtilsKt;
import com.belritra.datacapture.core.internal.sdk.common.geometry.QuadrilateralUtilsKt;
import com.belritra.datacapture.core.internal.sdk.common.geometry.Size2UtilsKt;
import com.belritra.datacapture.core.internal.sdk.extensions.RotationExtensionsKt;

public final class ViewTransformation {

    public static final Companion Companion = new Companion();

    /**
     * Identity has scale 1 and rotation 0, so transform returns its input unchanged.
     */
    private static final ViewTransformation IDENTITY = new ViewTransformation(1.0F, PointUtilsKt.getPOINT_ZERO(), 0);

    private final float scale;

    private final Point rotationPivot;

    private final int rotationDegrees;

    /**
     * Always the same shared instance.
     */
    public static final ViewTransformation identity() {
        return IDENTITY;
    }

    /**
     * Rotates the quadrilateral around the pivot and then scales it.
     * @param quadrilateral the quadrilateral to transform.
     * @return the transformed quadrilateral.
     */
    public final Quadrilateral transform(Quadrilateral quadrilateral) {
        l.b(quadrilateral, "quadrilateral");
        Quadrilateral rotated = quadrilateral;
        // Rotation happens first, around the pivot, and scaling after; swapping the order would
        // move the pivot's effect.
        if (this.rotationDegrees != 0) {
            Quadrilateral rotated2 = QuadrilateralUtilsKt.rotatedDegrees(quadrilateral, this.rotationPivot, this.rotationDegrees);
            rotated = rotated2;
        }
        Quadrilateral scaled = rotated;
        // Rotation 0 or scale exactly 1 skips that step and keeps the same object.
        if (this.scale != 1.0f) {
            Quadrilateral scaled2 = QuadrilateralUtilsKt.scaled(rotated, this.scale);
            scaled = scaled2;
        }
        return scaled;
    }

    public ViewTransformation(float scale, Point rotationPivot, int rotationDegrees) {
        l.b(rotationPivot, "rotationPivot");
        this.scale = scale;
        this.rotationPivot = rotationPivot;
        this.rotationDegrees = rotationDegrees;
    }

    public static final class Companion {
        /**
         * Calculates the transformation between two view states.
         * @param from the previous state of the view.
         * @param to the new state of the view.
         * @return the calculated transformation.
         */
        public final ViewTransformation between(DataCaptureViewSize from, DataCaptureViewSize to) {
            l.b(from, "from");
            l.b(to, "to");
            // No transformation should be made if these sizes are equal.
            return (l.a(from, to)) ? IDENTITY :
                    // Calculating how much the size has changed between the two possibly different
                    // sizes.
                    new ViewTransformation(
                            Math.max(from.getSize().getWidth() / to.getSize().getWidth(),
                                    from.getSize().getHeight() / to.getSize().getHeight()),
                            Size2UtilsKt.getCenter(from.getSize()),
                            // Calculating how much the rotation has changed between the two possibly
                            // different rotation angles.
                            RotationExtensionsKt.toAngle(to.getRotationDegrees())
                                    - RotationExtensionsKt.toAngle(from.getRotationDegrees()));
        }

        private Companion() {
        }

    }
}
