/*
 * Adapts a list of interim order details into rows showing resident name, drug, pharmacy status
 * text and date, each with a details button. getView builds every row, reading the resident
 * through PatientManager, and wires the button to a DetailsClickListener holding that row's
 * interim item ID. Clicks are forwarded to the DetailsListener given to setListener, which must be
 * set before any button is pressed.
 */
package com.dorrevik.pcs.main.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.OutlineButtonView;
import com.dorrevik.pcs.util.FontUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.inject.Inject;

public class InterimOrdersAdapter extends ArrayAdapter<PatientOrderDetails>
{
    @Inject DueNowManager dueNowManager;

    /**
     * Day and month only, so an interim date of 5 March shows as "05/03"; static and shared by all
     * adapters.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");

    private final Context context;
    public DetailsListener listener;
    /**
     * Overwritten by each getView call; the value a button uses is the copy passed to its
     * DetailsClickListener, not this field.
     */
    private String interimItemId;
    private PatientManager patientManager;

    public InterimOrdersAdapter(Context context, ArrayList<PatientOrderDetails> orders, PatientManager patientManager)
    {
        super(context, R.layout.orders_interim, orders);

        this.context = context;
        this.patientManager = patientManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = LayoutInflater.from(context).inflate(R.layout.orders_interim_row, parent, false);

        // needed for the onClick of the button
        interimItemId = getItem(position).getInterimPCSOrderItemID();
        Patient patient = patientManager.getPatientByGuid(getItem(position).getPatientId());

        TextView patientNameView = (TextView)rowView.findViewById(R.id.resident_name);
        TextView addedTitleView = (TextView)rowView.findViewById(R.id.medication_title);
        TextView statusView = (TextView)rowView.findViewById(R.id.status);
        TextView dateView = (TextView)rowView.findViewById(R.id.interim_date);

        patientNameView.setText(patient.getForename()+" "+patient.getSurname());
        addedTitleView.setText(getItem(position).getDrugName());
        statusView.setText(getItem(position).getInterimPharmacyStatusText());
        dateView.setText(dateFormat.format(getItem(position).getInterimDate()));

        OutlineButtonView detailsButtonView = (OutlineButtonView)rowView.findViewById(R.id.btn_details);
        Button detailsButton = detailsButtonView.getButton();
        detailsButton.setText(R.string.details);
        // The details button always uses the ACCOUNTED_FOR state and the details label, whatever
        // the order's status.
        detailsButtonView.setButtonState(ButtonState.ACCOUNTED_FOR);
        detailsButton.setOnClickListener(new DetailsClickListener(interimItemId));

        FontUtils.applyFonts(context, rowView);

        return rowView;
    }

    public void setListener(DetailsListener listener)
    {
        this.listener = listener;
    }

    public interface DetailsListener
    {
        void onDetailsClicked(String itemIds);
    }

    /**
     * Captures one interim item ID at creation so each row's button reports its own item even
     * after interimItemId has moved on.
     */
    private class DetailsClickListener implements View.OnClickListener
    {
        private String itemId;

        public DetailsClickListener(String itemId)
        {
            this.itemId = itemId;
        }

        @Override
        public void onClick(View v)
        {
            listener.onDetailsClicked(itemId);
        }
    }
}
