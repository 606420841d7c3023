/*
 * Builds the options screen. onCreate injects the managers and then reads the professional id from
 * the arguments. onCreateView inflates the layout, sets each button's visibility and click
 * handler, and keeps the options container hidden behind an AdminPinDialog until the PIN is
 * accepted. Change PIN, device settings and paper MAR replace this fragment in content_frame
 * through showOption and go on the back stack. Set round paper instead opens a dialog on top of
 * this screen. adminPinVerified is a plain field, so it lasts as long as this fragment instance
 * does.
 */
package com.dorrevik.pcs.main.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.MedicationManager;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.dueNow.DueNowManager;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Options screen, shown only after the admin PIN: change PIN, device settings, paper MAR and
 * setting the round to paper. professionalId is -1 when nobody is logged in, which hides the
 * options that act for a professional.
 */
public class OptionsFragment extends CareListFragment {

    /**
     * These fields are only set by the inject call in onCreate and are null before it.
     */
    @Inject
    SyncManager syncManager;
    @Inject
    DueNowManager dueNowManager;
    @Inject
    MedicationManager medicationManager;
    @Inject
    Bus eventBus;
    @Inject
    DatabaseHelperManager databaseHelperManager;
    @Inject
    ProfessionalManager professionalManager;

    /**
     * Defaults to 0 when no arguments were given, which the visibility checks treat as a logged-in
     * professional because only -1 hides those options.
     */
    private int professionalId;
    /**
     * Stays true across view rebuilds of the same instance, such as returning from an option
     * through the back stack.
     */
    private boolean adminPinVerified;

    public static OptionsFragment newInstance(int professionalId) {
        OptionsFragment fragment = new OptionsFragment();
        Bundle args = new Bundle();
        args.putInt("professionalId", professionalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are already set when the base
        // class's onCreate runs.
        PCSApplication.getComponent(getActivity()).inject(this);
        super.onCreate(savedInstanceState);

        // When arguments are missing, professionalId stays 0 rather than -1.
        if (getArguments() != null) {
            professionalId = getArguments().getInt("professionalId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_options, container, false);
        FontUtils.applyFonts(getActivity(), root);

        // Declared final so the PIN listener can show the container later.
        final View optionsContainer = root.findViewById(R.id.options_container);

        View changePinButton = root.findViewById(R.id.options_change_pin_button);
        changePinButton.setVisibility(professionalId != -1 ? View.VISIBLE : View.GONE);
        changePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOption(ChangePinDialog.newInstance(), "changePinFragment");
            }
        });

        root.findViewById(R.id.options_device_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOption(DeviceSettingsFragment.newInstance(false), "deviceSettingsFragment");
            }
        });

        root.findViewById(R.id.options_paper_mar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOption(new PaperMarFragment(), "paperMarFragment");
            }
        });

        View setRoundPaperButton = root.findViewById(R.id.options_set_round_paper_button);
        // The && short-circuits, so hasPermission is only asked when someone is logged in.
        setRoundPaperButton.setVisibility(professionalId != -1
                && professionalManager.hasPermission(professionalId, ProfessionalManager.Permission.CAN_SET_ROUND_PAPER) ? View.VISIBLE : View.GONE);
        setRoundPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as a dialog over this screen rather than through showOption, so the
                // options stay underneath and no back stack entry is added.
                SetRoundPaperDialog.newInstance(professionalId).show(getFragmentManager(), "setRoundPaperDialog");
            }
        });

        // The options stay hidden until the admin PIN is given; cancelling leaves the screen. Once
        // given, coming back from an option does not ask again.
        if (!adminPinVerified) {
            // Hidden before the PIN dialog is shown, so the options cannot be used behind it.
            optionsContainer.setVisibility(View.GONE);
            AdminPinDialog dialog = new AdminPinDialog(getActivity(), new AdminPinDialog.AdminPinListener() {
                @Override
                public void onPinVerified() {
                    adminPinVerified = true;
                    optionsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPinCancelled() {
                    // Pops the top back stack entry; this leaves the screen only when the screen
                    // itself was added to the back stack.
                    getFragmentManager().popBackStack();
                }
            });
            dialog.show();
        }

        return root;
    }

    /**
     * Shows the option's screen in place of this one; back returns here.
     */
    private void showOption(Fragment fragment, String tag) {
        // All three options go through the same fragment manager transaction, with the slide
        // animations and a back stack entry.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first two animations play when the option comes in and this screen goes out; the
        // last two play in reverse when back brings this screen back.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // replace removes this fragment's view. On back, onCreateView runs again and finds
        // adminPinVerified already true, so no PIN is asked.
        transaction.replace(R.id.content_frame, fragment, tag);
        // The tag doubles as the back stack entry's name.
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
