/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.CameraSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Barcode decoding mode of a DataCaptureContext. It is enabled when made; while enabled, each
 * frame's barcode of an enabled symbology is reported to the listeners.
 */
public class BarcodeCapture {

    private final BarcodeCaptureSettings settings;
    private final List<BarcodeCaptureListener> listeners = new ArrayList<>();
    private boolean enabled = true;

    private BarcodeCapture(BarcodeCaptureSettings settings) {
        this.settings = settings;
    }

    /**
     * Makes the mode and adds it to the context.
     */
    public static BarcodeCapture forDataCaptureContext(DataCaptureContext context, BarcodeCaptureSettings settings) {
        BarcodeCapture barcodeCapture = new BarcodeCapture(settings);
        if (context != null) {
            context.addMode(barcodeCapture);
        }
        return barcodeCapture;
    }

    public static CameraSettings createRecommendedCameraSettings() {
        return new CameraSettings();
    }

    public void addListener(BarcodeCaptureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.onObservationStarted(this);
        }
    }

    public void removeListener(BarcodeCaptureListener listener) {
        if (listeners.remove(listener)) {
            listener.onObservationStopped(this);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Called by the context for each frame of its frame source.
     */
    public void processFrame(FrameData frameData) {
        if (!enabled) {
            return;
        }
        Barcode barcode = frameData.getBarcode();
        List<Barcode> recognized = new ArrayList<>();
        if (barcode != null && settings.isSymbologyEnabled(barcode.getSymbology())) {
            recognized.add(barcode);
        }
        BarcodeCaptureSession session = new BarcodeCaptureSession(Collections.unmodifiableList(recognized));
        for (BarcodeCaptureListener listener : new ArrayList<>(listeners)) {
            if (!recognized.isEmpty()) {
                listener.onBarcodeScanned(this, session, frameData);
            }
            listener.onSessionUpdated(this, session, frameData);
        }
    }
}
