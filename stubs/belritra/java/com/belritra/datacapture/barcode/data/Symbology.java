/*
 * Stand-in for the barcode vendor's capture SDK public API (com.belritra.datacapture), which is not
 * available. No camera exists here: the stand-in keeps the states the app sets and delivers a
 * barcode only when a caller hands one to Camera.scan(Barcode). Only the members the app calls are
 * written, plus the few that join these classes together.
 */
package com.belritra.datacapture.barcode.data;

/**
 * The barcode kinds the app enables.
 */
public enum Symbology {
    CODE128,
    CODE39,
    QR,
    EAN8,
    UPCE,
    EAN13_UPCA,
    AZTEC
}
