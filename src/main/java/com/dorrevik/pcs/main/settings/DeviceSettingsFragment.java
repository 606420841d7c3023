/*
 * Settings page for two device options, the organisation location and the low-stock warning days,
 * both stored in AppPreferences. onCreateView inflates the layout and sets up the update button, a
 * spinner of organisation locations headed by a hint entry, and a seek bar whose value is kept in
 * lowStockDays. Nothing is written until Update is pressed. Then the chosen location and day count
 * are saved, and the "initial" argument decides whether listener2 gets the "configSave" toast
 * message or showLoading. Cancel calls showLoading without saving anything.
 */
package com.dorrevik.pcs.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrevik.pcs.util.FontUtils;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.database.dao2.OrganisationLocationDao;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.CustomSpinnerView;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingsFragment extends CareListFragment {

    /**
     * "initial" marks first-time configuration. onCreate reads it back, and it changes what Update
     * does after saving.
     */
    public static DeviceSettingsFragment newInstance(Boolean initial) {
        DeviceSettingsFragment f = new DeviceSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("initial", initial);
        f.setArguments(args);
        return f;
    }

    /**
     * Copied from the "initial" argument in onCreate and written back into the saved state.
     */
    private Boolean initialFlag;
    /**
     * Working copy of the seek bar value. The 9 is replaced with the stored value in
     * setupLowStockSeekBar before the user can move the bar.
     */
    private int lowStockDays = 9;
    private SeekBar lowStockSeekBar;
    private CustomSpinnerView organisationSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialFlag = getArguments().getBoolean("initial");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "initial" key that newInstance writes.
        outState.putBoolean("initial", initialFlag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.options_device_setting, container, false);
        FontUtils.applyFonts(getActivity(), page);

        Button cancel = (Button) page.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener2.showLoading();
            }
        });

        // organisationSpinner and the seek bar are assigned inside these setup calls, and the
        // update click handler reads both fields.
        setupUpdateButton(page);
        setupOrganisationSpinner(page);
        setupLowStockSeekBar(page);

        return page;
    }

    private void setupUpdateButton(View page) {
        Button update = (Button) page.findViewById(R.id.updateButton);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set the organisation location
                OrganisationLocation org = (OrganisationLocation) organisationSpinner.getSelectedItem();
                // The hint entry has id -1 and is never saved if the user leaves it selected;
                // a null selection or the hint skips saving.
                if (null != org && org.getId() != -1) {
                    // The location id and its organisation id are both taken from the same
                    // selected entry, so the two stored values stay paired.
                    AppPreferences.setOrganisationLocation(getActivity(), org.getId());
                    AppPreferences.setOrganisationId(getActivity(), org.getOrganisationId());
                }

                // Save the low stock days chosen on the seek bar
                AppPreferences.setLowStockWarningDays(getActivity(), lowStockDays);

                // On initial configuration send the config save message, otherwise go back
                if (initialFlag) {
                    listener2.showToast("configSave");
                } else {
                    listener2.showLoading();
                }
            }
        });
    }

    /**
     * Builds the adapter from the hint entry plus all stored locations, then preselects the saved
     * location.
     */
    private void setupOrganisationSpinner(View page) {
        List<OrganisationLocation> locations = loadOrganisationLocations();

        ArrayAdapter<OrganisationLocation> adapter = new ArrayAdapter<OrganisationLocation>(getActivity(), android.R.layout.simple_spinner_item, locations);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        organisationSpinner = (CustomSpinnerView) page.findViewById(R.id.organisation_location);
        organisationSpinner.setAdapter(adapter);

        // Example: with the list [hint -1, location 5, location 7] and saved id 7, position 2 is
        // selected; an id not in the list selects the hint at 0.
        int position = findSelectedLocationIndex(locations);
        organisationSpinner.setSelection(position);
    }

    private void setupLowStockSeekBar(View page) {
        final TextView lowStockLabel = (TextView) page.findViewById(R.id.lowstockdayslabel);
        lowStockSeekBar = (SeekBar) page.findViewById(R.id.low_stock_seek);

        // Starts from the stored value, so saving without touching the bar writes the same value
        // back.
        lowStockDays = AppPreferences.getLowStockWarningDays(getActivity());
        lowStockSeekBar.setProgress(AppPreferences.getLowStockWarningDays(getActivity()));
        lowStockSeekBar.refreshDrawableState();
        lowStockLabel.setText(getString(R.string.options_low_stock_days) + " " + String.valueOf(lowStockDays));

        // The listener is attached after the initial setProgress, so it only fires on later
        // changes. Each change updates both lowStockDays and the label.
        lowStockSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lowStockDays = progress;
                lowStockLabel.setText(getString(R.string.options_low_stock_days) + " " + String.valueOf(lowStockDays));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Index 0 is always the hint entry with id -1. The DAO's locations follow in the order findAll
     * returns them.
     */
    private List<OrganisationLocation> loadOrganisationLocations() {

        // Fetch all the organisational locations
        OrganisationLocationDao dao = new OrganisationLocationDao(getActivity());

        // Create an additional entry for text purposes
        OrganisationLocation hint = new OrganisationLocation(
                -1,
                getActivity().getString(R.string.options_device_select_organisation));

        // Create a list for the spinner
        List<OrganisationLocation> organisationLocations = new ArrayList<>();
        organisationLocations.add(hint);
        organisationLocations.addAll(dao.findAll());

        return organisationLocations;
    }

    /**
     * Linear search for the stored location id. It returns the first matching position and falls
     * back to 0, the hint.
     */
    private int findSelectedLocationIndex(List<OrganisationLocation> locations) {
        int selectedLocationId = AppPreferences.getOrganisationLocation(getActivity());

        int index = 0;
        for (OrganisationLocation organisationLocation : locations) {
            if (organisationLocation.getId() == selectedLocationId) {
                return index;
            }
            ++index;
        }

        return 0;
    }

    @Override
    public void refreshViews() {
        // An empty list is passed, so this page contributes no fixed action views. Action
        // visibility and scrolling come from canShowActions and canScroll.
        ArrayList<View> fixedActionEle  = new ArrayList<>();

        // When no listener2 is attached, the refresh does nothing.
        if (listener2 != null) {
            listener2.setViewsVisible(fixedActionEle, canShowActions(), canScroll());
        }
    }

}
