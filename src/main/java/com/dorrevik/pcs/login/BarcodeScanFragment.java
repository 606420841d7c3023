/*
 * Runs an in-app barcode scanner for enrollment when the AppPreferences flag read in onCreate is
 * set, and passes each scan to the rest of the app as a broadcast limited to this package.
 * startScanning builds the capture context, the symbology settings and the camera preview inside
 * barcodeFrame. The lifecycle methods then switch the capture mode and camera off and on around
 * pauses. A recognised scan stops the camera, which restarts two seconds after a barcode error or
 * on the next resume. When the flag is off, no capture objects are created and every lifecycle
 * guard skips them.
 */
package com.dorrevik.pcs.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.live.general.R;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.CameraSettings;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.ui.DataCaptureView;

import java.util.List;

public class BarcodeScanFragment extends EnrollmentFragment implements BarcodeCaptureListener {

    private BarcodeCapture barcodeCapture;
    private DataCaptureContext dataCaptureContext;
    private Camera camera;
    /**
     * Read once in onCreate. It gates every capture call, so the capture fields stay null while it
     * is false.
     */
    private boolean useBelritra;

    public static BarcodeScanFragment newInstance() {
        BarcodeScanFragment fragment = new BarcodeScanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so injected members are already set while the
        // superclass's onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);

        useBelritra = AppPreferences.isUseBelritra(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scanning starts here rather than in onCreate because startScanning needs the activity
        // and barcodeFrame. The onResume that follows then re-enables the same capture.
        if(useBelritra) {
            startScanning();
        }
    }

    @Override
    public void onPause() {
        // barcodeCapture and camera are only set when startScanning ran with a camera present; if
        // getDefaultCamera returned null there is nothing to switch off.
        if(useBelritra && camera != null) {
            barcodeCapture.setEnabled(false);
            camera.switchToDesiredState(FrameSourceState.OFF, null);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(useBelritra && camera != null) {
            barcodeCapture.setEnabled(true);
            camera.switchToDesiredState(FrameSourceState.ON, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(useBelritra) {
            if (barcodeCapture != null) {
                barcodeCapture.removeListener(this);
            }

            if (dataCaptureContext != null) {
                dataCaptureContext.removeMode(barcodeCapture);
            }
        }
    }


    private void startScanning() {

        // The context is built from the license key string resource, and both the capture mode and
        // the camera are attached to it below.
        dataCaptureContext = DataCaptureContext.forLicenseKey(getString(R.string.belritra_licence));
        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        // Only these seven symbologies are enabled in the settings handed to the capture mode.
        settings.enableSymbology(Symbology.CODE128, true);
        settings.enableSymbology(Symbology.CODE39, true);
        settings.enableSymbology(Symbology.QR, true);
        settings.enableSymbology(Symbology.EAN8, true);
        settings.enableSymbology(Symbology.UPCE, true);
        settings.enableSymbology(Symbology.EAN13_UPCA, true);
        settings.enableSymbology(Symbology.AZTEC, true);

        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, settings);
        barcodeCapture.addListener(this);

        // The frame is shown even when no default camera exists, in which case it stays without a
        // preview view.
        barcodeFrame.setVisibility(View.VISIBLE);

        CameraSettings cameraSettings = BarcodeCapture.createRecommendedCameraSettings();
        camera = Camera.getDefaultCamera();
        // With no default camera, the capture mode stays created but never enabled, and camera
        // stays null, which the pause, resume and error paths check for.
        if (camera != null) {
            camera.applySettings(cameraSettings);
            dataCaptureContext.setFrameSource(camera);
            DataCaptureView dataCaptureView = DataCaptureView.newInstance(getActivity(), dataCaptureContext);
            barcodeFrame.addView(dataCaptureView);
            barcodeCapture.setEnabled(true);
            camera.switchToDesiredState(FrameSourceState.ON);
        }
    }

    /**
     * Waits 2000 ms on a Handler before re-enabling capture and the camera. It is called only from
     * showBarcodeError, which has already checked that camera is not null.
     */
    private void resumeScanningDelayed() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                barcodeCapture.setEnabled(true);
                camera.switchToDesiredState(FrameSourceState.ON, null);
            }
        }, 2000);

    }

    /**
     * Reached from onBarcodeScanned. It keeps capture and the camera off until onResume or
     * resumeScanningDelayed turns them back on.
     */
    private void stopScanning() {

        barcodeCapture.setEnabled(false);
        camera.switchToDesiredState(FrameSourceState.OFF, null);
    }

    @Override
    protected void showBarcodeError() {

        Toast.makeText(getActivity(), R.string.enrollment_barcode_error, Toast.LENGTH_LONG).show();

        if(useBelritra && camera != null) {

            resumeScanningDelayed();
        }
    }


    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData) {

        // stopScanning is posted to barcodeFrame rather than called directly, so it runs on the
        // view's UI thread after this callback returns.
        barcodeFrame.post(new Runnable() {
            @Override
            public void run() {
                stopScanning();
            }
        });

        List<Barcode> barcodes = session.getNewlyRecognizedBarcodes();
        // Only the first newly recognised barcode's data is sent, as the "data" extra. With an
        // empty list nothing is broadcast, but scanning is still stopped above.
        if(!barcodes.isEmpty()) {
            Intent intent = new Intent("com.dorrevik.barcode") ;
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("data", barcodes.get(0).getData());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * The remaining listener callbacks are empty; only onBarcodeScanned acts on scans.
     */
    @Override
    public void onObservationStarted(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onObservationStopped(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession barcodeCaptureSession, FrameData frameData) {

    }

}
