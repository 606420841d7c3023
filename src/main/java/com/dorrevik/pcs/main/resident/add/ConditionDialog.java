/*
 * Collects one condition name in a small dialog. Cancel only closes it. Add accepts any non-empty
 * text, passes it to the listener held by the instance and closes. An empty field gets an inline
 * error instead. A text watcher keeps Add enabled only while the field has text.
 */
package com.dorrevik.pcs.main.resident.add;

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

public class ConditionDialog extends BaseDialogFragment
{
    private ConditionListener listener;
    /**
     * Kept as a field because the Add click handler reads the text when it is pressed, not when
     * the view is built.
     */
    private EditText conditionText;

    /**
     * The listener is held in a field, not the Bundle, so after the fragment is recreated it is
     * null and Add then only closes the dialog.
     */
    public static ConditionDialog newInstance(ConditionListener listener)
    {
        ConditionDialog dialog = new ConditionDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.condition_dialog, container, false);
        FontUtils.applyFonts(getActivity(), v);

        Button cancel = (Button)v.findViewById(R.id.condition_cancel_button);
        conditionText = (EditText)v.findViewById(R.id.condition_text);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        final Button addButton = (Button) v.findViewById(R.id.condition_add_button);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the length is tested, so a name made only of spaces counts as non-empty and
                // is passed on exactly as typed.
                if(conditionText.getText().length() > 0)
                {
                    if(listener != null)
                        listener.onConditionAdded(conditionText.getText().toString());
                    dismiss();
                }
                else
                    conditionText.setError("Enter condition name");
            }
        });

        // After every edit, Add is enabled exactly when the field holds at least one character;
        // before the first edit it keeps whatever state the layout gives it.
        conditionText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                addButton.setEnabled(conditionText.getText().length() > 0);
            }
        });

        conditionText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                addButton.setEnabled(conditionText.getText().length() > 0);
            }
        });

        return v;
    }

    //Inner classes
    public interface ConditionListener
    {
        void onConditionAdded(String text);
    }
}
