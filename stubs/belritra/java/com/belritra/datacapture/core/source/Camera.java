/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;

/**
 * The device's default camera as a frame source. Frames reach the context it is set on only while
 * it is switched ON.
 */
public class Camera {

    private static Camera defaultCamera;

    private CameraSettings settings;
    private FrameSourceState state = FrameSourceState.OFF;
    private DataCaptureContext context;

    private Camera() {
    }

    /**
     * The same camera is returned on every call.
     */
    public static synchronized Camera getDefaultCamera() {
        if (defaultCamera == null) {
            defaultCamera = new Camera();
        }
        return defaultCamera;
    }

    public void applySettings(CameraSettings settings) {
        this.settings = settings;
    }

    public void switchToDesiredState(FrameSourceState state) {
        switchToDesiredState(state, null);
    }

    /**
     * whenDone, if given, runs once the state has been switched.
     */
    public void switchToDesiredState(FrameSourceState state, Runnable whenDone) {
        this.state = state;
        if (whenDone != null) {
            whenDone.run();
        }
    }

    /**
     * Called by DataCaptureContext.setFrameSource; the camera then feeds that context.
     */
    public void setDataCaptureContext(DataCaptureContext context) {
        this.context = context;
    }

    /**
     * A barcode held in front of the camera: one frame showing it goes to the context while the
     * camera is ON, and is dropped otherwise.
     */
    public void scan(Barcode barcode) {
        if (state == FrameSourceState.ON && context != null) {
            context.processFrame(new FrameData(barcode));
        }
    }
}
