/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.data.FrameData;

/**
 * Receives what a BarcodeCapture decodes. Calls come on the thread that delivered the frame.
 */
public interface BarcodeCaptureListener {

    void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void onObservationStarted(BarcodeCapture barcodeCapture);

    void onObservationStopped(BarcodeCapture barcodeCapture);
}
