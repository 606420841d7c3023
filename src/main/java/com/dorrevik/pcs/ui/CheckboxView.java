package com.dorrevik.pcs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose activated state is its checked state.
 */
public class CheckboxView extends CheckBox {

    public CheckboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this direction is tied: setChecked alone leaves the activated state as it was.
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        setChecked(activated);
    }
}
