/*
 * Holds a view size together with a rotation in degrees as one value; both are fixed at
 * construction and only read afterwards.
 */
package com.belritra.datacapture.barcode.internal.module.tracking.ui.overlay;

import b.d.b.l;

import com.belritra.datacapture.core.common.geometry.Size2;

public final class DataCaptureViewSize {
    private final Size2 size;
    private final int rotationDegrees;

    public DataCaptureViewSize(Size2 size, int rotationDegrees) {
        l.b(size, "size");
        this.size = size;
        // The rotation is stored as given, with no check of its range.
        this.rotationDegrees = rotationDegrees;
    }

    public final Size2 getSize() {
        return this.size;
    }

    public final int getRotationDegrees() {
        return this.rotationDegrees;
    }
}
