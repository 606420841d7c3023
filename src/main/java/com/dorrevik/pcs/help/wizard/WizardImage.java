/*
 * Serializable image item for a wizard step: a drawable resource id and a height in dp, which the
 * fragment converts to pixels for a full-width image.
 */
package com.dorrevik.pcs.help.wizard;

import android.content.Context;

import com.dorrevik.pcs.live.general.R;

import java.io.Serializable;

public class WizardImage implements Serializable {

    private int drawableRes;
    /**
     * Both constructors overwrite this initial value.
     */
    private int height = 400;

    public WizardImage(int drawableRes, int height) {
        this.drawableRes = drawableRes;
        this.height = height;
    }

    /**
     * Takes the height from an integer resource instead of an explicit value.
     */
    public WizardImage(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
        this.height = context.getResources().getInteger(R.integer.help_wizard_image_size);
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getHeight() {
        return height;
    }
}
