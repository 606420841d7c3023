/*
 * Shows a full-screen list of one resident's stock-controlled medications and collects a quantity
 * to book in or out for each one. newInstance stores the resident id and the direction in the
 * arguments. onCreate injects DueNowManager and reads the arguments back. onCreateView fetches the
 * resident's medications, drops those that bypass stock control and binds the rest through
 * MedListAdapter. Tapping a row opens a QuantityDialog, whose result goes into the quantities map
 * and is redrawn on that row. Complete passes the map to the BookInOutListener and Cancel calls
 * onCancelled; setListener has to be called before either button is pressed.
 */
package com.dorrevik.pcs.main.resident.add;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.manager.medication.PatientMedication;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BookInOutDialog extends BaseDialogFragment
{
    @Inject
    DueNowManager dueNowManager;

    private BookInOutListener listener;
    /**
     * Holds an entry only for rows where a quantity was entered, so untouched medications are
     * absent rather than stored as zero. Entering a new quantity for the same row replaces the
     * earlier value, and entering 0 still stores a 0 entry.
     */
    private Map<PatientMedication, Float> quantities = new HashMap<>();
    private String residentId;
    /**
     * True means book in, false means book out; it picks the title, the row texts and button
     * labels, and is passed on to each QuantityDialog.
     */
    private boolean bookIn;

    /**
     * The resident id and direction go into the arguments Bundle so they survive fragment
     * recreation; the listener is not stored there and must be supplied through setListener.
     */
    public static BookInOutDialog newInstance(String residentId, boolean bookIn)
    {
        BookInOutDialog dialog = new BookInOutDialog();
        Bundle bundle = new Bundle();
        bundle.putString("residentId", residentId);
        bundle.putBoolean("bookIn", bookIn);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setShowsDialog is called with true before injection.
        setShowsDialog(true);
        PCSApplication.getComponent(getActivity()).inject(this);

        // Without arguments, residentId stays null and bookIn stays false, so the dialog takes the
        // book-out texts.
        if (getArguments() != null)
        {
            residentId = getArguments().getString("residentId");
            bookIn = getArguments().getBoolean("bookIn");
        }
    }

    public void setListener(BookInOutListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog; otherwise the window
        // exists by onStart and MATCH_PARENT in both directions makes it fill the screen.
        if(dialog != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.book_in_out_meds, container, false);
        FontUtils.applyFonts(getActivity(), v);

        TextView titleText = (TextView)v.findViewById(R.id.title);

        if (bookIn)
        {
            titleText.setText(R.string.book_in_title);
        }
        else
        {
            titleText.setText(R.string.book_out_title);
        }

        final RecyclerView drugList = (RecyclerView)v.findViewById(R.id.drug_list);
        drugList.setHasFixedSize(true);
        drugList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only medications that do not bypass stock control become rows; for example, four
        // medications of which one bypasses stock control give three rows.
        List<PatientMedication> residentMeds = dueNowManager.getPatientMedications(residentId);
        List<PatientMedication> stockControlledMeds = new ArrayList<PatientMedication>();

        for (PatientMedication pm : residentMeds)
        {
            if (pm.isByPassStockControl())
            {
                continue;
            }
            else
            {
                stockControlledMeds.add(pm);
            }
        }

        // The adapter is rebuilt with each view, but the quantities field belongs to the fragment,
        // so entered values are shown again when rows are rebound.
        final MedListAdapter adapter = new MedListAdapter();
        adapter.setItems(stockControlledMeds);
        drugList.setAdapter(adapter);

        Button cancelButton = (Button)v.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Dismisses before calling back, so the listener runs after the dialog has been
                // asked to close.
                dismiss();
                listener.onCancelled();
            }
        });

        Button completeButton = (Button)v.findViewById(R.id.button_complete);
        completeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                // The listener receives the same map object this dialog writes into, not a copy.
                listener.onCompleted(quantities);
            }
        });

        return v;
    }

    //Inner classes
    private class MedListAdapter extends RecyclerView.Adapter<MedListAdapter.MedViewHolder>
    {
        /**
         * Finds each row's child views once, when the row is inflated, so binding does not repeat
         * the lookups.
         */
        public class MedViewHolder extends RecyclerView.ViewHolder
        {
            public View itemView;
            public TextView nameText;
            public TextView dosageText;
            public TextView quantityText;
            public Button actionButton;

            public MedViewHolder(View itemView)
            {
                super(itemView);
                this.itemView = itemView;
                this.nameText = (TextView)itemView.findViewById(R.id.medication_name);
                this.dosageText = (TextView)itemView.findViewById(R.id.medication_dosage);
                this.quantityText = (TextView)itemView.findViewById(R.id.medication_quantity);
                this.actionButton = (Button)itemView.findViewById(R.id.button_action);
                FontUtils.applyFonts(getActivity(), itemView);
            }
        }

        //Adapter properties
        private List<PatientMedication> items;

        //Adapter methods
        public void setItems(List<PatientMedication> items)
        {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            // Reports no rows until setItems has been called.
            return items == null ? 0 : items.size();
        }

        @Override
        public MedViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.resident_book_in_out_med, parent, false);
            MedViewHolder vh = new MedViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MedViewHolder holder, int position)
        {
            // Every field of a recycled holder is set again here, because a holder may last have
            // shown a different medication.
            final PatientMedication medication = items.get(position);
            holder.nameText.setText(medication.getWrittenAs2());
            holder.dosageText.setText(medication.getDosageText2());

            // A medication with a stored 2.5 is drawn with 2.5 and highlighted; one with no entry
            // is drawn with 0 and plain colours.
            bindQuantity(holder, medication, quantities.containsKey(medication) ? quantities.get(medication) : 0);

            holder.actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The id passed is that of the medication returned by getMedication(), and it
                    // is used as the new dialog's medPatientId argument.
                    QuantityDialog quantityDialog = QuantityDialog.newInstance(medication.getMedication().getId(), bookIn);
                    quantityDialog.setListener(new QuantityDialog.QuantityListener()
                    {
                        @Override
                        public void onQuantityEntered(String medPatientId, float quantity)
                        {
                            // Stores the quantity before redrawing, so a later rebind of this
                            // medication reads the same value from the map.
                            quantities.put(medication, quantity);
                            bindQuantity(holder, medication, quantity);
                        }
                    });
                    quantityDialog.show(getFragmentManager(), "BookInOutQuantityDialog");
                }
            });
        }

        /**
         * Both branches set the text, the button label and all four colours, so a recycled row
         * never keeps the look of the medication it showed before.
         */
        private void bindQuantity(MedViewHolder holder, PatientMedication medication, float quantity)
        {
            if (bookIn)
            {
                holder.quantityText.setText(getString(R.string.book_in_quantity, NumberUtils.formatNumber(quantity), medication.getUnitOfAdministration()));
                holder.actionButton.setText(R.string.book_in);
            }
            else
            {
                holder.quantityText.setText(getString(R.string.book_out_quantity, NumberUtils.formatNumber(quantity), medication.getUnitOfAdministration()));
                holder.actionButton.setText(R.string.book_out);
            }

            // Only a positive quantity highlights the row; for example 0.5 gives the status colour
            // with white text, while 0 or a negative value gives a transparent background with
            // black text.
            if (quantity > 0F)
            {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.status_dueLater));
                holder.nameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                holder.dosageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                holder.quantityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
            else
            {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
                holder.nameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                holder.dosageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                holder.quantityText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
        }
    }

    /**
     * The host implements this to learn whether the user cancelled or completed, and to receive
     * the entered quantities keyed by medication.
     */
    public interface BookInOutListener
    {
        void onCancelled();
        void onCompleted(Map<PatientMedication, Float> quantities);
    }
}
