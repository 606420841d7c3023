/*
 * Keeps each augmentation's view placed on its tracked barcode. The add, update and transformation
 * callbacks lead to positionView, which creates one SpringPositionAnimator per augmentation that
 * has a view and then moves it to a computed point. That point starts as the barcode's predicted
 * frame location. The host maps it to view coordinates, the current transformation is applied, the
 * augmentation's anchor picks a point, and the offset shifts it. The viewsByAugmentation map is
 * the shared state, and removal callbacks drop its entries.
 */
package com.belritra.datacapture.barcode.internal.module.tracking.ui.overlay;

import android.view.View;

import b.d.b.l;
import b.d.b.m;
import b.h_2;
import b.o;

import com.belritra.datacapture.barcode.tracking.data.TrackedBarcode;
import com.belritra.datacapture.core.common.geometry.Anchor;
import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.PointWithUnit;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.common.geometry.Size2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Augmenter used to display anchored augmentation views.
 */
public final class AnchoredViewAugmenter extends TrackedBarcodeAugmenter {

    /**
     * Holds one animator per augmentation. It is created on the first positioning of an
     * augmentation whose view is non-null. Entries are dropped when the augmentation or its
     * tracked barcode is removed, so a later positioning builds a fresh animator.
     */
    private final Map<Augmentation, SpringPositionAnimator> viewsByAugmentation =
            new LinkedHashMap<>();

    /**
     * Factory creating {@link AnchoredViewAugmenter} instances.
     */
    public static final class AnchoredViewAugmenterFactory implements Factory {
        public AnchoredViewAugmenterFactory() {
            // no-op
        }

        @Override
        public final TrackedBarcodeAugmenter create(Host host) {
            l.b(host, "host");
            return new AnchoredViewAugmenter(host);
        }

    }

    /**
     * Create an augmenter using a {@link TrackedBarcodeAugmenter.Host}.
     *
     * @param host Host on which the augmenter will be used.
     */
    public AnchoredViewAugmenter(Host host) {
        super(host);
        l.b(host, "host");
    }

    /**
     * Positions the view of the given augmentation; used by {@link PositionViewTask}.
     */
    public static final void positionViewOf(AnchoredViewAugmenter augmenter,
                                            Augmentation augmentation,
                                            ViewTransformation transformation) {
        // Static entry point so PositionViewTask can reach the private positionView.
        augmenter.positionView(augmentation, transformation);
    }

    @Override
    public final void onTrackedBarcodeRemoved(
            TrackedBarcode trackedBarcode,
            View view) {
        l.b(trackedBarcode, "trackedBarcode");
        super.onTrackedBarcodeRemoved(trackedBarcode, view);
        // Looks up the augmentation by the barcode identifier after the superclass has handled the
        // removal; when none is found, the map is left unchanged.
        Augmentation augmentation = this.augmentationsByIdentifier().get(trackedBarcode.getIdentifier());

        if (augmentation != null) {
            this.viewsByAugmentation.remove(augmentation);
        }
    }

    @Override
    protected final void onAugmentationAdded(Augmentation augmentation) {
        l.b(augmentation, "augmentation");
        // Positioning is deferred by posting to the host rather than done inline; the task uses
        // the identity transformation when it runs.
        b.d.a.a_2 task = new PositionViewTask(this, augmentation);
        this.getHost().post(task);
    }

    @Override
    protected final void onAugmentationUpdated(Augmentation augmentation) {
        l.b(augmentation, "augmentation");
        ViewTransformation.Companion companion = ViewTransformation.Companion;
        // Repositions at once with the identity transformation, not with the last one passed to
        // onTransformationChanged.
        positionView(augmentation, ViewTransformation.identity());
    }

    @Override
    protected final void onAugmentationRemoved(Augmentation augmentation) {
        l.b(augmentation, "augmentation");
        this.viewsByAugmentation.remove(augmentation);
    }

    @Override
    public final void onTransformationChanged(ViewTransformation transformation) {
        l.b(transformation, "transformation");
        // Every augmentation known to the superclass is repositioned with the new transformation;
        // those without a view are skipped inside positionView.
        Iterator iterator = this.augmentationsByIdentifier().values().iterator();

        while (iterator.hasNext()) {
            Augmentation augmentation = (Augmentation) iterator.next();
            positionView(augmentation, transformation);
        }
    }

    private void positionView(
            Augmentation augmentation,
            ViewTransformation transformation) {
        View augmentationView = augmentation.getView();
        if (augmentationView != null) {
            // On the first call the animator is created at the computed point, and the moveTo
            // below then targets that same point; later calls only move the existing animator.
            if (this.viewsByAugmentation.get(augmentation) == null) {
                this.viewsByAugmentation.put(augmentation, this.createAugmentationView(
                        augmentation,
                        augmentationView,
                        transformation));
            }

            SpringPositionAnimator springPositionAnimator = this.viewsByAugmentation.get(augmentation);
            if (springPositionAnimator != null) {
                Point anchorPoint = this.computeAnchorPoint(augmentation, transformation);
                springPositionAnimator.moveTo(anchorPoint);
            }
        }
    }

