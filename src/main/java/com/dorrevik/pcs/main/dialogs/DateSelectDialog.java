/*
 * Lets the user pick one of two dates for a medication, confirms the pick in a RoundSelectDialog,
 * and then reports it. newInstance packs the resident id, medication id, both dates as epoch
 * milliseconds, a whenRequired flag and the due-now medication ids into the arguments. onCreate
 * unpacks them into fields, and onCreateView uses those fields to label the buttons. The two date
 * buttons toggle a shared selection field, and the continue button is enabled only while one date
 * is picked. On confirmation the picked date goes to the DateSelectListener given through
 * setListener; without one, confirming does nothing and the dialog stays open.
 */
package com.dorrevik.pcs.main.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Date;

public class DateSelectDialog extends BaseDialogFragment {

    private String residentId;
    private String medicationId;
    private Date date1;
    private Date date2;
    private boolean whenRequired;
    private ArrayList<String> dueNowMedicationIds;

    private Button continueButton;

    /**
     * Which date button is picked: 0 for none, 1 for date1, 2 for date2. It starts at 0, which
     * matches the continue button starting disabled.
     */
    private int selection;
    private DateSelectListener listener;

    /**
     * Package-private so the anonymous click listeners can reach them; each date handler resets
     * the other button's background.
     */
    Button date1Button;
    Button date2Button;

    /**
     * newInstance constructor for creating fragment with arguments.
     */
    public static DateSelectDialog newInstance(String residentId, String medicationId, Date date1, Date date2, boolean whenRequired, ArrayList<String> dueNowMedicationIds) {
        DateSelectDialog fragment = new DateSelectDialog();
        Bundle args = new Bundle();
        args.putString("ResidentID", residentId);
        args.putString("medicationID", medicationId);
        // Both dates must be non-null because getTime is called on them. They travel as long
        // milliseconds because Bundle has no Date type.
        args.putLong("date1", date1.getTime());
        args.putLong("date2", date2.getTime());
        args.putBoolean("whenRequired", whenRequired);
        args.putStringArrayList("dueNowMedicationIds", dueNowMedicationIds);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("ResidentID", residentId);
        savedInstanceState.putString("medicationID", medicationId);
        savedInstanceState.putLong("date1", date1.getTime());
        savedInstanceState.putLong("date2", date2.getTime());
        savedInstanceState.putStringArrayList("dueNowMedicationIds", dueNowMedicationIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dates are rebuilt from their millisecond values, so each field is a new Date equal
        // to the one given to newInstance.
        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
            medicationId = getArguments().getString("medicationID");
            date1 = new Date(getArguments().getLong("date1"));
            date2 = new Date(getArguments().getLong("date2"));
            whenRequired = getArguments().getBoolean("whenRequired");
            dueNowMedicationIds = getArguments().getStringArrayList("dueNowMedicationIds");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cream colour at alpha 200 out of 255 leaves the window background partly
        // see-through.
        Drawable localDrawable = new ColorDrawable(getResources().getColor(R.color.cream_background));
        localDrawable.setAlpha(200);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is dropped on the dialog built by the superclass before any content is added,
        // as Android requires window features to be requested first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(localDrawable);

        return dialog;
    }

    public void setListener(DateSelectListener l) {
        listener = l;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.date_dialog, container, false);

        TextView subTitle = (TextView) rootView.findViewById(R.id.witness_required_sub_title);
        String format = getString(R.string.df_time);
        // The subtitle and both buttons use the same time pattern from resources, so each button's
        // text matches one of the two times in the subtitle.
        subTitle.setText(getString(R.string.observation_sub_title, new Object[]{DateFormat.format(format, date1), DateFormat.format(format, date2)}));

        date1Button = (Button) rootView.findViewById(R.id.date1Button);
        date2Button = (Button) rootView.findViewById(R.id.date2Button);

        date1Button.setText(DateFormat.format(format, date1));
        date2Button.setText(DateFormat.format(format, date2));

        date1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping date1 toggles it. If date1 is already picked, selection goes from 1 to 0
                // and continue is disabled. If date2 was picked, the pick moves to date1 and
                // date2's background is reset. Otherwise date1 becomes the pick. Example: with
                // selection 2, a tap on date1 sets selection to 1 and continue stays enabled.
                if (selection == 1) {
                    selection = 0;
                    continueButton.setEnabled(false);
                    date1Button.setBackgroundResource(R.drawable.button_awaiting_approval_bg_selector);
                } else if (selection == 2) {
                    selection = 1;
                    continueButton.setEnabled(true);
                    date1Button.setBackgroundResource(R.drawable.positive_button_bg_selector);
                    date2Button.setBackgroundResource(R.drawable.button_awaiting_approval_bg_selector);
                } else {
                    selection = 1;
                    continueButton.setEnabled(true);
                    date1Button.setBackgroundResource(R.drawable.positive_button_bg_selector);
                }
            }
        });

        date2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the date1 handler. Tapping date2 while it is picked clears the pick,
                // and tapping it while date1 is picked moves the pick and resets date1's
                // background.
                if (selection == 2) {
                    selection = 0;
                    continueButton.setEnabled(false);
                    date2Button.setBackgroundResource(R.drawable.button_awaiting_approval_bg_selector);
                } else if (selection == 1) {
                    selection = 2;
                    continueButton.setEnabled(true);
                    date2Button.setBackgroundResource(R.drawable.positive_button_bg_selector);
                    date1Button.setBackgroundResource(R.drawable.button_awaiting_approval_bg_selector);
                } else {
                    selection = 2;
                    continueButton.setEnabled(true);
                    date2Button.setBackgroundResource(R.drawable.positive_button_bg_selector);
                }
            }
        });

        continueButton = (Button) rootView.findViewById(R.id.continue_button);
        // The date handlers above use continueButton even though it is assigned here. This works
        // because clicks can only arrive after onCreateView has returned.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selection == 2 is passed as the future flag, so picking date2 shows the future
                // wording and picking date1 the previous wording. Both dates are passed so the
                // text can show the two times.
                RoundSelectDialog dialog = new RoundSelectDialog(getActivity(), selection == 2, date1, date2, new RoundSelectDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            // selection is read again at confirm time. date stays null only when
                            // selection is 0, which the disabled continue button normally rules
                            // out.
                            Date date = null;
                            if (selection == 1) {
                                date = date1;
                            } else if (selection == 2) {
                                date = date2;
                            }
                            listener.onDatesSelected(medicationId, date, whenRequired, dueNowMedicationIds);
                            // dismiss sits inside the listener check, so this dialog closes only
                            // when a listener received the result.
                            dismiss();
                        }
                    }
                });

                // Back cannot close the confirmation; only its yes or no buttons end it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        Button cancel_button = (Button) rootView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });

        return rootView;
    }

    public interface DateSelectListener {

        /**
         * selectedDate is date1 or date2, as picked. The other arguments are passed back unchanged
         * from newInstance.
         */
        void onDatesSelected(String medicationId, Date selectedDate, boolean whenRequired, ArrayList<String> dueNowMedicationIds);
    }
}
