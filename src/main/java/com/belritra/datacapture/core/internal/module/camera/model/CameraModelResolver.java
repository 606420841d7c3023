/*
 * Maps a device model name to one of the CameraModel objects that carry per-model camera settings.
 * resolve normalizes the name through CameraModel.Companion, builds a new array of candidate
 * models on every call and walks the iterator made from that array. It returns the first candidate
 * whose matches accepts the normalized name, and a new DefaultCameraModel when none does. Every
 * candidate is an AbstractCameraModel, so unless a subclass overrides matches or getModelPattern,
 * a candidate is tested against its own model pattern, which is "*" in the base class. resolve
 * keeps its work in locals and the class has no fields besides INSTANCE.
 */
package com.belritra.datacapture.core.internal.module.camera.model;

import b.d.b.l;

import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuEighteenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuEighthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuEleventhCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuFifteenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuFifthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuFirstCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuFourteenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuFourthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuNineteenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuNinthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuSecondCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuSeventeenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuSeventhCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuSixteenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuSixthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuThirdCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuThirteenthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwelfthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentiethCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentyEighthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentyFifthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentyFirstCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentyFourthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentyNinthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentySecondCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentySeventhCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentySixthCameraModel;
import com.belritra.datacapture.core.internal.module.camera.model.device.mu.MuTwentyThirdCameraModel;

import java.util.Iterator;

/**
 * Resolves a device model name to the matching {@link CameraModel}.
 */
public final class CameraModelResolver {

    /**
     * The single shared instance, since the constructor is private; resolve writes no fields, so
     * callers share only this reference and not any resolution state.
     */
    public static final CameraModelResolver INSTANCE = new CameraModelResolver();

    /**
     * Get the first camera model whose pattern matches the model name, or a default one.
     */
    public final CameraModel resolve(String modelName) {
        l.b(modelName, "model");
        // Matching uses the normalized form rather than the raw name, so each candidate's pattern
        // is tested against what normalizeModelName returns; two raw names that normalize to the
        // same string resolve to the same kind of model.
        String modelName3 = CameraModel.Companion.normalizeModelName(modelName);
        // The candidates are new objects on each call, so two calls never hand back the same model
        // instance. Order matters because the loop below stops at the first accepting candidate: a
        // model meant for a specific device has to come before any broader model that would also
        // accept that name. GenericCameraModel sits at the end of the array as the last candidate
        // before the DefaultCameraModel fallback.
        Iterator iterator = b.i.d_2.a(new AbstractCameraModel[]{
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.alpha.AlphaCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.beta.BetaCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.delta.DeltaFirstCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.gamma.GammaCameraModel(),
                (AbstractCameraModel) new MuTwentyFourthCameraModel(),
                (AbstractCameraModel) new MuThirdCameraModel(),
                (AbstractCameraModel) new MuTwentyFifthCameraModel(),
                (AbstractCameraModel) new MuTwentyEighthCameraModel(),
                (AbstractCameraModel) new MuTwentyNinthCameraModel(),
                (AbstractCameraModel) new MuSixteenthCameraModel(),
                (AbstractCameraModel) new MuFifthCameraModel(),
                (AbstractCameraModel) new MuTenthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal
                .module.camera.model.device.epsilon.EpsilonFirstCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal
                .module.camera.model.device.epsilon.EpsilonSecondCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal
                .module.camera.model.device.epsilon.EpsilonThirdCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal
                .module.camera.model.device.epsilon.EpsilonFourthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal
                .module.camera.model.device.epsilon.EpsilonFifthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal
                .module.camera.model.device.epsilon.EpsilonFifthCameraModel(),
                (AbstractCameraModel) new MuFirstCameraModel(),
                (AbstractCameraModel) new MuSecondCameraModel(),
                (AbstractCameraModel) new MuThirteenthCameraModel(),
                (AbstractCameraModel) new MuFourteenthCameraModel(),
                (AbstractCameraModel) new MuFifteenthCameraModel(),
                (AbstractCameraModel) new MuEighteenthCameraModel(),
                (AbstractCameraModel) new MuSeventeenthCameraModel(),
                (AbstractCameraModel) new MuTwentiethCameraModel(),
                (AbstractCameraModel) new MuNineteenthCameraModel(),
                (AbstractCameraModel) new MuTwentySecondCameraModel(),
                (AbstractCameraModel) new MuTwentyFirstCameraModel(),
                (AbstractCameraModel) new MuTwentyThirdCameraModel(),
                (AbstractCameraModel) new MuTwelfthCameraModel(),
                (AbstractCameraModel) new MuSixthCameraModel(),
                (AbstractCameraModel) new MuSeventhCameraModel(),
                (AbstractCameraModel) new MuEighthCameraModel(),
                (AbstractCameraModel) new MuTwentySeventhCameraModel(),
                (AbstractCameraModel) new MuEleventhCameraModel(),
                (AbstractCameraModel) new MuNinthCameraModel(),
                (AbstractCameraModel) new MuTwentySixthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.delta.DeltaFifthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.iota.IotaCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.theta.ThetaCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.xi.XiCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.zeta.ZetaCameraModel(),
                (AbstractCameraModel) new MuFourthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.eta.EtaFirstCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.eta.EtaSecondCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.delta.DeltaFourthCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.delta.DeltaSecondCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.delta.DeltaThirdCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.lambda.LambdaCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.kappa.KappaCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.nu.NuFirstCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.device.nu.NuSecondCameraModel(),
                (AbstractCameraModel) new com.belritra.datacapture.core.internal.module.camera.model.generic.GenericCameraModel()})

    .a();

        // Stays null until a candidate accepts; null after the loop means nothing matched, which
        // also covers an iterator that yields no elements.
        CameraModel match = null;
        while (iterator.hasNext()) {
            // The iterator is untyped, so each element is cast back; every entry placed in the
            // array is an AbstractCameraModel, which implements CameraModel, so the cast holds for
            // those entries.
            CameraModel candidate = (CameraModel) iterator.next();
            // Only the normalized name reaches matches; the candidate's own pattern decides
            // acceptance.
            if (candidate.matches(modelName3)) {
                match = candidate;
                // Leaving here keeps the first match, so candidates after it are never asked, even
                // if they would also accept the name.
                break;
            }
        }
        // Fallback when no candidate matched: a fresh DefaultCameraModel, so resolve never returns
        // null.
        return match != null ? match : (CameraModel) new com.belritra
    .datacapture.core.internal.module.camera.model.generic.DefaultCameraModel();
}

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private CameraModelResolver() {
    }

}
