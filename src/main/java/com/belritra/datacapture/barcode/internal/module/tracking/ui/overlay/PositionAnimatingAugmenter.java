package com.belritra.datacapture.barcode.internal.module.tracking.ui.overlay;

import android.view.View;

import b.d.a.a_2;
import b.d.b.l;
import b.d.b.m;
import b.o;

import com.belritra.datacapture.core.common.geometry.Point;

/**
 * An augmenter responsible for animating the augmentations.
 */
public final class PositionAnimatingAugmenter extends TrackedBarcodeAugmenter {

    /**
     * Starts paused, so no position updates run until resume is called.
     */
    private boolean paused = true;

    private ViewTransformation transformation = ViewTransformation.identity();

    private final a_2<o> updateRunnable =
            new UpdatePositionsAction(this);


    /**
     * A {@link TrackedBarcodeAugmenter.Factory} for PositionAnimatingAugmenter.
     */
    public static final class AugmenterFactory implements TrackedBarcodeAugmenter.Factory {

        /**
         * Creates a new augmenter for the given host.
         *
         * @param host {@link TrackedBarcodeAugmenter.Host augmenter host instance}.
         * @return {@link TrackedBarcodeAugmenter augmenter instance}.
         */
        @Override
        public final TrackedBarcodeAugmenter create(TrackedBarcodeAugmenter.Host host) {
            l.b(host, "host");
            return new PositionAnimatingAugmenter(host);
        }
    }

    /**
     * Unless paused, moves the view of every augmentation to the current screen position of its
     * barcode and schedules the next update in 30ms.
     */
    public static final void updatePositions(PositionAnimatingAugmenter augmenter) {
        // If it is not paused, update the positions of the augmentations and schedule the next update in 30 ms
        if (!augmenter.paused) {
            // Views that are null are skipped, so an augmentation without a view never stops the
            // loop.
            for (Augmentation augmentation : augmenter.getAugmentations().values()) {
                // Getting the view that is being augmented.
                View view = augmentation.getView();
                if (view != null) {
                    Point frameAnchorPoint = augmentation.getTrackedBarcode()._impl()
                            .getAnchorPositionIgnoringLicense(augmentation.getAnchor());

                    // The anchor is mapped from frame to view coordinates, then the offset and the
                    // view's own center are applied to get the translation.
                    Point viewCenterPoint =
                            augmenter.computeViewPosition(augmenter.getHost()
                                            .mapFramePointToView(frameAnchorPoint),
                                    augmentation.getOffset(), getViewCenter(view));

                    // Setting the new translations for that augmentation's view.
                    view.setTranslationX(viewCenterPoint.getX());
                    view.setTranslationY(viewCenterPoint.getY());
                }
            }
            // Rescheduling only happens while not paused, so pause ends the loop after at most one
            // more pass.
            augmenter.getHost().postDelayed(30, augmenter.updateRunnable);
        }
    }

    public PositionAnimatingAugmenter(TrackedBarcodeAugmenter.Host host) {
        super(host);
    }

    @Override
    public final void pause() {
        // Only the flag is cleared; an update already posted still runs once and then stops
        // rescheduling.
        this.paused = true;
    }

    /**
     * Each resume posts a new update; resuming twice without pausing runs two update chains at the
     * same time.
     */
    @Override
    public final void resume() {
        this.paused = false;
        getHost().postDelayed(30, updateRunnable);
    }

    @Override
    protected final void onAugmentationAdded(Augmentation augmentation) {
        l.b(augmentation, "augmentation");
        // Reset the transformation.
        transformation = ViewTransformation.identity();
    }

    @Override
    protected final void onAugmentationUpdated(Augmentation augmentation) {
        l.b(augmentation, "augmentation");

        // Reset the transformation.
        transformation = ViewTransformation.identity();
    }

    @Override
    protected final void onAugmentationRemoved(Augmentation __) {
        l.b(__, "augmentation");

        // Reset the transformation.
        transformation = ViewTransformation.identity();
    }

    @Override
    public final void onTransformationChanged(ViewTransformation transformation) {
        l.b(transformation, "transformation");

        // The last transformation given replaces the previous one; it is not combined with it.
        this.transformation = transformation;
    }

    /**
     * Wraps updatePositions so the host can run it as a delayed callback.
     */
    final class UpdatePositionsAction extends m implements a_2 {

        private PositionAnimatingAugmenter augmenter;

        @Override
        public final Object invoke() {
            updatePositions(augmenter);
            return o.a;
        }

        UpdatePositionsAction(PositionAnimatingAugmenter augmenter) {
            super(0);
            this.augmenter = augmenter;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
