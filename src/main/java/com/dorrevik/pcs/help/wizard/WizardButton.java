/*
 * Serializable wizard button made of a label, a number and a highlight flag, so it can be placed
 * in bundles and intents.
 */
package com.dorrevik.pcs.help.wizard;

import java.io.Serializable;

public class WizardButton implements Serializable {

    private String label;
    private int number;
    private boolean highlighted;

    /**
     * Leaves highlighted at its default of false.
     */
    public WizardButton(String label, int number) {
        this.label = label;
        this.number = number;
    }

    public WizardButton(String label, int number, boolean highlighted) {
        this.label = label;
        this.number = number;
        this.highlighted = highlighted;
    }

    public String getLabel() {
        return label;
    }

    public int getNumber() {
        return number;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }
}
