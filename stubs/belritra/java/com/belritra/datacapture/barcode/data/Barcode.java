/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.barcode.data;

/**
 * A barcode of one symbology and the text it encodes.
 */
public class Barcode {

    private final Symbology symbology;
    private final String data;

    public Barcode(Symbology symbology, String data) {
        this.symbology = symbology;
        this.data = data;
    }

    public Symbology getSymbology() {
        return symbology;
    }

    public String getData() {
        return data;
    }
}
