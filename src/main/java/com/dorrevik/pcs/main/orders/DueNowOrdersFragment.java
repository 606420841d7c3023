/*
 * Shows one resident's orders as a list of rows, each coloured and labelled by its due state, and
 * lets staff act on a monthly order. onCreateView starts an order load through OrderManager and
 * registers on the Otto bus. The result arrives in onOrdersLoaded, which replaces the order list
 * and rebuilds every row with createOrderRow. Clicking a row's add button records its position in
 * selectedIndex and opens MonthlyOrderActionDialog, whose quantity and not-required events restyle
 * that same row. When the resident has no surgery, a dialog offers the add-resident screen,
 * deferred through addPending until the first load has finished.
 */
package com.dorrevik.pcs.main.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MedicationOrderFragment;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment;
import com.dorrevik.pcs.main.resident.photo.ResidentPhotoCache;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.OrderManager;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.composite.PatientOrder;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.ui.ButtonState;
import com.dorrevik.pcs.ui.DrugIcons;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.ui.OutlineButtonView;
import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.util.NumberUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DueNowOrdersFragment extends MedicationOrderFragment
{
    @Inject PatientManager patientManager;
    @Inject DueNowManager dueNowManager;
    @Inject DictionaryManager locationManager;
    @Inject OrderManager orderManager;
    @Inject Bus bus;
    @Inject ProfessionalManager accessManager;

    /**
     * Package-private views reassigned for every row in createOrderRow, so after rendering they
     * refer to the last row built; showChecked relies on them pointing at the row currently being
     * created.
     */
    ImageView medicationIcon;
    TextView medicationTitle;
    TextView medicationInfo;
    OutlineButtonView addButtonView;
    Button addButton;

    private View rootView;
    private ImageView progressIcon;

    /**
     * Starts empty in onCreate and is replaced wholesale by each OrdersLoadedEvent; positions in
     * this list match the child indexes in itemsList.
     */
    private List<PatientOrder> orders;

    /**
     * Values compared with PatientOrder.getBackgroundColour in createOrderRow: 2 takes the
     * due-later branch, 0 the checked branch, and any other value falls through to showDue.
     */
    private final int bgDueLater = 2;
    private final int bgDueNow = 1;
    private final int bgChecked = 0;

    /**
     * Position of the row whose add button was last clicked; the dialog events are applied to the
     * itemsList child at this index.
     */
    private int selectedIndex;
    private Patient patient;
    private String patientId;
    private Integer statusId;
    /**
     * ordersLoaded turns true after the first successful load; addPending records a confirmed
     * add-resident request made before that, which onOrdersLoaded then carries out.
     */
    private boolean ordersLoaded;
    private boolean addPending;

    /**
     * A null statusId is stored as 0, and since onCreate reads it back with getInt, the field
     * holds 0 rather than null from then on.
     */
    public static DueNowOrdersFragment newInstance(String patientId, Integer statusId)
    {
        DueNowOrdersFragment fragment = new DueNowOrdersFragment();

        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putInt("statusId", statusId == null ? 0 : statusId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate, so the managers and bus are already set while the
        // superclass initialises.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        if(getArguments() != null)
        {
            patientId = getArguments().getString("patientId");
            statusId = getArguments().getInt("statusId");
        }

        // Looked up once per fragment instance; onCreateView and onResume use the result without a
        // null check.
        patient = patientManager.getPatientByGuid(patientId);

        orders = new ArrayList<>();

        // Label resources per button state handed to the superclass; the show methods below only
        // touch button and info text when countsByStatus is non-null.
        HashMap<ButtonState, Integer> mapStates = new HashMap<>();
        mapStates.put(ButtonState.DUE_NOW, R.string.orders_action);
        mapStates.put(ButtonState.ACCOUNTED_FOR, R.string.orders_added);

        setCounts(mapStates);
    }

    /**
     * Starts the rotating progress icon, then asks OrderManager for this resident's orders with
     * the status filter; the icon is stopped in either onOrdersLoaded or onOrdersFailed.
     */
    private void startSync()
    {
        progressIcon.setVisibility(View.VISIBLE);
        Animation animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
        progressIcon.startAnimation(animRotate);

        orderManager.loadOrders(patientId, statusId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.orders_due_resident, container, false);
        FontUtils.applyFonts(getActivity(), rootView);

        // Tapping the back row hands control to the host through callbacks2 with a fixed fragment
        // code.
        rootView.findViewById(R.id.resident_backwards_row).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                callbacks2.returnToFragment(1001);
            }
        });

        progressIcon = (ImageView) rootView.findViewById(R.id.progress_icon_rotating);
        progressIcon.setVisibility(View.GONE);

        // show the resident
        bindResident(rootView, patient);

        // show the photo
        ImageView resImage = (ImageView) rootView.findViewById(R.id.residentImageView);
        ResidentPhotoCache.showPhoto(getActivity(), patient, resImage);

        // renderOrders draws whatever orders holds at this point, an empty list on first creation,
        // so the list is cleared before the load result arrives.
        startSync();
        renderOrders();

        // Registration is what lets the subscribe methods below receive order and dialog events.
        bus.register(this);

        // The confirm listener opens AddResidentFragment for this resident, or only sets
        // addPending while orders are still loading; the second listener does nothing, so
        // dismissing leaves the screen as it is.
        if(patient.getSurgeryId() == null)
        {
            new MessageDialog(getActivity(), 2, R.string.orders_no_surgery, new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // wait for the orders to load before opening the resident details
                    if(!ordersLoaded)
                        addPending = true;
                    else
                    {
                        AddResidentFragment fragment = AddResidentFragment.newInstanceForId(patient.getId());
                        callbacks2.addFragment(fragment, "addResidentFragment");
                    }
                }
            }, new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                }
            }).show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unregisters from the bus so events no longer arrive once the view is gone. This pairs
        // with bus.register(this) in onCreateView.
        bus.unregister(this);
    }

    /**
     * Requires the host activity to be a MainActivity; any other host fails the cast below.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity)getActivity()).showPatient(patient);
    }

    /**
     * Rebuilds the list from scratch: all old rows are removed and one row per order is added in
     * list order with its index as position, which keeps selectedRow's index lookup aligned.
     */
    public void renderOrders()
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup list = (ViewGroup) rootView.findViewById(R.id.itemsList);
        list.removeAllViews();

        int position = 0;
        for (PatientOrder order: orders)
        {
            View row = createOrderRow(inflater, order, position);
            list.addView(row);
            position++;
        }
    }

    /**
     * Styles a row as required with the due-later background. The button label comes from the
     * ACCOUNTED_FOR entry of countsByStatus; a non-null quantity replaces the info text with
     * "Required " and the formatted number, as when a dialog reports a new quantity.
     */
    protected void showRequired(View row, Float quantity)
    {
        ViewGroup rowLayout = (ViewGroup)row.findViewById(R.id.order_item_row);
        rowLayout.setBackgroundResource(R.color.status_dueLater);

        if (countsByStatus != null)
        {
            Integer totalOrders = countsByStatus.get(ButtonState.ACCOUNTED_FOR);
            OutlineButtonView btnAdd = (OutlineButtonView)row.findViewById(R.id.btn_add_order_item);
            btnAdd.setText(totalOrders);

            TextView txtInfo = (TextView)row.findViewById(R.id.medication_info);
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(getString(R.string.required));

            if (quantity != null)
                txtInfo.setText("Required " + NumberUtils.formatNumber(quantity));
        }
    }

    /**
     * Styles a row as not required: due-later background, with both button and info text set to
     * the not-required string.
     */
    protected void showNotRequired(View row)
    {
        ViewGroup rowLayout = (ViewGroup)row.findViewById(R.id.order_item_row);
        rowLayout.setBackgroundResource(R.color.status_dueLater);

        if (countsByStatus != null)
        {
            OutlineButtonView btnAdd = (OutlineButtonView)row.findViewById(R.id.btn_add_order_item);
            btnAdd.setText(R.string.not_required);

            TextView txtInfo = (TextView)row.findViewById(R.id.medication_info);
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(getString(R.string.not_required));
        }
    }

    /**
     * Due-now background with the action label; the info line is emptied and hidden.
     */
    protected void showDue(View row)
    {
        ViewGroup rowLayout = (ViewGroup)row.findViewById(R.id.order_item_row);
        rowLayout.setBackgroundResource(R.color.status_dueNow);

        if (countsByStatus != null)
        {
            OutlineButtonView btnAdd = (OutlineButtonView)row.findViewById(R.id.btn_add_order_item);
            btnAdd.setText(R.string.action);

            TextView txtInfo = (TextView)row.findViewById(R.id.medication_info);
            txtInfo.setVisibility(View.GONE);
            txtInfo.setText("");
        }
    }

    /**
     * Checked background and action label; also switches title, info and button to black text and
     * a black outline, through the row fields set by createOrderRow.
     */
    protected void showChecked(View row)
    {
        ViewGroup rowLayout = (ViewGroup)row.findViewById(R.id.order_item_row);
        rowLayout.setBackgroundResource(R.color.status_manually_checked);

        if (countsByStatus != null)
        {
            OutlineButtonView btnAdd = (OutlineButtonView)row.findViewById(R.id.btn_add_order_item);
            btnAdd.setText(R.string.action);

            TextView txtInfo = (TextView)row.findViewById(R.id.medication_info);
            txtInfo.setVisibility(View.GONE);
            txtInfo.setText("");

            medicationTitle.setTextColor(getResources().getColor(R.color.black));
            txtInfo.setTextColor(getResources().getColor(R.color.black));
            addButton.setBackgroundResource(R.drawable.transparent_button_black_outline_selector);
            addButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Inflates one row and fills icon and title. With PCS status 0 at the organisation location
     * the add button is wired and the row is coloured by background colour and monthly status;
     * with any other status the button is hidden and the row shows as required with the order's
     * status text and quantity. Both row and button carry position as a tag.
     */
    protected View createOrderRow(LayoutInflater inflater, PatientOrder order, int position)
    {
        RelativeLayout row = (RelativeLayout)inflater.inflate(R.layout.orders_item_add_row, null, false);
        row.setTag(position);

        medicationIcon = (ImageView)row.findViewById(R.id.resident_med_icon);
        medicationTitle = ((TextView)row.findViewById(R.id.medication_title));
        medicationInfo = (TextView)row.findViewById(R.id.medication_info);

        medicationTitle.setText(order.getDrugName());

        // The icon comes from the formulation category of the repeat medication behind this order.
        DrugFormulation.FormulationCategory formulationCategory = dueNowManager.getPatientMedication(order.getRepeatMedicationId()).getFormulationCategory();
        DrugIcons icon = DrugIcons.getDrugTypeFromFormulationCategory(formulationCategory);
        medicationIcon.setImageResource(icon.getSmallIcon());

        addButtonView = (OutlineButtonView)row.findViewById(R.id.btn_add_order_item);
        addButton = addButtonView.getButton();

        OrganisationLocation organisationLocation = locationManager.getOrganisationLocation();

        if(organisationLocation.getPcsStatusID() == 0)
        {
            addButton.setTag(position);
            addButton.setOnClickListener(new AddOrderClickListener(order));
        }
        else
            addButton.setVisibility(View.GONE);

        if(organisationLocation.getPcsStatusID() == 0)
        {
            if(order.getBackgroundColour() == bgDueLater)
            {
                // Due-later orders with a monthly status of required or auto-order show as
                // required; every other monthly status shows as not required.
                if(order.getMonthlyStatusId() == OrderItem.OrderStatus.MONTHLY_REQUIRED.getId()
                    || order.getMonthlyStatusId() == OrderItem.OrderStatus.MONTHLY_AUTO_ORDER.getId())
                {
                    showRequired(row, null);
                    // Overrides the text showRequired may have set: the required string plus the
                    // formatted order quantity, or empty when there is no quantity.
                    medicationInfo.setText(order.getOrderQuantity() != null ? (getString(R.string.required)+" "+NumberUtils.formatNumber(order.getOrderQuantity())) : "");
                }
                else
                {
                    showNotRequired(row);
                    medicationInfo.setText(order.getOrderQuantity() != null ? getString(R.string.not_required) : "");
                }
            }
            else if(order.getBackgroundColour() == bgChecked)
                showChecked(row);
            else
                showDue(row);
        }
        else
        {
            // A nonzero PCS status skips the colour checks, so every row gets the due-later
            // background and required styling.
            showRequired(row, null);
            medicationInfo.setText(order.getOrderQuantity() != null ? (order.getOrderStatus() + " "+NumberUtils.formatNumber(order.getOrderQuantity())) : "");
        }

        FontUtils.applyFonts(getActivity(), row);

        return row;
    }

    /**
     * Opens the monthly order dialog for one order, keeping the order it was built with so each
     * button acts on its own row.
     */
    private class AddOrderClickListener implements View.OnClickListener
    {
        private PatientOrder order;

        public AddOrderClickListener(PatientOrder order)
        {
            this.order = order;
        }

        @Override
        public void onClick(View v)
        {
            try
            {
                // The permission is checked for the patient reported by callbacks2; without
                // CAN_ORDER_ITEMS a non-cancelable message is shown, no order dialog opens and
                // selectedIndex is unchanged.
                if(accessManager.hasPermission(callbacks2.getPatientId(), ProfessionalManager.Permission.CAN_ORDER_ITEMS))
                {
                    View row = (View)v.getParent();
                    // The tag is the row position set in createOrderRow, later used by
                    // selectedRow.
                    selectedIndex = (Integer)v.getTag();

                    MonthlyOrderActionDialog detailsFragment = MonthlyOrderActionDialog.newInstance(order.getPatientId(), order.getRepeatMedicationId());
                    detailsFragment.show(getFragmentManager(), "monthlyOrderDialogFragment");
                }
                else
                {
                    MessageDialog messageDialogue = new MessageDialog(getActivity(), 1, getString(R.string.professional_no_access));
                    messageDialogue.setCancelable(false);
                    messageDialogue.show();
                }
            }
            catch(WrappedRuntimeException e)
            {
                // A WrappedRuntimeException from any call in the try block is logged and the click
                // is dropped.
                Log.e("Invatech", "error modifying order", e);
            }
        }
    }

    /**
     * Returns the itemsList child at selectedIndex; this matches the clicked order only while the
     * list has not been rebuilt with a different order sequence.
     */
    private View selectedRow()
    {
        ViewGroup list = (ViewGroup) rootView.findViewById(R.id.itemsList);
        return list.getChildAt(selectedIndex);
    }

    /**
     * Posted by MonthlyOrderActionDialog after a quantity is set; restyles the selected row as
     * required with that quantity.
     */
    @Subscribe
    public void onQuantityChanged(MonthlyOrderActionDialog.OrderQuantityEvent event)
    {
        showRequired(selectedRow(), event.getQuantity());
    }

    /**
     * Restyles the selected row as not required when the dialog reports the order is not needed.
     */
    @Subscribe
    public void onOrderCancelled(MonthlyOrderActionDialog.OrderNotRequiredEvent event)
    {
        showNotRequired(selectedRow());
    }

    /**
     * Stops the progress icon, swaps in the loaded orders and redraws. A pending add-resident
     * request is run once and cleared; ordersLoaded is set last, so later confirmations in the
     * surgery dialog open the screen at once.
     */
    @Subscribe
    public void onOrdersLoaded(OrderManager.OrdersLoadedEvent event)
    {
        progressIcon.setVisibility(View.GONE);
        progressIcon.clearAnimation();

        orders = event.getOrders();
        renderOrders();

        if(addPending)
        {
            addPending = false;
            AddResidentFragment fragment = AddResidentFragment.newInstanceForId(patient.getId());
            callbacks2.addFragment(fragment, "addResidentFragment");
        }

        ordersLoaded = true;
    }

    /**
     * Only the progress icon is stopped; orders and ordersLoaded stay unchanged, so a pending
     * add-resident request waits for a later successful load.
     */
    @Subscribe
    public void onOrdersFailed(OrderManager.OrdersLoadFailedEvent event)
    {
        progressIcon.setVisibility(View.GONE);
        progressIcon.clearAnimation();
    }
}
