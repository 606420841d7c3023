package com.dorrevik.pcs.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Enables a button while a field holds text and disables it while the field is empty.
 */
public class ButtonEnablingWatcher implements TextWatcher {

    private View button;
    private TextView field;

    public ButtonEnablingWatcher(View button, TextView field) {
        this.button = button;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s, and trims, so spaces alone count as empty; the button
        // keeps its state until the first edit.
        button.setEnabled(field.getText().toString().trim().length() > 0);
    }
}
