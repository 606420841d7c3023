/*
 * Shows one resident's medication change history as a full-width, untitled list dialog that back
 * presses and outside taps cannot cancel. newInstance stores the resident id in the arguments, and
 * onCreate reads it back. onCreateView loads that resident's changes through DrugChangeDao and
 * passes them, with the current connectivity state, to the inner adapter. The adapter builds one
 * row per change: a summary line plus optional buttons that open the prescription or the linked
 * clinical note in further dialogs. The close button dismisses the dialog.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.database.dao3.DrugChangeDao;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.model.transactional.DrugChange;
import com.dorrevik.pcs.util.FontUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;

public class DrugChangesDialog extends BaseDialogFragment {

    private String residentId;
    /**
     * One formatter is shared by every row: day/month/two-digit year, then 24-hour hours and
     * minutes.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

    /**
     * The id goes into the argument bundle so it survives fragment re-creation. onCreate reads it
     * back under the same "residentId" key.
     */
    public static DrugChangesDialog newInstance(String residentId) {
        DrugChangesDialog dialog = new DrugChangesDialog();
        Bundle bundle = new Bundle();
        bundle.putString("residentId", residentId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog. The
        // window exists by onStart, so its width can be stretched here while its height follows
        // the content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // Keeps this fragment instance, and so residentId, across configuration changes.
        setRetainInstance(true);

        // Without arguments residentId stays null, and that null is what the DAO query receives.
        if (getArguments() != null) {
            residentId = getArguments().getString("residentId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drug_changes, container, false);
        FontUtils.applyFonts(getActivity(), view);
        setCancelable(false);
        // A window feature has to be requested before the dialog's content is set, which is why
        // this happens during view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drug_change_list);

        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip some relayouts.
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DrugChangeDao dao = new DrugChangeDao(getActivity());

        try {
            // The query runs synchronously on the thread that creates the view.
            List<DrugChange> changes = dao.findByPatientGuid(residentId);

            DrugChangeAdapter drugChangeAdapter = new DrugChangeAdapter();
            // Connectivity is sampled once, when the list is loaded, and is not refreshed while
            // the dialog stays open.
            drugChangeAdapter.setDrugChanges(changes, isNetworkAvailable());
            recyclerView.setAdapter(drugChangeAdapter);

        }
        catch (SQLException e) {
            // The list stays without an adapter when the changes can't be loaded
        }

        Button button = (Button) view.findViewById(R.id.drug_changes_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }

        });

        return view;

    }

    /**
     * Uses the application context's connectivity service. It returns false when there is no
     * active network, and otherwise true only while that network is connected or connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Binds DrugChange records to resident_meds_change rows, one row per list entry in list order.
     */
    private class DrugChangeAdapter extends RecyclerView.Adapter<DrugChangeAdapter.DrugChangeViewHolder> {

        private List<DrugChange> drugChanges;
        private boolean connected;

        /**
         * Replaces the list reference and the connectivity flag, then asks the RecyclerView to
         * rebind every row.
         */
        public void setDrugChanges(List<DrugChange> changes, boolean connected) {
            this.drugChanges = changes;
            this.connected = connected;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A list that was never set, or was set to null, shows zero rows instead of failing.
            return drugChanges == null ? 0 : drugChanges.size();
        }

        @Override
        public DrugChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.resident_meds_change, parent, false);

            DrugChangeViewHolder holder = new DrugChangeViewHolder(view);

            return holder;

        }

        @Override
        public void onBindViewHolder(DrugChangeViewHolder holder, int position) {

            final DrugChange drugChange = drugChanges.get(position);

            holder.drugName.setText(drugChange.getDrugName());

            String dateText = dateFormat.format(drugChange.getActionDate());

            String message;

            // With no changedBy value (null or empty) the three-argument summary is used.
            // Otherwise the user template also receives changedBy as its fourth argument.
            if (TextUtils.isEmpty(drugChange.getChangedBy())) {
                message = getString(R.string.drug_change_summary, drugChange.getStatus(), drugChange.getWhoChanged(), dateText);
            }
            else {
                message = getString(R.string.drug_change_summary_user, drugChange.getStatus(), drugChange.getWhoChanged(), dateText, drugChange.getChangedBy());
            }

            holder.changeSummary.setText(message);

            // The prescription button appears only for changes that have a non-empty Rx URL.
            if (!TextUtils.isEmpty(drugChange.getRxUrl())) {
                holder.rxButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.rxButton.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind so that a recycled holder acts on the change
            // it currently shows, not the one it was first bound to.
            holder.rxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxDialog.newInstance(drugChange.getDrugName(), drugChange.getRxUrl()).show(getFragmentManager(), (String) null);
                }
            });

            if (!TextUtils.isEmpty(drugChange.getClinicalNoteId())) {
                holder.noteButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.noteButton.setVisibility(View.GONE);
            }

            holder.noteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes a fresh transaction rather than the fragment manager; show commits
                    // that transaction itself.
                    ClinicalNoteDialog.newInstanceByNoteId(drugChange.getClinicalNoteId()).show(getFragmentManager().beginTransaction(), (String) null);
                }
            });

        }

        /**
         * Looks up each row's four child views once per inflated row, so binding does not repeat
         * findViewById.
         */
        public class DrugChangeViewHolder extends RecyclerView.ViewHolder {

            public TextView drugName;
            public TextView changeSummary;
            public Button rxButton;
            public Button noteButton;

            public DrugChangeViewHolder(View itemView) {
                super(itemView);

                drugName = (TextView) itemView.findViewById(R.id.medication_name);
                changeSummary = (TextView) itemView.findViewById(R.id.medication_change);
                rxButton = (Button) itemView.findViewById(R.id.medication_show_rx);
                noteButton = (Button) itemView.findViewById(R.id.medication_show_note);

                FontUtils.applyFonts(getActivity(), itemView);

            }

        }

    }

}
