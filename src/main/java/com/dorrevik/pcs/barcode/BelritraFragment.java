/*
 * Adds a Belritra camera scanner to the inherited barcode fragment. After the views exist,
 * setupScanner builds a capture context, a disabled barcode capture and the camera preview.
 * triggerScan shows the overlay and starts the camera. The first newly recognised barcode is
 * broadcast as a "com.dorrevik.barcode" intent, and scanning then stops. scanningEnabled is read
 * once in onCreate, so a preference change only affects a newly created fragment.
 */
package com.dorrevik.pcs.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.barcode.BarcodeFragment;
import com.dorrevik.pcs.settings.AppPreferences;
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

/**
 * Camera scanner shown inside the barcode fragment. Everything runs only when the use-Belritra
 * preference is on; otherwise each method is a no-op apart from the superclass behaviour.
 */
public class BelritraFragment extends BarcodeFragment implements BarcodeCaptureListener
{
    private FrameLayout container;
    private FrameLayout scanView;

    private DataCaptureContext captureContext;
    private BarcodeCapture barcodeCapture;
    private Camera camera;

    /**
     * Snapshot of the preference taken in onCreate; gates setupScanner, triggerScan and
     * stopScanning.
     */
    private boolean scanningEnabled;

    public static BelritraFragment newInstance()
    {
        BelritraFragment fragment = new BelritraFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        scanningEnabled = AppPreferences.isUseBelritra(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The superclass layout must contain belritraClose, belritraContainer and belritraView; a
        // missing belritraClose makes setOnClickListener throw.
        ImageView belritraClose = (ImageView)view.findViewById(R.id.belritraClose);
        belritraClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                stopScanning();
            }
        });

        this.container = (FrameLayout)view.findViewById(R.id.belritraContainer);

        scanView = (FrameLayout)view.findViewById(R.id.belritraView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so scanView is already assigned when the capture view is added
        // to it.
        setupScanner();
    }

    @Override
    public void onPause()
    {
        // The camera is switched off whenever the fragment pauses; only another triggerScan turns
        // it back on.
        stopScanning();

        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // The listener and mode are detached so the capture stops calling into this fragment once
        // its views are gone; the null checks cover a disabled scanner, where setup never ran.
        if (barcodeCapture != null)
        {
            barcodeCapture.removeListener(this);
        }

        if (captureContext != null)
        {
            captureContext.removeMode(barcodeCapture);
        }

        super.onDestroyView();
    }

    @Override
    public void triggerScan()
    {
        super.triggerScan();

        if (scanningEnabled)
        {
            // barcodeButton comes from the superclass; it stays hidden while the overlay is shown
            // and stopScanning restores it.
            container.setVisibility(View.VISIBLE);
            barcodeButton.setVisibility(View.GONE);

            // The capture was created disabled, so recognition starts only here; with no camera
            // the overlay still appears but no frame source was attached.
            barcodeCapture.setEnabled(true);

            if (camera != null)
            {
                camera.switchToDesiredState(FrameSourceState.ON);
            }
        }
    }

    private void setupScanner()
    {
        if (scanningEnabled)
        {
            // The licence key comes from a string resource; the capture mode, camera and preview
            // view all attach to this context.
            captureContext = DataCaptureContext.forLicenseKey(getString(R.string.belritra_licence));

            BarcodeCaptureSettings settings = new BarcodeCaptureSettings();

            // Enable each symbology the scanner should recognise.
            settings.enableSymbology(Symbology.CODE128, true);
            settings.enableSymbology(Symbology.CODE39, true);
            settings.enableSymbology(Symbology.QR, true);
            settings.enableSymbology(Symbology.EAN8, true);
            settings.enableSymbology(Symbology.UPCE, true);
            settings.enableSymbology(Symbology.EAN13_UPCA, true);
            settings.enableSymbology(Symbology.AZTEC, true);

            barcodeCapture = BarcodeCapture.forDataCaptureContext(captureContext, settings);
            barcodeCapture.addListener(this);
            // Kept disabled so no barcodes are reported until triggerScan enables it.
            barcodeCapture.setEnabled(false);

            CameraSettings cameraSettings = BarcodeCapture.createRecommendedCameraSettings();

            camera = Camera.getDefaultCamera();
            // A null camera leaves the context without a frame source or preview; the camera null
            // checks in triggerScan and stopScanning depend on this.
            if (camera != null)
            {
                camera.applySettings(cameraSettings);
                captureContext.setFrameSource(camera);

                DataCaptureView view = DataCaptureView.newInstance(getActivity(), captureContext);

                scanView.addView(view);
            }
        }
    }

    private void stopScanning()
    {
        if (scanningEnabled)
        {
            // Uses container and barcodeButton, so it must not run before onCreateView has
            // assigned them.
            container.setVisibility(View.GONE);
            barcodeButton.setVisibility(View.VISIBLE);

            if (barcodeCapture != null)
            {
                barcodeCapture.setEnabled(false);
            }

            if (camera != null)
            {
                camera.switchToDesiredState(FrameSourceState.OFF, null);
            }
        }
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData)
    {
        // post runs stopScanning on the UI thread, where the visibility changes must happen.
        container.post(new Runnable()
        {
            @Override
            public void run()
            {
                stopScanning();
            }
        });

        // Only the first newly recognised barcode is forwarded, as its raw data in the "data"
        // extra; an empty list sends nothing, although scanning has already been told to stop.
        List<Barcode> barcodes = session.getNewlyRecognizedBarcodes();
        if (barcodes.isEmpty() == false)
        {
            Intent intent = new Intent("com.dorrevik.barcode");
            intent.putExtra("data", barcodes.get(0).getData());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Per-frame updates and observation start and stop are not used; the empty bodies only satisfy
     * the listener interface.
     */
    @Override
    public void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData)
    {
    }

    @Override
    public void onObservationStarted(BarcodeCapture barcodeCapture)
    {
    }

    @Override
    public void onObservationStopped(BarcodeCapture barcodeCapture)
    {
    }
}