    private SpringPositionAnimator createAugmentationView(Augmentation augmentation,
                                                          View view,
                                                          ViewTransformation transformation) {
        Point anchorPoint = this.computeAnchorPoint(augmentation, transformation);
        return new SpringPositionAnimator(view, anchorPoint);
    }

    /**
     * Computes where the view should sit for the given transformation; it is used both to create
     * an animator and for every later move.
     */
    private Point computeAnchorPoint(Augmentation augmentation, ViewTransformation transformation) {
        Quadrilateral trackedLocation =
                this.computeTransformedLocation(augmentation.getTrackedBarcode(), transformation);
        Point anchoredPoint = this.getAnchorPoint(trackedLocation, augmentation.getAnchor());
        PointWithUnit offset = augmentation.getOffset();
        // The anchored point is shifted by the augmentation's offset, with the view's center
        // passed to applyOffset together with it.
        Size2 viewCenter = viewCenter(augmentation.getView());
        Point anchoredPointWithOffset = applyOffset(anchoredPoint, offset, viewCenter);
        return anchoredPointWithOffset;
    }

    private Quadrilateral computeTransformedLocation(TrackedBarcode trackedBarcode,
                                                     ViewTransformation transformation) {
        // Uses the barcode's predicted location, which the host converts from frame to view
        // coordinates before the transformation is applied.
        Quadrilateral frameLocation =
                trackedBarcode._impl().getPredictedLocationIgnoringLicense();
        Quadrilateral viewLocation =
                this.getHost().mapFrameQuadrilateralToView(frameLocation);
        return transformation.transform(viewLocation);
    }

    private Point getAnchorPoint(Quadrilateral quadrilateral, Anchor anchor) {
        Point point;
        // Corner anchors take one corner, edge-center anchors average the two corners of that
        // edge, and CENTER averages all four. Example: TOP_CENTER with top-left (0,0) and
        // top-right (10,4) gives (5,2).
        switch (anchor) {
            case TOP_LEFT:
                point = averagePoint(quadrilateral.getTopLeft());
                break;
            case TOP_CENTER:
                point = averagePoint(quadrilateral.getTopLeft(), quadrilateral.getTopRight());
                break;
            case TOP_RIGHT:
                point = averagePoint(quadrilateral.getTopRight());
                break;
            case CENTER_LEFT:
                point = averagePoint(quadrilateral.getTopLeft(), quadrilateral.getBottomLeft());
                break;
            case CENTER:
                point = averagePoint(quadrilateral.getTopRight(), quadrilateral.getTopLeft(), quadrilateral.getBottomLeft(), quadrilateral.getBottomRight());
                break;
            case CENTER_RIGHT:
                point = averagePoint(quadrilateral.getTopRight(), quadrilateral.getBottomRight());
                break;
            case BOTTOM_LEFT:
                point = averagePoint(quadrilateral.getBottomLeft());
                break;
            case BOTTOM_CENTER:
                point = averagePoint(quadrilateral.getBottomLeft(), quadrilateral.getBottomRight());
                break;
            case BOTTOM_RIGHT:
                point = averagePoint(quadrilateral.getBottomRight());
                break;
            default:
                // Reached only for an Anchor value not listed above.
                throw new h_2();
        }

        return point;
    }

    /**
     * Averages x and y separately over the given points. Every caller passes one, two or four
     * points, so the division never uses zero. With one point, it returns a new Point with that
     * point's coordinates.
     */
    private static Point averagePoint(Point... points) {
        float x = 0.0F;
        Point[] array = points;
        int length = points.length;

        int i;
        for (i = 0; i < length; ++i) {
            Point point = array[i];
            x += point.getX();
        }

        x /= (float) points.length;
        float y = 0.0F;
        array = points;
        length = points.length;

        for (i = 0; i < length; ++i) {
            Point point2 = array[i];
            y += point2.getY();
        }

        y /= (float) points.length;
        return new Point(x, y);
    }

    /**
     * Deferred work posted by onAugmentationAdded; it holds the augmenter and the augmentation
     * until the host runs it.
     */
    private class PositionViewTask extends m implements b.d.a.a_2 {
        AnchoredViewAugmenter augmenter;
        Augmentation augmentation;

        @Override
        public Object invoke() {
            AnchoredViewAugmenter augmenter = this.augmenter;
            Augmentation augmentation = this.augmentation;
            ViewTransformation.Companion companion = ViewTransformation.Companion;
            // Uses the identity transformation, the same as onAugmentationUpdated.
            AnchoredViewAugmenter.positionViewOf(augmenter, augmentation, ViewTransformation.identity());
            return o.a;
        }

        PositionViewTask(AnchoredViewAugmenter augmenter, Augmentation augmentation) {
            super(0);
            this.augmenter = augmenter;
            this.augmentation = augmentation;
        }
    }
}
