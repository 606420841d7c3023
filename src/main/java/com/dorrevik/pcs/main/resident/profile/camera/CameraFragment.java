/*
 * Dialog screen that shows a live camera preview, captures one still photo of a resident and, on
 * save, writes it as a PNG into the resident photo cache and passes the file path to
 * PatientManager.savePhoto. onResume opens the camera and wraps it in a new CameraPreview, and
 * onPause releases it through that preview. The state field switches between 0 (live preview,
 * capture buttons) and 1 (taken photo, try-again and save buttons): toggleCapture flips it and
 * pictureCallback fills in the bitmap. The instance is retained, so onCreateView can rebuild the
 * confirm layout from the kept state and photo. PhotoSaveCallback closes the loading dialog and
 * the fragment on either save outcome.
 */
package com.dorrevik.pcs.main.resident.profile.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.TransparentCircleView;
import com.dorrevik.pcs.util.FontUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

public class CameraFragment extends BaseDialogFragment {

    private static final String LOG_TAG = "ACME CARE";

    /**
     * Argument keys; KEY_UPDATED_BY carries the professional id that savePhoto receives as the
     * updater.
     */
    private static final String KEY_RESIDENT_ID = "residentID";
    private static final String KEY_UPDATED_BY = "professionalId";

    /**
     * 1 means a photo has been taken and the confirm layout is shown; any other value is handled
     * by the default branch of toggleCapture as the live-preview state 0.
     */
    private int state;
    private Camera camera;
    private CameraPreview preview;
    private FrameLayout previewContainer;
    private CircleImageView photoView;
    private View overlayView, captureButtons, confirmButtons;
    /**
     * Last decoded and rotated capture, kept with the retained instance and compressed to disk
     * when save is pressed.
     */
    private Bitmap photo;

    private LoadingDialog progressDialog;

    /**
     * Degrees used both for the preview display orientation and for rotating the captured bitmap;
     * nothing changes it, so both always use 90.
     */
    private int orientation = 90;
    private String residentId;
    private int professionalId;

    @Inject
    PatientManager residentManager;

