/*
 * Immutable value object holding seven per-camera-model flags and a minimum exposure target bias.
 * Every instance is built by the private eight-value constructor, which the public nine-argument
 * constructor, the no-argument constructor and copy all reach. copy derives a new instance from an
 * existing one, choosing each field from either the old value or a new argument through a bit
 * mask. equals, hashCode and toString cover all eight fields, so instances with equal values
 * compare equal and hash alike.
 */
package com.belritra.datacapture.core.internal.module.camera.model;

public final class CameraSettings2 {

    /**
     * Five of the eight fields have getters; disableTorch, disableMacro and
     * shouldUseCameraAPI2ByDefault are read in this class only by copy, equals, hashCode and
     * toString.
     */
    public final boolean isDisableContinuous() {
        return this.disableContinuous;
    }

    public final float getMinExposureTargetBias() {
        return this.minExposureTargetBias;
    }

    public final boolean isDisableCustomMeteringAndFocusArea() {
        return this.disableCustomMeteringAndFocusArea;
    }

    public final boolean isHasBrokenFullCropZoom() {
        return this.hasBrokenFullCropZoom;
    }

    public final boolean isUseFpsRangeWithBiggestSpread() {
        return this.useFpsRangeWithBiggestSpread;
    }

    /**
     * The only constructor that stores its arguments; every other way of making an instance ends
     * here.
     */
    private CameraSettings2(boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias, boolean disableCustomMeteringAndFocusArea, boolean shouldUseCameraAPI2ByDefault, boolean hasBrokenFullCropZoom, boolean useFpsRangeWithBiggestSpread) {
        this.disableTorch = disableTorch;
        this.disableContinuous = disableContinuous;
        this.disableMacro = disableMacro;
        this.minExposureTargetBias = minExposureTargetBias;
        this.disableCustomMeteringAndFocusArea = disableCustomMeteringAndFocusArea;
        this.shouldUseCameraAPI2ByDefault = shouldUseCameraAPI2ByDefault;
        this.hasBrokenFullCropZoom = hasBrokenFullCropZoom;
        this.useFpsRangeWithBiggestSpread = useFpsRangeWithBiggestSpread;
    }

    // Ignores the given values and always uses the defaults.
    public CameraSettings2(boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias, boolean disableCustomMeteringAndFocusArea, boolean shouldUseCameraAPI2ByDefault, boolean hasBrokenFullCropZoom, boolean useFpsRangeWithBiggestSpread, int mask) {
        // Whatever the arguments or mask, the result has disableContinuous and disableMacro true,
        // every other flag false and a bias of 0.0; AbstractCameraModel's default settings and the
        // no-argument constructor both get exactly this.
        this(false, true, true, 0.0F, false, false, false, false);
    }

    /**
     * Each mask bit picks one field's source: set takes the value from settings, clear takes the
     * argument. Bits by field order: 1 disableTorch, 2 disableContinuous, 4 disableMacro, 8
     * minExposureTargetBias, 16 disableCustomMeteringAndFocusArea, 32
     * shouldUseCameraAPI2ByDefault, 64 hasBrokenFullCropZoom, 128 useFpsRangeWithBiggestSpread.
     * Example: mask 253 keeps every old value except disableContinuous; mask 0 takes every
     * argument and never reads settings.
     */
    public static CameraSettings2 copy(CameraSettings2 settings, boolean disableTorch, boolean disableContinuous, boolean disableMacro, float minExposureTargetBias, boolean disableCustomMeteringAndFocusArea, boolean shouldUseCameraAPI2ByDefault, boolean hasBrokenFullCropZoom, boolean useFpsRangeWithBiggestSpread, int mask) {
        boolean oldFrontTorch = disableTorch;
        boolean oldReverseApi = disableContinuous;
        boolean oldReverseApi_1 = disableMacro;
        float maxExposure = minExposureTargetBias;
        boolean oldReverseApi_2 = disableCustomMeteringAndFocusArea;
        boolean oldReverseApi_3 = shouldUseCameraAPI2ByDefault;
        boolean oldReverseApi_4 = hasBrokenFullCropZoom;
        boolean oldReverseApi_5 = useFpsRangeWithBiggestSpread;
        if ((mask & 1) != 0) {
            oldFrontTorch = settings.disableTorch;
        }

        if ((mask & 2) != 0) {
            oldReverseApi = settings.disableContinuous;
        }

        if ((mask & 4) != 0) {
            oldReverseApi_1 = settings.disableMacro;
        }

        if ((mask & 8) != 0) {
            maxExposure = settings.minExposureTargetBias;
        }

        if ((mask & 16) != 0) {
            oldReverseApi_2 = settings.disableCustomMeteringAndFocusArea;
        }

        if ((mask & 32) != 0) {
            oldReverseApi_3 = settings.shouldUseCameraAPI2ByDefault;
        }

        if ((mask & 64) != 0) {
            oldReverseApi_4 = settings.hasBrokenFullCropZoom;
        }

        if ((mask & 128) != 0) {
            oldReverseApi_5 = settings.useFpsRangeWithBiggestSpread;
        }

        return new CameraSettings2(oldFrontTorch, oldReverseApi, oldReverseApi_1, maxExposure, oldReverseApi_2, oldReverseApi_3, oldReverseApi_4, oldReverseApi_5);
    }

