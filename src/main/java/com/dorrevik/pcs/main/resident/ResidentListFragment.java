/*
 * Shows the residents screen: residents grouped by due-now status and sortable three ways, or
 * limited to one status when created with a filter. buildList or buildListForStatus turns
 * patientManager.getPatientsByDueNowStatus() into rows for a ResidentAdapter, and clearState
 * rebuilds them when bus events arrive while the view exists. Sort mode 0 keeps status groups with
 * headers, 1 sorts by surname and 2 by room, and the choice is read from and saved to
 * AppPreferences. Resident taps, menu buttons and bus messages open the profile, add-resident and
 * add-note screens through the inherited listener2.
 */
package com.dorrevik.pcs.main.resident;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.ActionableRow;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.main.DueNowListItem;
import com.dorrevik.pcs.main.DueNowRow;
import com.dorrevik.pcs.main.MainActivity;
import com.dorrevik.pcs.main.MenuButton;
import com.dorrevik.pcs.main.resident.add.AddResidentFragment;
import com.dorrevik.pcs.main.resident.add.ApprovalFragment;
import com.dorrevik.pcs.main.resident.notes.AddNoteFragment;
import com.dorrevik.pcs.main.resident.notes.ClinicalNoteDialog;
import com.dorrevik.pcs.main.resident.profile.ResidentProfileFragment;
import com.dorrevik.pcs.manager.PatientManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ResidentListFragment extends CareListFragment implements ResidentAdapter.ResidentClickListener
{
    private RecyclerView recyclerView;
    private ResidentAdapter adapter;

    /**
     * Null means every status is listed; otherwise only residents with this status are shown and
     * the sort button is left out.
     */
    private DueNowStatus statusFilter;

    /**
     * Set after the first onCreateView, so the clinical notes dialog appears only the first time
     * this instance creates its view.
     */
    private boolean dataLoaded;
	/**
	 * 0 groups by status with headers, 1 sorts by surname, 2 sorts by room; loaded from
	 * AppPreferences in onCreate.
	 */
	private int sortMode;
    /**
     * These injected fields are filled by the component call in onCreate, before any of them are
     * used.
     */
    @Inject
	PatientManager patientManager;

    @Inject
    Bus bus;

    @Inject
    AnalyticsLogger dataRefresher;

    @Inject
    ProfessionalManager permissionManager;

	/**
	 * The Bundle has no filter key, so onCreate leaves statusFilter null and the full list is
	 * shown.
	 */
	public static ResidentListFragment newInstance()
	{
		ResidentListFragment fragment = new ResidentListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	public static ResidentListFragment newInstance(DueNowStatus filterStatus)
	{
		ResidentListFragment fragment = new ResidentListFragment();
		Bundle args = new Bundle();

		// onCreate reads this back with DueNowStatus.valueOf, so the stored string must be the
		// enum constant's name.
		args.putString("dueNowFilter", filterStatus.toString());

		fragment.setArguments(args);

		return fragment;
	}

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_resident_list);
    }

    @Override
    public String getTitle()
    {
        return getActivity().getString(R.string.residents);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // superclass's onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

		sortMode = AppPreferences.getResidentSortOrder(getActivity());

        if (getArguments() != null && getArguments().get("dueNowFilter") != null)
        {
            statusFilter = DueNowStatus.valueOf(getArguments().getString("dueNowFilter"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registers on the bus every time the view is created; it is unregistered in
        // onDestroyView().
        bus.register(this);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.resident_list, container, false);

        // Add all fonts to the view hierarchy
        FontUtils.applyFonts(this.getActivity(), rootView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.residentListView);

        recyclerView.setHasFixedSize(true); // adapter content changes don't change the RecyclerView size

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<ActionableRow> rowList;

        if (statusFilter == null)
        {
            rowList = buildList(sortMode);
        }
        else
        {
            rowList = buildListForStatus(statusFilter);
        }

        adapter = new ResidentAdapter(getActivity(), rowList, patientManager, this);
        recyclerView.setAdapter(adapter);

        // Flushes the AnalyticsLogger each time the view is created.
        dataRefresher.flush();

        if (!dataLoaded)
        {
            showClinicalNotes();
        }

        dataLoaded = true;

        return rootView;
    }

	/**
	 * Shows the clinical note dialog for the selected professional only when patientManager
	 * returns at least one note; a null or empty list shows nothing.
	 */
	private void showClinicalNotes()
	{
		List<ClinicalNote> notes = patientManager.getAllClinicalNotes();

		if (notes != null && !notes.isEmpty())
		{
			ClinicalNoteDialog dialog = ClinicalNoteDialog.newInstanceByProfessionalId(listener2.getSelectedIndex());
			listener2.showMessageWithCode(dialog, "", 1);
		}
	}

    @Override
    public void onResidentClicked(DueNowListItem item)
    {
		// Opens the profile by patient id, then tells the host which patient is now shown.
		showProfile(item.getPatient().getId());

                if (listener2 != null) {
            listener2.showPatient(item.getPatient());
        }
    }

	@Override
    public void onDestroyView() {
        super.onDestroyView();

        bus.unregister(this);
    }

	@Override
	public void onResume()
	{
        super.onResume();

		if (listener2 != null)
		{
			// Clears the shown patient each time this list comes back to the foreground.
			listener2.showPatient(null);
		}
	}

	@Override
	public void onMessage(String messageData)
	{
		// The message text is used both as the profile argument and as the GUID passed to
		// getPatientByGuid.
		Log.d("CARE SYSTEMS", "Load Resident");

		showProfile(messageData);

		if (listener2 != null)
		{
			listener2.showPatient(patientManager.getPatientByGuid(messageData));
		}
	}

    public void showProfile(String messageData) {
        ResidentProfileFragment profile = ResidentProfileFragment.newInstance(messageData);
        listener2.showMessage(profile, "residentProfileFragment");
    }

    /**
     * Groups are appended in a fixed order: DUE_NOW, ATTEMPTED, DUE_LATER, MANUAL, NO_MEDICATIONS,
     * ABSENT. Headers are added only in mode 0, because the surname and room comparators cast
     * every row to DueNowListItem. For example, with DUE_NOW {A, B} and ABSENT {C}, mode 0 gives
     * [DUE_NOW header, A, B, ABSENT header, C], while mode 1 gives [A, B, C] sorted by surname.
     */
    public ArrayList<ActionableRow> buildList(int sortMode)
    {
        ArrayList<ActionableRow> residentList = new ArrayList<ActionableRow>();

        Map<DueNowStatus, List<Patient>> residentMap = patientManager.getPatientsByDueNowStatus();

		residentList = addStatusGroup(residentList, residentMap, DueNowStatus.DUE_NOW, (sortMode == 0));
        residentList = addStatusGroup(residentList, residentMap, DueNowStatus.ATTEMPTED, (sortMode == 0));
		residentList = addStatusGroup(residentList, residentMap, DueNowStatus.DUE_LATER, (sortMode == 0));
        residentList = addStatusGroup(residentList, residentMap, DueNowStatus.MANUAL ,(sortMode == 0));
		residentList = addStatusGroup(residentList, residentMap, DueNowStatus.NO_MEDICATIONS ,(sortMode == 0));
        residentList = addStatusGroup(residentList, residentMap, DueNowStatus.ABSENT, (sortMode == 0));

        sortList(residentList, sortMode);

        return residentList;
    }

    /**
     * Only DUE_NOW, DUE_LATER, ABSENT and ATTEMPTED add rows; any other filter yields an empty
     * list. Headers are never added, so the surname and room sorts that follow can cast every row.
     */
    public ArrayList<ActionableRow> buildListForStatus(DueNowStatus status)
    {
        ArrayList<ActionableRow> residentList = new ArrayList<ActionableRow>();

        Map<DueNowStatus, List<Patient>> residentMap = patientManager.getPatientsByDueNowStatus();

        switch (status)
        {
			case DUE_NOW:
				residentList = addStatusGroup(residentList, residentMap, DueNowStatus.DUE_NOW, false);
				break;

			case DUE_LATER:
				residentList = addStatusGroup(residentList, residentMap, DueNowStatus.DUE_LATER, false);
				break;

			case ABSENT:
				residentList = addStatusGroup(residentList, residentMap, DueNowStatus.ABSENT, false);
				break;

			case ATTEMPTED:
				residentList = addStatusGroup(residentList, residentMap, DueNowStatus.ATTEMPTED, false);
				break;
        }

		sortList(residentList, sortMode);

        return residentList;
    }

    /**
     * Mode 0 leaves the list in group order, and in modes 1 and 2 Collections.sort is stable, so
     * residents that compare equal keep their status-group order.
     */
    private void sortList(ArrayList<ActionableRow> residentList, int sortMode)
    {
        // Stays true only when every resident row's patient reports an integer room number, and an
        // empty list keeps it true; one non-integer room switches the whole list to the text
        // comparator.
        boolean roomsIntegerBased = true;
        if (residentList != null)
        {
            for (ActionableRow row : residentList)
            {
                if (row instanceof DueNowListItem && !((DueNowListItem) row).getPatient().isRoomNumberInt())
                {
                    roomsIntegerBased = false;
                    break;
                }
            }
        }

        if (sortMode == 1) // sort by surname
        {
            Collections.sort(residentList, new Comparator()
			{
                @Override
				public int compare(Object lhs, Object rhs)
				{
                    return compareSurnames((ActionableRow) lhs, (ActionableRow) rhs);
                }

                public int compareSurnames(ActionableRow lhs, ActionableRow rhs)
				{
                    DueNowListItem p1 = (DueNowListItem) lhs;
                    DueNowListItem p2 = (DueNowListItem) rhs;

                    // Surnames are compared ignoring case, so "de Vries" and "De Vries" count as
                    // equal.
                    return p1.getPatient().getSurname().compareToIgnoreCase(p2.getPatient().getSurname());
                }
            });
        }
        else if (sortMode == 2) // sort by room number
        {
            if (roomsIntegerBased)
            {
                Collections.sort(residentList, new RoomNumberComparator());
            }
            else
            {
                Collections.sort(residentList, new RoomComparator());
            }
        }
    }

    /**
     * Adds the rows to residentList in place and returns that same list. A status missing from the
     * map adds nothing, not even a header, while a status mapped to an empty list gets a header
     * with no residents under it.
     */
    public ArrayList<ActionableRow> addStatusGroup(ArrayList<ActionableRow> residentList, Map<DueNowStatus, List<Patient>> residentMap, DueNowStatus status, boolean withHeader)
    {
        List<Patient> patients = residentMap.get(status);

        if (patients != null)
        {
            if (withHeader)
                residentList.add(new DueNowRow(status));

            for (Patient patient : patients)
            {
                residentList.add(new DueNowListItem(patient, status));
            }
        }
        return residentList;
    }

	@Override
	public void refreshViews()
	{
		// Builds the host's menu: add resident, add note and, only when unfiltered, a sort button,
		// then passes them to listener2 together with the canShowActions and canScroll flags.
		ArrayList<View> buttons = new ArrayList<View>();

		MenuButton patientButton = new MenuButton(getActivity(), getString(R.string.menu_add_resident));
		patientButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                // Check permission on action
                if(permissionManager.hasPermission(listener2.getSelectedIndex(), ProfessionalManager.Permission.CAN_ADD_UPDATE_RESIDENT))
                {
                    showAddResident();
                }
                else
                {
                    // Shown instead of the add-resident screen when the selected professional
                    // lacks CAN_ADD_UPDATE_RESIDENT; it cannot be cancelled.
                    MessageDialog md = new MessageDialog(getActivity(), 1, getString(R.string.professional_no_access));
                    md.setCancelable(false);
                    md.show();
                }
			}
		});

		buttons.add(patientButton);

        MenuButton addNoteButton = new MenuButton(getActivity(), getString(R.string.menu_add_note));
        addNoteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { showAddNote(); }
        });

        buttons.add(addNoteButton);

        String menuLabel;

        // The label names the mode the next click switches to, matching onSortClicked: mode 0
        // offers surname, 1 offers room number, and 2 offers status.
        if (sortMode == 0)
        {
            menuLabel = getString(R.string.menu_sort_by_surname);
        }
        else if (sortMode == 1)
        {
            menuLabel = getString(R.string.menu_sort_by_room_number);
        }
        else
        {
			menuLabel = getString(R.string.menu_sort_by_status);
        }

		if (statusFilter == null)
		{  // only add the sort button if we haven't filtered the view by status
			MenuButton sortButton = new MenuButton(getActivity(), menuLabel);
			sortButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSortClicked(v);
				}
			});

			buttons.add(sortButton);
		}

		if (listener2 != null) {
			listener2.setViewsVisible(buttons, canShowActions(), canScroll());
		}

	}

	public void showAddResident() {
        AddResidentFragment addResident = AddResidentFragment.newResident();

        if (listener2 != null)
        {
            listener2.showMessage(addResident, "addResidentFragment");
        }
    }

    public void showAddNote() {
        Log.d("CARE SYSTEMS", "add note button clicked");

        AddNoteFragment addNote = AddNoteFragment.newInstance();

        if (listener2 != null)
        {
            listener2.showMessage(addNote, "noteFragment");
        }
    }

	/**
	 * Each branch builds a new adapter from buildList, which ignores statusFilter; that is
	 * consistent because the sort button only exists when no filter is set. For example, from mode
	 * 0 a click moves to 1, shows the list without headers sorted by surname, relabels the button
	 * to room number, and saves 1 to AppPreferences.
	 */
	public void onSortClicked(View v)
	{
		/* Cycle through the sort modes: 0 -> 1 -> 2 -> 0 */
		MenuButton btn = (MenuButton) v;
		if (sortMode == 1) //currently by surname (1), go to 2
		{
			sortMode = 2;
			adapter = new ResidentAdapter(getActivity(), buildList(sortMode), patientManager, this);
			recyclerView.setAdapter(adapter);
			btn.setLabel(getString(R.string.menu_sort_by_status));
		}
		else if (sortMode == 2) // currently by room (2), go to 0
		{
			sortMode = 0;
			adapter = new ResidentAdapter(getActivity(), buildList(sortMode), patientManager, this);
			recyclerView.setAdapter(adapter);
			btn.setLabel(getString(R.string.menu_sort_by_surname));
		}
		else if (sortMode == 0) // currently by status (0), go to 1
		{
			sortMode = 1;
			adapter = new ResidentAdapter(getActivity(), buildList(sortMode), patientManager, this);
			recyclerView.setAdapter(adapter);
			btn.setLabel(getString(R.string.menu_sort_by_room_number));
		}

		AppPreferences.setResidentSortOrder(getActivity(), sortMode);
	}

    @Override
    public int getCount2()
    {
        return 1;
    }

    /**
     * Keeps the current adapter and only swaps its rows, so the adapter must already exist; bus
     * events reach this only between onCreateView and onDestroyView, when it does.
     */
    @Override
    public void clearState()
    {
        // rebuild the displayed list
        ArrayList<ActionableRow> rowList;
        if (statusFilter == null)
        {
            rowList = buildList(sortMode);
        }
        else
        {
            rowList = buildListForStatus(statusFilter);
        }

        adapter.setResidents(rowList);
    }

    /**
     * Rebuilds the list when the activity posts a refresh on the bus.
     */
    @com.squareup.otto.Subscribe
    public void onActivityRefresh(MainActivity.ActivityRefreshEvent event)
    {
        clearState();
    }

    /**
     * Rebuilds the list when a resident is added or changed.
     */
    @com.squareup.otto.Subscribe
    public void onResidentChanged(ApprovalFragment.ResidentChangedEvent event)
    {
        clearState();
    }

    /**
     * Orders rooms as text, ignoring case, so "a3" comes before "B12" and "10" comes before "9";
     * null or empty rooms go after all others and are equal to each other.
     */
    private class RoomComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareRooms((ActionableRow) lhs, (ActionableRow) rhs);
        }

		public int compareRooms(ActionableRow lhs, ActionableRow rhs)
        {
            DueNowListItem dr1 = (DueNowListItem) lhs;
            DueNowListItem dr2 = (DueNowListItem) rhs;

            String room1 = dr1.getPatient().getRoom();
            String room2  = dr2.getPatient().getRoom();

            // The starting value is always replaced by one of the branches below.
            int result = 1;

            if (TextUtils.isEmpty(room1) && TextUtils.isEmpty(room2))
            {
                result = 0;
            }
            else if (TextUtils.isEmpty(room1))
            {
                result = 1;
            }
            else if(TextUtils.isEmpty(room2))
            {
                result = -1;
            }
            else
            {
				result = room1.toLowerCase().compareTo(room2.toLowerCase());
			}

            return result;
        }
    }

    /**
     * Orders rooms by their numeric value, so "9" comes before "10". Rooms that fail
     * Integer.parseInt, including null, go after all numeric rooms and are equal to each other.
     */
    private class RoomNumberComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareRoomNumbers((ActionableRow) lhs, (ActionableRow) rhs);
        }

		public int compareRoomNumbers(ActionableRow lhs, ActionableRow rhs)
        {
            DueNowListItem dr1 = (DueNowListItem) lhs;
            DueNowListItem dr2 = (DueNowListItem) rhs;

            String room1 = dr1.getPatient().getRoom();
            String room2 = dr2.getPatient().getRoom();

            Integer room1Number = null;
            Integer room2Number = null;

            try
            {
                room1Number = Integer.parseInt(room1);
            }
            catch (NumberFormatException e)
			{
				// do nothing
            }

            try
            {
                room2Number = Integer.parseInt(room2);
            }
            catch (NumberFormatException e)
			{
				// do nothing
			}

            int result = 1;

            if (room1Number == null && room2Number == null)
            {
                result = 0;
            }
            else if (room1Number == null)
            {
                result = 1;
            }
            else if (room2Number == null)
            {
                result = -1;
            }
            else
            {
				result = room1Number.compareTo(room2Number);
			}

            return result;
        }
    }
}
