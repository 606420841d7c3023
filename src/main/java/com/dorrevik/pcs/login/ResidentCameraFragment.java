package com.dorrevik.pcs.login;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.resident.profile.camera.CameraPreview;
import com.dorrevik.pcs.ui.TransparentCircleView;
import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.util.DeviceProfiles.DeviceModel;
import com.dorrevik.pcs.util.FontUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.squareup.otto.Bus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Simple fragment used to take resident photos
 * <p/>
 * Use the {@link ResidentCameraFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResidentCameraFragment extends BaseDialogFragment {

    private Camera camera;
    private CircleImageView photoView;
    private FrameLayout previewFrame;
    private View previewOverlay;
    private View captureButtons;
    private View confirmButtons;

    private CameraPreview cameraPreview;
    private int captureState;
    private Bitmap capturedBitmap;

    /**
     * Default used when the device model matches none of the checks in onCreate; also the value for the
     * A235 and A335.
     */
    private int rotationDegrees = 180;

    /**
     * Mirrors horizontally and then rotates by deg; for deg 90 a 640x480 image becomes 480x640.
     * Always returns a new bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap original, int deg) {

        Matrix matrix = new Matrix();


        Matrix matrixMirror = new Matrix();

        // Scale of -1 on x flips the image left to right, undoing the mirror of a front-camera
        // preview.
        float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
        matrixMirror.setValues(mirrorY);

        matrix.postConcat(matrixMirror);

        matrix.postRotate(deg);

        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

    }

    @Inject Bus bus;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ResidentCameraFragment.
     */
    public static ResidentCameraFragment newInstance() {

        ResidentCameraFragment fragment = new ResidentCameraFragment();

        return fragment;
    }

    public ResidentCameraFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        PCSApplication.getComponent(getActivity()).inject(this);

        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so fields like capturedBitmap
        // survive rotation.
        setRetainInstance(true);

        DeviceModel deviceModel = DeviceProfiles.detectDeviceModel();
        // Picks the rotation applied to both the preview and the captured photo for known device
        // models.
        if(deviceModel.equals(DeviceModel.MIO_A235) || deviceModel.equals(DeviceModel.MIO_A335)) {

            rotationDegrees = 180;

        } else if (deviceModel.equals(DeviceModel.MIO_A105) || deviceModel.equals(DeviceModel.MIO_A505)) {

            rotationDegrees = 90;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.resident_camera, container, false);

        FontUtils.applyFonts(getActivity(), view);

        photoView = (CircleImageView) view.findViewById(R.id.updated_image_attempt);
        previewFrame = (FrameLayout) view.findViewById(R.id.camera_preview);
        previewOverlay = (View) view.findViewById(R.id.camera_preview_overlay);
        captureButtons = (View) view.findViewById(R.id.capture_buttons_container);
        confirmButtons = (View) view.findViewById(R.id.confirm_buttons_container);

        bindOverlay(view);
        bindButtons(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preview is stopped when paused and a new camera is opened in onResume, so each resume
        // gets a fresh camera and preview.
        cameraPreview.releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraPreview = new CameraPreview(getActivity(), camera, rotationDegrees);
        // Clears the preview left over from the last resume before adding the new one.
        previewFrame.removeAllViews();
        previewFrame.addView(cameraPreview);

        cameraPreview.startPreview();
    }

    /**
     * Looks up the circle overlay drawn over the camera preview
     *
     * @param v the fragment's root view
     */
    private void bindOverlay(View v) {
        TransparentCircleView o = (TransparentCircleView) v.findViewById(R.id.camera_preview_overlay);

    }


    /**
     * Wire-up the button event listeners
     *
     * @param v the fragment's root view
     */
    private void bindButtons(View v) {
        View captureButton = v.findViewById(R.id.camera_button_capture);
        View retakeButton = v.findViewById(R.id.camera_button_try_again);
        View saveButton = v.findViewById(R.id.camera_button_save);

        captureButton.setOnClickListener(new CaptureClickListener());
        retakeButton.setOnClickListener(new CaptureClickListener());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File photoFile = null;
                // Save the image, post its path and close the dialog
                try {
                    // The file lives in the cache directory and its path is what the receiver
                    // later decodes.
                    photoFile = File.createTempFile("resident_image", null, getActivity().getCacheDir());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.photo_save_failed), Toast.LENGTH_LONG).show();
                }

                if (photoFile != null) {

                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(photoFile);

                        // PNG ignores the quality value; 100 is passed for the call only.
                        // capturedBitmap must be set, which requires a finished capture.
                        capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        // The dialog closes only after the event is posted, and only if saving
                        // succeeded.
                        bus.post(new PhotoCapturedEvent(photoFile.getPath()));
                        dismiss();

                    } catch (Exception e) {
                        Log.e("NORTHWIND CARE", "Error saving photo file");
                    }
                }
            }
        });

        // The cancel button click handler closes the dialog without sending any data back
        v.findViewById(R.id.cancel_camera_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }


    /**
     * Captures a photo, or returns to the live preview when a photo was already captured
     *
     * @param v View
     */
    public void toggleCapture(View v) {

        // Toggle button states
        int currentState = captureState;

        // State 0 is live preview and state 1 is a captured photo; any other value is treated as
        // 0.
        switch (currentState) {
            case 1: {// Captured

                photoView.setVisibility(View.GONE);
                previewFrame.setVisibility(View.VISIBLE);
                previewOverlay.setVisibility(View.VISIBLE);
                captureButtons.setVisibility(View.VISIBLE);
                confirmButtons.setVisibility(View.GONE);
                cameraPreview.startPreview();
                captureState = 0;
                break;
            }
            default: {

                previewFrame.setVisibility(View.GONE);
                previewOverlay.setVisibility(View.GONE);
                captureButtons.setVisibility(View.GONE);
                confirmButtons.setVisibility(View.VISIBLE);

                cameraPreview.takePicture(pictureCallback);
                // The state is set before the picture arrives; if decoding fails the callback
                // resets it to 0.
                captureState = 1;
                break;
            }
        }
    }

    /**
     * Click listener for the capture and retake buttons
     */
    private class CaptureClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Toggle our capture state
            toggleCapture(v);
        }
    }


    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // decodeByteArray returns null for data it cannot decode; the preview then restarts so
            // the user can try again.
            capturedBitmap = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
            if (capturedBitmap == null) {

                cameraPreview.startPreview();
                captureState = 0;

            } else {

                // The same rotation as the preview is applied, so the saved image matches what the
                // user saw.
                capturedBitmap = rotateBitmap(capturedBitmap, rotationDegrees);
                photoView.setImageBitmap(capturedBitmap);
                photoView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Bus event carrying the path of the saved photo file to subscribers such as
     * ForgotPinFragment.
     */
    public static class PhotoCapturedEvent {

        private String  path;

        public PhotoCapturedEvent(String path) {

            this.path = path;
        }

        public String getPath() {

            return path;
        }
    }
}
