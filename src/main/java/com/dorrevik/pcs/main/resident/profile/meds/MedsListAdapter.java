/*
 * Turns medication items into list rows with an icon, a title, a dosage text and a status badge.
 * Each call to getView inflates a new row. The badge reads accounted-for when the medication
 * manager holds a pot administration for the item; otherwise it follows the item's due-now status,
 * with MANUAL used when there is no due item. Taps on the row, on its not-given button and, for
 * patient medications only, on its info button go to the Listener together with the item.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.administration.Administration;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.manager.medication.HomelyRemedyMedication;
import com.dorrevik.pcs.manager.medication.MedicationItem;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.util.FontUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Rows of a resident's medications or homely remedies, coloured by their due status, or as
 * accounted for once in the pot; the row, its not-given and its info buttons go to the listener.
 */
public class MedsListAdapter extends ArrayAdapter<MedicationItem> {

    /**
     * Set during construction through the application component; used here only to look up pot
     * administrations.
     */
    @Inject MedicationManager potManager;

    private Context context;
    private Listener listener;

    /**
     * Callbacks to the hosting tab.
     */
    public interface Listener {
        /**
         * Called when the whole row is tapped.
         */
        void onGiveClicked(MedicationItem item);
        void onNotGivenClicked(MedicationItem item);
        void onInfoClicked(MedicationItem item);
    }

    public MedsListAdapter(Context context, List<MedicationItem> items, Listener listener) {
        super(context, R.layout.meds_list_adapter, items);
        // Injection happens before any getView call, so potManager is set when rows are built.
        PCSApplication.getComponent(context).inject(this);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, so each row's text and click handlers are set
        // from scratch.
        View row = LayoutInflater.from(context).inflate(R.layout.meds_list_adapter, parent, false);
        final MedicationItem item = getItem(position);

        ((ImageView) row.findViewById(R.id.meds_list_icon)).setImageResource(DrugIcons.getDrugTypeFromFormulationCategory(item.getFormulationCategory()).getSmallIcon());
        ((TextView) row.findViewById(R.id.meds_list_title)).setText(item.getWrittenAs2());
        ((TextView) row.findViewById(R.id.meds_list_dosage)).setText(item.getDosageText2());

        // Homely remedies have no due status and are always given on demand.
        Administration potItem;
        DueNowItem dueNowItem = item.getDueNowItem();
        // Each item must be either a homely remedy or a patient medication; the cast selects the
        // matching lookup overload.
        if (item instanceof HomelyRemedyMedication) {
            potItem = potManager.getPotAdministration((HomelyRemedyMedication) item);
        } else {
            potItem = potManager.getPotAdministration((PatientMedication) item);
        }
        // For example, an item already in the pot shows ACCOUNTED_FOR whatever its due status; an
        // item with no pot entry and no due item shows the MANUAL state.
        ButtonState state = potItem != null ? ButtonState.ACCOUNTED_FOR
                : ButtonState.getfromDueNowStatus(dueNowItem != null ? dueNowItem.getStatus() : DueNowStatus.MANUAL);

        TextView statusView = (TextView) row.findViewById(R.id.meds_list_status);
        statusView.setText(state.getTextResId());
        // The state holds resource ids, so text and colours are resolved from resources here.
        statusView.setTextColor(context.getResources().getColor(state.getTextColourResId()));
        statusView.setBackgroundResource(state.getBgColourResId());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGiveClicked(item);
            }
        });
        row.findViewById(R.id.meds_list_not_given).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotGivenClicked(item);
            }
        });

        View infoButton = row.findViewById(R.id.meds_list_info);
        // Only patient medications have an info screen. Homely remedy rows hide the button with
        // GONE, so it takes no space.
        if (item instanceof PatientMedication) {
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInfoClicked(item);
                }
            });
        } else {
            infoButton.setVisibility(View.GONE);
        }

        FontUtils.applyFonts(context, row);
        return row;
    }
}
