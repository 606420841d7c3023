/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;

import java.util.List;

/**
 * What one frame yielded: the barcodes recognised in it.
 */
public class BarcodeCaptureSession {

    private final List<Barcode> newlyRecognizedBarcodes;

    BarcodeCaptureSession(List<Barcode> newlyRecognizedBarcodes) {
        this.newlyRecognizedBarcodes = newlyRecognizedBarcodes;
    }

    public List<Barcode> getNewlyRecognizedBarcodes() {
        return newlyRecognizedBarcodes;
    }
}
