/*
 * Serializable text item for a wizard step; centered defaults to false, and when true the fragment
 * centres the text horizontally.
 */
package com.dorrevik.pcs.help.wizard;

import java.io.Serializable;

public class WizardText implements Serializable {

    private String text;
    private boolean centered;

    public WizardText(String text) {
        this.text = text;
    }

    public WizardText(String text, boolean centered) {
        this.text = text;
        this.centered = centered;
    }

    public String getText() {
        return text;
    }

    public boolean isCentered() {
        return centered;
    }
}
