/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.core.capture;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a frame source to the capture modes that decode its frames. The licence key is required:
 * a context made with a null or empty key decodes nothing. The stand-in cannot verify a vendor
 * key, and the app ships none (string belritra_licence is empty).
 */
public class DataCaptureContext {

    private final String licenseKey;
    private final List<BarcodeCapture> modes = new ArrayList<>();
    private Camera frameSource;

    private DataCaptureContext(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static DataCaptureContext forLicenseKey(String licenseKey) {
        return new DataCaptureContext(licenseKey);
    }

    /**
     * Replaces any earlier frame source, which stops feeding this context.
     */
    public void setFrameSource(Camera camera) {
        if (frameSource != null) {
            frameSource.setDataCaptureContext(null);
        }
        frameSource = camera;
        if (camera != null) {
            camera.setDataCaptureContext(this);
        }
    }

    /**
     * Called by BarcodeCapture.forDataCaptureContext.
     */
    public void addMode(BarcodeCapture mode) {
        if (!modes.contains(mode)) {
            modes.add(mode);
        }
    }

    public void removeMode(BarcodeCapture mode) {
        modes.remove(mode);
    }

    /**
     * Hands a frame from the frame source to every mode; without a licence key it is dropped.
     */
    public void processFrame(FrameData frameData) {
        if (licenseKey == null || licenseKey.isEmpty()) {
            return;
        }
        for (BarcodeCapture mode : new ArrayList<>(modes)) {
            mode.processFrame(frameData);
        }
    }
}
