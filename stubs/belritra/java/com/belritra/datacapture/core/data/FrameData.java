/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.core.data;

import com.belritra.datacapture.barcode.data.Barcode;

/**
 * One camera frame; here it carries the barcode in view, if any.
 */
public class FrameData {

    private final Barcode barcode;

    public FrameData(Barcode barcode) {
        this.barcode = barcode;
    }

    public Barcode getBarcode() {
        return barcode;
    }
}
