/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Symbology;

import java.util.EnumSet;
import java.util.Set;

/**
 * Which symbologies a BarcodeCapture decodes; none are enabled at first.
 */
public class BarcodeCaptureSettings {

    private final Set<Symbology> enabled = EnumSet.noneOf(Symbology.class);

    public void enableSymbology(Symbology symbology, boolean enable) {
        if (enable) {
            enabled.add(symbology);
        } else {
            enabled.remove(symbology);
        }
    }

    boolean isSymbologyEnabled(Symbology symbology) {
        return enabled.contains(symbology);
    }
}
