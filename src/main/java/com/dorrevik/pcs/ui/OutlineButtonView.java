/*
 * Wraps one full-width Button in a frame; callers set its label and colours through this view, or
 * reach the button itself with getButton.
 */
package com.dorrevik.pcs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * An outlined button that shows a label, coloured by a resident's ButtonState.
 */
public class OutlineButtonView extends FrameLayout {

    private final Button button;

    public OutlineButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getButton() {
        return button;
    }

    public void setText(int textResId) {
        button.setText(textResId);
    }

    public void setButtonState(ButtonState state) {
        // The state supplies both resource ids, a background and a text colour; the colour is
        // resolved with no theme.
        button.setBackgroundResource(state.getButtonBgColourResId());
        button.setTextColor(getResources().getColor(state.getTextColourResId(), null));
    }
}
