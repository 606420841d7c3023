/*
 * Shows the stock packs waiting to be booked in for one resident and lets the user book a pack in
 * by hand. newInstance stores the resident id in the arguments. onCreate reads that id back and
 * looks the resident up. onCreateView registers on the bus, starts a spinner and asks the stock
 * manager for the items. The loaded or failed event then stops the spinner, and on success fills
 * the list through StockItemAdapter. Each row's manual book-in button opens a confirm dialog whose
 * two buttons both book in the full barcode through MainActivity and log the action. A
 * StockSavedEvent triggers a fresh load.
 */
package com.dorrevik.pcs.main.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.main.manualitem.ManualStockDialog;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.StockManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.OutlineButtonView;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.PatientUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ResidentStockFragment extends MedicationOrderFragment {

    /**
     * Formats each row's dispensed date as two-digit day, month and year separated by slashes. It
     * is static, so every row and every instance share it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
    @Inject
    StockManager stockManager;

    @Inject
    DueNowManager dueNowManager;

    @Inject
    PatientManager residentManager;

    @Inject
    Bus bus;

    @Inject
    MedicationManager medicationActionManager;

    private ListView itemsListView;
    private ImageView progressIcon;
    /**
     * Read from the "ResidentID" argument. It is passed to the stock request and to every book-in
     * log entry.
     */
    private String residentId;
    /**
     * Stays null when no id was given. That null is then passed on to showPatient and
     * bindResidentDetails.
     */
    private Patient resident;
    private List<PackagedItem> stockItems;

    /**
     * The id goes into the arguments bundle rather than a field, so onCreate can read it back
     * under the same "ResidentID" key when Android recreates the fragment.
     */
    public static ResidentStockFragment newInstance(String residentId) {
        ResidentStockFragment residentDueNowFragment = new ResidentStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ResidentID", residentId);
        residentDueNowFragment.setArguments(bundle);
        return residentDueNowFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the residentManager lookup below, which would otherwise find
        // the field unset.
        PCSApplication.getComponent(getActivity()).inject(this);
        if (getArguments() != null) {
            residentId = getArguments().getString("ResidentID");
        }
        if (residentId != null) {
            resident = residentManager.getPatientByGuid(residentId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showPatient(resident);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the load events only arrive while
        // progressIcon and itemsListView exist for the handlers to update.
        bus.register(this);
        View fragment = inflater.inflate(R.layout.stock_due_resident, container, false);
        itemsListView = (ListView) fragment.findViewById(R.id.itemsList);
        View resident_backwards = fragment.findViewById(R.id.resident_backwards_row);

        // Tapping the backwards row leaves the screen the same way onReady does.
        resident_backwards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReady();
            }
        });

        progressIcon = (ImageView) fragment.findViewById(R.id.progress_icon_rotating);
        Animation rotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        // The spinner keeps turning until either the loaded or the failed stock event stops it.
        progressIcon.startAnimation(rotationAnimation);

        PatientUtils.bindResidentDetails(getActivity(), fragment, resident, residentManager);
        // The argument is ignored. This call only starts the stock request for the resident.
        onItemSelected2(null);
        FontUtils.applyFonts(getActivity(), fragment);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    @Override
    public void onItemSelected2(PackagedItem packagedItem) {
        // Reached from onCreateView with null, and through the MedicationOrderFragment override
        // from wherever the parent class calls it.
        loadStockItems();
    }

    private void loadStockItems()
    {
        stockManager.requestStockItems(residentId);
    }

    @Subscribe
    public void onStockItemsLoaded(StockManager.StockItemsLoadedEvent stockItemsLoadedEvent)
    {
        // Hides the spinner for good; the reload after a StockSavedEvent does not restart it.
        progressIcon.clearAnimation();
        progressIcon.setVisibility(RelativeLayout.GONE);
        stockItems = stockItemsLoadedEvent.getItems();
        // A new adapter replaces any previous one, so each load shows exactly the items in this
        // event.
        StockItemAdapter stockItemAdapter = new StockItemAdapter(getActivity(), stockItems);
        itemsListView.setAdapter(stockItemAdapter);
    }

    /**
     * A pack booked in by hand is no longer waiting: the list is loaded again.
     */
    @Subscribe
    public void onStockSaved(ManualStockDialog.StockSavedEvent event)
    {
        // Needs the bus registration from onCreateView, so a save only refreshes the list while
        // the view exists.
        loadStockItems();
    }

    @Subscribe
    public void onStockItemsLoadFailed(StockManager.StockItemsLoadFailedEvent stockItemsLoadFailedEvent)
    {
        progressIcon.clearAnimation();
        progressIcon.setVisibility(RelativeLayout.GONE);
        // The error carried by the event is logged with its stack trace. The list view keeps
        // whatever adapter it already had.
        Log.e("INVATECH HEALTH", "error getting stock items", stockItemsLoadFailedEvent.getError());

        stockItems = new ArrayList<PackagedItem>();
    }

    public int getSectionIndex() {
        // Returns the same index as StockBookInFragment.getSectionIndex.
        return 4;
    }

    @Override
    public void onReady() {
        // 1001 is the code StockBookInFragment passes when it opens this screen in
        // onResidentSelected, so this goes back to the screen that opened it.
        callbacks2.returnToFragment(1001);
    }

    /**
     * Builds one row per PackagedItem. It reads the outer fragment's managers, resident id and
     * activity.
     */
    public class StockItemAdapter extends ArrayAdapter<PackagedItem>
    {
        private final Context context;

        public StockItemAdapter(Context context, List<PackagedItem> items)
        {
            super(context, R.layout.stock_book_in_row, items);
            this.context = context;
        }

        @Override
        public View getView(int position, View reuse, ViewGroup parent)
        {
            PackagedItem packagedItem = getItem(position);

            // A fresh row is inflated for every position and the reuse view is ignored. The
            // awaiting-delivery label, which is only made visible in one branch below, therefore
            // never carries over from another pack's row.
            RelativeLayout rowView = (RelativeLayout) LayoutInflater.from(context).
                    inflate(R.layout.stock_book_in_row, null, false);

            TextView title = (TextView) rowView.findViewById(R.id.medication_title);
            TextView info = (TextView) rowView.findViewById(R.id.medication_info);
            TextView barcode = (TextView) rowView.findViewById(R.id.barcode_info);

            ImageView medIcon = (ImageView) rowView.findViewById(R.id.resident_med_icon);

            TextView bookInStatus = (TextView) rowView.findViewById(R.id.bookin_status);
            TextView dateLabel = (TextView) rowView.findViewById(R.id.dispensed_date);

            // The icon comes from the patient medication found by the pack's repeat medication id.
            // Its formulation category maps to a drug type, which supplies the small icon.
            medIcon.setImageResource(DrugIcons.getDrugTypeFromFormulationCategory(
                    dueNowManager.getPatientMedication(packagedItem.getRepeatMedication().getId())
                            .getFormulationCategory()).getSmallIcon());

            String medInfoText = packagedItem.getDoseDescription();
            // A null or empty dose description shows the no-instructions string instead.
            if(TextUtils.isEmpty(medInfoText))
            {
                medInfoText = getActivity().getString(R.string.no_instructions);
            }

            title.setText(packagedItem.getMedicationDescription());
            info.setText(medInfoText);

            String fullBarcodeNo = packagedItem.getBarcodeNo();
            String barcodeNo = fullBarcodeNo;
            // Keep only the last 8 digits of the barcode so that the user can read it reasonably
            if (!TextUtils.isEmpty(fullBarcodeNo) && fullBarcodeNo.length() > 8) {
                // For example, a 13-character barcode gives start 5, so characters 5 to 12 are
                // kept. A barcode of 8 characters or fewer is shown whole.
                int start = fullBarcodeNo.length() - 8;
                barcodeNo = fullBarcodeNo.substring(start, fullBarcodeNo.length());
            }
            // Only the row display is shortened. Booking in uses getBarcodeNo_Full, not this text.
            barcode.setText(getActivity().getString(R.string.barcode_wildcard, barcodeNo));

            OutlineButtonView btnView = (OutlineButtonView) rowView.findViewById((R.id.btn_manual_book_in));
            Button btnManualBookIn = btnView.getButton();
            btnManualBookIn.setText(getString(R.string.manual_stock_book_in));
            btnManualBookIn.setTextColor(getResources().getColor(R.color.black));

            // The click listener captures the same pack, so the tag is not what the book-in uses.
            btnManualBookIn.setTag(packagedItem);
            btnManualBookIn.setOnClickListener(new BookInClickListener(packagedItem));

            // Items that have not left the pharmacy yet are shown as awaiting delivery
            if (packagedItem.getLeftPharmacy()) {
                bindDueNow(rowView);
            } else {
                bindDueLater(rowView);
                bookInStatus.setText(getString(R.string.stock_bookin_awaiting_delivery));
                bookInStatus.setVisibility(RelativeLayout.VISIBLE);
            }

            // Uses the shared dateFormat on the pack's creation time.
            dateLabel.setText(getActivity().getString(R.string.dispensed_date, dateFormat.format(packagedItem.getCreatedOn())));

            FontUtils.applyFonts(getActivity(), rowView);
            return rowView;
        }

        /**
         * Holds the pack of one row, so its dialog books in that pack's barcode and repeat
         * medication.
         */
        private class BookInClickListener implements View.OnClickListener {

            private PackagedItem packagedItem;

            public BookInClickListener(PackagedItem packagedItem) {
                this.packagedItem = packagedItem;
            }

            @Override
            public void onClick(View view) {

                try
                {
                    // Both dialog buttons call bookInBarcode with the full barcode and the repeat
                    // medication id, and they log the same MEDICATION_MANUAL_BOOK_IN action. They
                    // differ only in the boolean passed: false here, true in the negative
                    // listener.
                    View.OnClickListener positiveClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) getActivity()).bookInBarcode(getActivity(), packagedItem.getBarcodeNo_Full(), false, packagedItem.getRepeatMedication().getId());
                            // The log entry records the resident id and MainActivity's selected
                            // index, with null in the fourth position.
                            medicationActionManager.logAction(residentId, ((MainActivity) getActivity()).getSelectedIndex(), packagedItem.getRepeatMedication().getId(), null, MedicationManager.ActionType.MEDICATION_MANUAL_BOOK_IN);
                        }
                    };
                    View.OnClickListener negativeClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) getActivity()).bookInBarcode(getActivity(), packagedItem.getBarcodeNo_Full(), true, packagedItem.getRepeatMedication().getId());
                            medicationActionManager.logAction(residentId, ((MainActivity) getActivity()).getSelectedIndex(), packagedItem.getRepeatMedication().getId(), null, MedicationManager.ActionType.MEDICATION_MANUAL_BOOK_IN);

                        }
                    };
                    // The dialog shows the manual book-in warning. Nothing is booked in until one
                    // of its two buttons is pressed.
                    MessageDialog bookinDialog = new MessageDialog(getActivity(), 4,
                            R.string.book_in_manual_warning, positiveClickListener, negativeClickListener);
                    bookinDialog.show();

                } catch (WrappedRuntimeException e) {
                    // Only a WrappedRuntimeException thrown while building or showing the dialog
                    // is caught and logged. The book-in calls run later on button clicks, outside
                    // this try.
                    Log.e("INVATECH HEALTH", "error modifying order", e);
                }
            }
        }
    }
}
