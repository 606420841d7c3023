/*
 * Collects a free-text note and hands it to a callback the caller supplies. setListener must be
 * called before the user presses OK, because the OK handler calls the listener directly. Cancel
 * dismisses without calling it, and a text watcher ties the OK button's enabled state to whether
 * the field holds text.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.util.FontUtils;

public class NoteDialog extends BaseDialogFragment {

    private NoteListener listener;
    private EditText noteText;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_text_dialog, container, false);

		FontUtils.applyFonts(getActivity(), view);

        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);

        noteText = (EditText) view.findViewById(R.id.note_text);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final Button okButton = (Button) view.findViewById(R.id.button_ok);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is passed exactly as typed, not trimmed, so a note of only spaces is
				// delivered as is.
				listener.onNoteEntered(noteText.getText().toString());
                dismiss();
			}
		});

        noteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit: OK is enabled while at least one character is
                // present. Before the first edit, OK keeps the state set in the layout.
                okButton.setEnabled(noteText.getText().length() > 0);
            }

        });

		return view;
	}

    public void setListener(NoteListener listener) {
		this.listener = listener;
	}

    /**
     * Implemented by the caller and called with the entered text when OK is pressed.
     */
    public static interface NoteListener {
        public void onNoteEntered(String text);
    }

}
