/*
 * SurfaceView that shows a Camera's live preview and takes still pictures with it. Each time the
 * surface reports a size, surfaceChanged stops the preview and sets autofocus when supported. It
 * then picks a preview size close to the view's aspect ratio and the largest picture size that
 * fits the view, and restarts the preview on this holder. The autoFocusSupported flag set there
 * decides whether takePicture focuses first. releaseCamera detaches the surface callback and frees
 * the camera, and startPreview re-adds the callback.
 */
package com.dorrevik.pcs.main.resident.profile.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    private boolean autoFocusSupported;
    /**
     * Passed to setDisplayOrientation; the value 90 or 270 also inverts the target aspect ratio
     * when choosing a preview size.
     */
    private int displayOrientation;

    public CameraPreview(Context context, Camera camera, int displayOrientation) {
        super(context);
        this.camera = camera;
        this.displayOrientation = displayOrientation;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {}
    public void surfaceDestroyed(SurfaceHolder holder) {}

    public void surfaceChanged(final SurfaceHolder holder, int format, int w, int h) {

        Log.e("CameraPreview", "surfaceChanged => w=" + w + ", h=" + h);

        // Nothing can be configured until the surface exists.
        if (this.holder.getSurface() == null){
            return;
        }

        try {
            // The preview is stopped before its size is changed; the exception thrown when no
            // preview is running yet is ignored.
            camera.stopPreview();
        } catch (Exception e) {}

        try {

            Camera.Parameters parameters = camera.getParameters();

            // set auto focus
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusSupported = true;
            }

            //set preview size and picture size
            Camera.Size optimalSize = getOptimalPreviewSize(displayOrientation, w, h, parameters, 0.0d);
            // Picture size is bounded by the view's pixel size. If no size fits, bestSize is null
            // and setPictureSize ends in the catch block, which only logs and leaves the preview
            // stopped.
            Camera.Size bestSize = findLargestPictureSize(parameters, w, h);

            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            parameters.setPictureSize(bestSize.width, bestSize.height);

            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation);

            camera.setPreviewDisplay(this.holder);
            camera.startPreview();

        } catch (Exception e) {
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Keeps the supported size with the largest area whose width and height both fit within w by
     * h, with the first one found winning ties. For w=1080, h=1920, a 1920x1080 size is skipped
     * because its width exceeds 1080, while 640x480 fits.
     */
    public Camera.Size findLargestPictureSize(Camera.Parameters parameters, int w, int h) {
        Camera.Size bestSize = null;
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size s : sizeList) {
            if (s.width <= w && s.height <= h) {
                if (bestSize == null) {
                    //the first one we find that will work
                    bestSize = s;
                } else {
                    int newA = s.width * s.height;
                    int oldA = bestSize.width * bestSize.height;
                    if (newA > oldA) {
                        //s has more pixels that the old one
                        bestSize = s;
                    }
                }
            }
        }
        return bestSize; //this is null if no picture size fits within w x h
    }

    /**
     * Chooses the supported preview size whose width/height ratio is closest to the view's. For 90
     * or 270 degrees the view ratio is inverted, so a 1080x1920 view gives 1920/1080 ≈ 1.78, which
     * matches a 1920x1080 size exactly.
     */
    public Camera.Size getOptimalPreviewSize(int displayOrientation, int w, int h, Camera.Parameters parameters, double ASPECT_TOLERANCE) {
        final double ASPECT_TOLERANCE1 = ASPECT_TOLERANCE;
        double targetRatio = (double) w / h;

        if (displayOrientation == 90 || displayOrientation == 270) {
            targetRatio = (double) h / w;
        }

        Camera.Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // With sizes sorted by area from largest to smallest, the largest size wins ties, because
        // only a strictly smaller difference replaces the choice.
        Collections.sort(sizes, Collections.reverseOrder(new SizeComparator()));

        for (Camera.Size s : sizes) {
            double ratio = (double) s.width / s.height;
            //iterate until we find the best fit
            if (Math.abs(ratio - targetRatio) < minDiff) {
                optimalSize = s;
                minDiff = Math.abs(ratio - targetRatio);
            }
            // The loop stops early only when a difference falls below the tolerance; with the 0.0
            // passed from surfaceChanged that cannot happen, so every size is checked.
            if (minDiff < ASPECT_TOLERANCE1) {
                break;
            }
        }

        return optimalSize;
    }

    /**
     * surfaceCreated is empty, so this restarts the camera's preview on its existing display and
     * re-adds the callback that releaseCamera removed.
     */
    public void startPreview() {
        Log.w("startCamera", "CALLED");
        holder = getHolder();
        surfaceCreated(holder);
        camera.startPreview();
        holder.addCallback(this);
    }

    /**
     * Removing the callback first keeps surfaceChanged from using the camera after release, and
     * nulling the field makes a second call leave the camera alone.
     */
    public void releaseCamera() {
        holder = getHolder();
        holder.removeCallback(this);

        if(camera != null){
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * With autofocus, the shot is taken in the focus callback whatever its success flag. The
     * result goes to the JPEG slot of takePicture, with no shutter or raw callbacks.
     */
    public void takePicture(final Camera.PictureCallback callback){

        if (autoFocusSupported) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    CameraPreview.this.camera.takePicture(null, null, callback);
                }
            });
        } else {
            camera.takePicture(null, null, callback);
        }
    }

    /**
     * Orders sizes by pixel area ascending; getOptimalPreviewSize uses it reversed.
     */
    private static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            int area1 = size1.width * size1.height;
            int area2 = size2.width * size2.height;
            return (area1 < area2) ? -1 : (area1 == area2) ? 0 : 1;
        }
    }
}