    public CameraSettings2() {
        this(false, false, false, 0.0F, false, false, false, false, 255);
    }

    @Override
    public final boolean equals(Object o) {
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // hashCode's use of floatToIntBits.
        if (this != o && (!(o instanceof CameraSettings2) || this.disableTorch != ((CameraSettings2)o).disableTorch || this.disableContinuous != ((CameraSettings2)o).disableContinuous || this.disableMacro != ((CameraSettings2)o).disableMacro || Float.compare(this.minExposureTargetBias, ((CameraSettings2)o).minExposureTargetBias) != 0 || this.disableCustomMeteringAndFocusArea != ((CameraSettings2)o).disableCustomMeteringAndFocusArea || this.shouldUseCameraAPI2ByDefault != ((CameraSettings2)o).shouldUseCameraAPI2ByDefault || this.hasBrokenFullCropZoom != ((CameraSettings2)o).hasBrokenFullCropZoom || this.useFpsRangeWithBiggestSpread != ((CameraSettings2)o).useFpsRangeWithBiggestSpread)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, booleans as 1 or 0 and the
        // bias as its bit pattern, with int overflow wrapping. For the default instance: 0, 31,
        // 992, then 992 times 961 gives 953312, then 953312 times 961 gives 916132832.
        int result_1 = ((this.disableTorch) ? 1 : 0)
                * 31;
        result_1 = (result_1 + ((this.disableContinuous) ? 1 : 0)) * 31;
        result_1 = (result_1 + ((this.disableMacro) ? 1 : 0)) * 31;
        result_1 = ((result_1 + Float.floatToIntBits(this.minExposureTargetBias)) * 31
                + ((this.disableCustomMeteringAndFocusArea) ? 1 : 0)) * 31;
        result_1 = ((result_1 + ((this.shouldUseCameraAPI2ByDefault) ? 1 : 0)) * 31
                + ((this.hasBrokenFullCropZoom) ? 1 : 0)) * 31;
        result_1 = result_1 + ((this.useFpsRangeWithBiggestSpread) ? 1 : 0);
        return result_1;
    }

    /**
     * Labels the text Settings(...) rather than with the class name and lists all eight fields in
     * declaration order.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Settings(disableTorch=");
        sb.append(this.disableTorch);
        sb.append(", disableContinuous=");
        sb.append(this.disableContinuous);
        sb.append(", disableMacro=");
        sb.append(this.disableMacro);
        sb.append(", minExposureTargetBias=");
        sb.append(this.minExposureTargetBias);
        sb.append(", disableCustomMeteringAndFocusArea=");
        sb.append(this.disableCustomMeteringAndFocusArea);
        sb.append(", shouldUseCameraAPI2ByDefault=");
        sb.append(this.shouldUseCameraAPI2ByDefault);
        sb.append(", hasBrokenFullCropZoom=");
        sb.append(this.hasBrokenFullCropZoom);
        sb.append(", useFpsRangeWithBiggestSpread=");
        sb.append(this.useFpsRangeWithBiggestSpread);
        sb.append(")");
        return sb.toString();
    }

    private final boolean disableTorch;

    private final boolean disableContinuous;

    private final boolean disableMacro;

    private final float minExposureTargetBias;

    private final boolean disableCustomMeteringAndFocusArea;

    private final boolean shouldUseCameraAPI2ByDefault;

    private final boolean hasBrokenFullCropZoom;

    private final boolean useFpsRangeWithBiggestSpread;
}