    /**
     * Puts both ids into the arguments bundle, where onCreate reads them back.
     */
    public static CameraFragment newInstance(String residentId, int professionalId) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RESIDENT_ID, residentId);
        args.putInt(KEY_UPDATED_BY, professionalId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so residentManager is in place before the rest of onCreate.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps state, photo and both ids across configuration changes, and
        // onCreateView then rebuilds the matching layout.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Without arguments the ids stay at their defaults, null and 0.
        if (getArguments() != null) {
            residentId = getArguments().getString(KEY_RESIDENT_ID);
            professionalId = getArguments().getInt(KEY_UPDATED_BY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing through the preview also unregisters its surface callback, so a later surface
        // change does not touch the released camera; onResume opens a fresh one.
        preview.releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera is reopened on every resume and a new preview replaces any old one in the
        // container; previewContainer is already set because onCreateView runs before onResume.
        camera = Camera.open();
        preview = new CameraPreview(getActivity(), camera, orientation);
        previewContainer.removeAllViews();
        previewContainer.addView(preview);
        preview.startPreview();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_RESIDENT_ID, residentId);
        outState.putInt(KEY_UPDATED_BY, professionalId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.resident_camera, container, false);
        FontUtils.applyFonts(getActivity(), contentView);

        photoView = (CircleImageView) contentView.findViewById(R.id.updated_image_attempt);
        previewContainer = (FrameLayout) contentView.findViewById(R.id.camera_preview);
        overlayView = contentView.findViewById(R.id.camera_preview_overlay);
        captureButtons = contentView.findViewById(R.id.capture_buttons_container);
        confirmButtons = contentView.findViewById(R.id.confirm_buttons_container);


        setupOverlay(contentView);
        setupButtons(contentView);

        // In state 1 a photo was taken before the view was rebuilt, so the confirm layout is shown
        // instead of the live preview.
        if (state == 1) {
            previewContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            captureButtons.setVisibility(View.GONE);
            confirmButtons.setVisibility(View.VISIBLE);
            if (photo != null) {
                photoView.setImageBitmap(photo);
                photoView.setVisibility(View.VISIBLE);
            }
        }

        return contentView;
    }

    private void setupOverlay(View contentView) {
        final TransparentCircleView overlay = (TransparentCircleView) contentView.findViewById(R.id.camera_preview_overlay);
    }

    /**
     * Shared by the capture and try-again buttons; toggleCapture picks the action from state.
     */
    private class CaptureClickListener implements View.OnClickListener {

        public void onClick(View v) {
            toggleCapture(v);
        }
    }

    private void setupButtons(View contentView) {
        final View capture = contentView.findViewById(R.id.camera_button_capture);
        final View tryAgain = contentView.findViewById(R.id.camera_button_try_again);
        final View save = contentView.findViewById(R.id.camera_button_save);

        capture.setOnClickListener(new CaptureClickListener());
        tryAgain.setOnClickListener(new CaptureClickListener());

        // One listener instance receives both the manager's result and local write failures.
        final PhotoSaveCallback updateListener = new PhotoSaveCallback();
        save.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(View v) {
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.show();

                // The local name shadows the bitmap field, hence CameraFragment.this.photo below;
                // if the cache returns no file, nothing is written or sent.
                File photo = ResidentPhotoCache.getPhotoFileById(getActivity(), residentId);
                if(photo != null) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(photo);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        CameraFragment.this.photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        // Only the file path goes to the manager, and its result arrives through
                        // updateListener.
                        residentManager.savePhoto(residentId, photo.getPath(), professionalId, updateListener);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Error saving photo file");
                        // Exceptions from opening, compressing or saving all take the same failure
                        // path, which closes the dialog and the fragment.
                        updateListener.onFailure(e);
                    } finally {
                        try{
                            // Close is attempted whether or not the write succeeded, and its own
                            // errors are dropped.
                            if (out != null) out.close();
                        } catch (Exception e){}
                    }
                }
            }
        });

        contentView.findViewById(R.id.cancel_camera_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * From state 1 (try again) this hides the photo, shows the preview and capture controls and
     * restarts the preview. From any other state it switches to the confirm layout at once and
     * asks the preview to shoot, and the bitmap arrives later in pictureCallback.
     */
    public void toggleCapture(View v){
        switch(state){

            case 1:

                photoView.setVisibility(View.GONE);
                previewContainer.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                captureButtons.setVisibility(View.VISIBLE);
                confirmButtons.setVisibility(View.GONE);
                preview.startPreview();
                state = 0;
                break;

            default:
                previewContainer.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
                captureButtons.setVisibility(View.GONE);
                confirmButtons.setVisibility(View.VISIBLE);
                preview.takePicture(pictureCallback);
                state = 1;
                break;
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // If the JPEG bytes cannot be decoded, the preview restarts and state returns to 0 so
            // the next press captures again; otherwise the bitmap is rotated by orientation and
            // shown.
            photo = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
            if(photo == null){
                preview.startPreview();
                state = 0;
            } else {
                photo = rotateBitmap(photo, orientation);
                photoView.setImageBitmap(photo);
                photoView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns a new, filtered bitmap rotated by angle degrees; at 90 degrees a 640x480 frame
     * becomes 480x640.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Both outcomes end in showMessage, which dismisses the loading dialog and then this fragment.
     */
    class PhotoSaveCallback implements PatientManager.ResidentPhotoListener {

        @Override
        public void onSuccess(Bitmap photo) {
            Log.d(LOG_TAG, "Photo success");
            // The activity is cast to MainCallbacks, so it must implement that interface; the null
            // check skips the refresh once the fragment is detached.
            if (getActivity() != null) {
                ((MainCallbacks) getActivity()).refreshList();
            }
            showMessage(R.string.photo_save_succeeded);
        }

        @Override
        public void onFailure(Exception cause) {
            Log.e(LOG_TAG, "Photo failed", cause);
            showMessage(R.string.photo_save_failed);
        }

        private void showMessage(int msgString){
            if(progressDialog != null)
                progressDialog.dismiss();

            dismiss();
        }
    }
}
