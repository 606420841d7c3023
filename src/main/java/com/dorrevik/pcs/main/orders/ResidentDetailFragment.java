/*
 * Shows one resident's name, nickname, room, photo and a list of their orders grouped under status
 * headings. The patient id travels from newInstance through the fragment arguments to onCreate,
 * which resolves it to a Patient through the patient manager. onCreateView then binds that patient
 * to the header and photo. The order list comes from buildSampleItems, which makes fixed order
 * rows and passes them through groupByStatus to put a heading before each run of rows with the
 * same position. Tapping the back row returns to the fragment registered under 1001.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.ActionableRow;
import com.dorrevik.pcs.main.DueNowRow;
import com.dorrevik.pcs.main.MainFragment;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.rows.OrderItem;
import com.dorrevik.pcs.rows.OrderRow;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class ResidentDetailFragment extends MainFragment {
    public ResidentOrderRowAdapter adapter;
    private String patientId;
    private Patient patient;

    @Inject PatientManager patientManager;

    public static ResidentDetailFragment newInstance(String patientId) {

        ResidentDetailFragment frag = new ResidentDetailFragment();
        Bundle args = new Bundle();
        // The key "patientId" must match the one read back in onCreate.
        args.putString("patientId", patientId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);
        
        // Without arguments patientId stays null and is still passed to the lookup below.
        if (getArguments() != null) {
            patientId = getArguments().getString("patientId");
        }

        // The patient is resolved once here and reused by both the header and the photo in
        // onCreateView.
        patient = patientManager.getPatientByGuid(patientId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.orders_view_resident, container, false);
        FontUtils.applyFonts(getActivity(), rootView);

        View backRow = rootView.findViewById(R.id.resident_backwards_row);
        backRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns with the same code that ResidentOrdersFragment used for the transition
                // that opened this screen.
                callbacks.returnToFragment(1001);
            }
        });

        bindPatientHeader(rootView, patient);

        ImageView photoView = (ImageView)rootView.findViewById(R.id.residentImageView);
        ResidentPhotoCache.showPhoto(getActivity(), patient, photoView);


        ListView residentListView = (ListView)rootView.findViewById(R.id.stock_book_in_listview);

        // The rows shown here are built locally by this class and are not loaded from a manager.
        ArrayList<ActionableRow> rows = buildSampleItems();

        adapter = new ResidentOrderRowAdapter(getActivity(), rows);
        residentListView.setAdapter(adapter);

        return rootView;
    }

    private void bindPatientHeader(View rootView, Patient patient) {
        TextView fullNameView = (TextView)rootView.findViewById(R.id.residentFullName);
        TextView nicknameView = (TextView)rootView.findViewById(R.id.residentNickname);
        TextView roomView = (TextView)rootView.findViewById(R.id.residentRoom);

        fullNameView.setText(PatientUtils.getFullName(patient));
        nicknameView.setText(PatientUtils.getNicknameText(getActivity(), patient));
        roomView.setText(PatientUtils.getRoomText(getActivity(), patient));
    }

    /**
     * Builds two order rows, the first with position 1 and two items, the second with position 2
     * and four items, and then groups them. The result holds four entries: a heading, the first
     * order, a heading, the second order.
     */
    public ArrayList<ActionableRow> buildSampleItems() {
        ArrayList<ActionableRow> orderRowData = new ArrayList<ActionableRow>();

        ArrayList<OrderItem> orderedItems = new ArrayList<OrderItem>();
        orderedItems.add(new OrderItem("Paracetamol 500mg tablets","5 pots (24x tablets per pot)"));
        orderedItems.add(new OrderItem("Lisinopril 25mg tablets","10 pots (24x tablets per pot)"));
        orderRowData.add(new OrderRow("25 July 2014","2 August 2014",1,orderedItems));


        // A new list is made here rather than reusing the first, so the two rows are never given
        // the same list object.
        orderedItems = new ArrayList<OrderItem>();
        orderedItems.add(new OrderItem("Paracetamol 500mg tablets","5 pots (24x tablets per pot)"));
        orderedItems.add(new OrderItem("Lisinopril 25mg tablets","10 pots (24x tablets per pot)"));
        orderedItems.add(new OrderItem("Paracetamol 500mg tablets","5 pots (24x tablets per pot)"));
        orderedItems.add(new OrderItem("Lisinopril 25mg tablets","10 pots (24x tablets per pot)"));
        orderRowData.add(new OrderRow("15 July 2014","25 July 2014",2,orderedItems));

        return groupByStatus(orderRowData);
    }

    /**
     * Walks the rows in order and inserts a DueNowRow heading whenever a row's position differs
     * from the row before it. Headings therefore follow runs of positions, not distinct values:
     * positions 1,1,2 give two headings, while 1,2,1 give three. Input sorted by position gets one
     * heading per status.
     */
    public ArrayList<ActionableRow> groupByStatus(ArrayList<ActionableRow> rows) {
        ArrayList<ActionableRow> results = new ArrayList<ActionableRow>();
        // Starting at -1 gives the first row a heading unless its own position is -1.
        int currentStatus = -1;

        for (ActionableRow row : rows) {
            // Only non-actionable rows are copied to the result; actionable input rows do not
            // appear in it.
            if (!row.isActionable()) {
                // Every non-actionable row is taken to be an OrderRow; any other type throws
                // ClassCastException here.
                OrderRow order = (OrderRow) row;
                if (order.getPosition() != currentStatus) {
                    currentStatus = order.getPosition();
                    String statusLabel = "";
                    switch (currentStatus) {
                        case 1:
                            statusLabel = getActivity().getString(R.string.orders_in_progress);
                            break;
                        case 2:
                            statusLabel = getActivity().getString(R.string.completed_orders);
                            break;
                        // Positions other than 1 and 2 still get a heading, but with an empty
                        // label.
                        default:
                            break;
                    }
                    results.add(new DueNowRow(statusLabel, currentStatus));
                }
                results.add(row);
            }
        }
        return results;
    }
}
