package com.belritra.datacapture.core.internal.module.camera.model;

import android.hardware.Camera;

import b.a.g;
import b.d.b.l;

import com.belritra.datacapture.core.internal.module.source.FpsRangeSelector;
import com.belritra.datacapture.core.internal.module.source.FpsRangeSelector.FpsRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An abstract base class for a {@link CameraModel}.
 */
public abstract class AbstractCameraModel implements CameraModel {

    private final String modelPattern;

    private final CameraSettings2 settings;

    private final CameraConfig config;

    public AbstractCameraModel() {
        // The default pattern is used as a regular expression in matches; subclasses supply their
        // own by overriding getModelPattern.
        modelPattern = "*";
        settings = new CameraSettings2(false, false, false, 0.0F, false, false, false, false, 255);
        config = new CameraConfig(null, null, null, 7);
    }

    /**
     * Checks if the given model name matches the model pattern of the current model.
     */
    @Override
    public final boolean matches(String modelName) {
        l.b(modelName, "model");
        String modelName2 = modelName;
        String modelPattern = getModelPattern();
        // The whole name must match the pattern, not just a part of it.
        b.j.e_2 regex = new b.j.e_2(modelPattern);

        return regex.a((CharSequence) modelName2);
    }

    @Override
    public boolean requiresWorkaround() {
        return false;
    }

    @Override
    public boolean requiresAdditionalWorkaround() {
        return false;
    }

    /**
     * Get the model pattern of the current camera model.
     */
    @Override
    public String getModelPattern() {
        return modelPattern;
    }

    /**
     * Get the preferred settings to apply for the current camera's model.
     */
    @Override
    public CameraSettings2 getSettings() {
        return settings;
    }

    /**
     * Get the camera configuration of the current model.
     */
    public CameraConfig getConfig() {
        return config;
    }

    /**
     * Configure the camera with the parameters. Does nothing by default.
     */
    @Override
    public void configure(Camera.Parameters camParams, float biasRange) {
        l.b(camParams, "camParams");
    }

    protected final void applyExposureCompensation(Camera.Parameters camParams,
                                                   float preferredBias) {
        l.b(camParams, "camParams");
        float value = camParams.getExposureCompensationStep();

        int min = camParams.getMinExposureCompensation();
        int max = camParams.getMaxExposureCompensation();

        // The bias is converted into a count of compensation steps, e.g. bias 1.0 with step 0.5
        // gives index 2.
        int index = Math.round(preferredBias / value);

        // Set exposure compensation of camera.
        camParams.setExposureCompensation(
                Math.min(max,
                        Math.max(min, index)));
    }

    protected static void applyFpsRange(Camera.Parameters camParams, int desiredFramesPerSecond,
                                        boolean biggestSpread) {
        l.b(camParams, "camParams");

        List<int[]> supportedFpsRange = camParams.getSupportedPreviewFpsRange();
        l.a(supportedFpsRange, "supportedFpsRange");
        Iterable<int[]> candidateFpsRanges = supportedFpsRange;

        // Pre-sized to the number of supported ranges, or 10 when that count is unknown.
        Collection<FpsRange> collection = new ArrayList(g.a(candidateFpsRanges, 10));

        // Get the min and max fps range
        for (int[] item : candidateFpsRanges) {
            // Each supported entry holds the minimum at index 0 and the maximum at index 1, in
            // frames per second times 1000.
            FpsRange it = new FpsRange(item[0], item[1]);
            collection.add(it);
        }
        List<FpsRange> iterableCandidateFpsRanges = (List<FpsRange>) collection;

        FpsRange selectedFpsRange = null;
        // The range is always selected around 30 fps; desiredFramesPerSecond is not used.
        if(biggestSpread) {
            // 30000 stands for 30 fps in the scaled units the camera uses.
            selectedFpsRange = FpsRangeSelector.selectBiggestSpread(iterableCandidateFpsRanges,
                    30000);
        } else {
            selectedFpsRange = FpsRangeSelector.selectNarrowest(iterableCandidateFpsRanges,
                    30000);
        }
        // If no range is selected, the camera's current preview range is left as it is.
        if(selectedFpsRange != null) {
            camParams.setPreviewFpsRange(selectedFpsRange.getMin(), selectedFpsRange.getMax());
        }
    }

    protected static void applyDefaultFpsRange(Camera.Parameters camParams, int desiredFramesPerSecond) {
        l.b(camParams, "camParams");

        List<int[]> supportedFpsRange = camParams.getSupportedPreviewFpsRange();
        l.a(supportedFpsRange, "supportedFpsRange");
        Iterable<int[]> candidateFpsRanges = supportedFpsRange;

        Collection<FpsRange> collection = new ArrayList(g.a(candidateFpsRanges, 10));

        // Get the min and max fps range
        for (int[] item : candidateFpsRanges) {
            FpsRange it = new FpsRange(item[0], item[1]);
            collection.add(it);
        }

        // Get the default fps range around 30 fps; desiredFramesPerSecond is not used.
        FpsRange selectedFpsRange = FpsRangeSelector.selectDefault(
                (List<FpsRange>) collection, 30000
        );
        // No range selected leaves the preview fps range unchanged.
        if(selectedFpsRange != null) {
            camParams.setPreviewFpsRange(selectedFpsRange.getMin(), selectedFpsRange.getMax());
        }
    }

}
