/*
 * Enrolls the device from a scanned barcode. onCreateView registers one receiver for scanner
 * broadcasts, and onDestroyView unregisters it. The receiver takes a JSON string from two of the
 * actions, reads deviceSerial and deviceKey with Gson, and passes them to registerDevice, which
 * calls SyncManager.enrollDevice. Success stores the backup switch state and tells the host
 * through EnrollmentListener; failure shows an error dialog. onAttach requires the host activity
 * to implement EnrollmentListener.
 */
package com.dorrevik.pcs.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.ui.LoadingDialog;
import com.dorrevik.pcs.ui.MessageDialog;
import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.util.FontUtils;

import javax.inject.Inject;

/**
 * Enrolls the device from a scanned enrollment barcode.
 */
public class EnrollmentFragment extends BaseFragment {

    private EnrollmentListener listener;
    protected FrameLayout barcodeFrame;
    @Inject
    SyncManager deviceManager;

    private Switch backupSwitch;
    private Switch belritraSwitch;

    public EnrollmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enrollment, container, false);

        FontUtils.applyFonts(getActivity(), view);

        listener.onBarcodeScanned(null);

        barcodeFrame = (FrameLayout) view.findViewById(R.id.barcode_frame);
        backupSwitch = (Switch) view.findViewById(R.id.login_option_backup_device);
        
        // The backup switch is shown and loaded from preferences only when an SD card is present;
        // otherwise it keeps its layout state, and that state is what gets saved after enrollment.
        if(DeviceProfiles.hasSdCard())
        {
        	backupSwitch.setVisibility(View.VISIBLE);
        	backupSwitch.setChecked(AppPreferences.isBackupDevice(getActivity()));
        }
        
        belritraSwitch = (Switch) view.findViewById(R.id.login_option_use_belritra);

        // These three actions come from scanner hardware outside the app, so this registration is
        // exported to other apps.
        IntentFilter newintent = new IntentFilter();
        newintent.addAction("oem.android.bcr.ACTION_FEEDBACK");
        newintent.addAction("oem.android.bcr.ACTION_BCR_TRIGGER");
        newintent.addAction("BARCODESERVICE_SEND_BROADCAST");
        getActivity().registerReceiver(barcodeReceiver, newintent, Context.RECEIVER_EXPORTED);

        // The app-internal barcode action is registered separately as not exported, on the same
        // receiver object.
        IntentFilter internalintent = new IntentFilter("com.dorrevik.barcode");
        getActivity().registerReceiver(barcodeReceiver, internalintent, Context.RECEIVER_NOT_EXPORTED);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A single unregister removes both filter registrations made for this receiver in
        // onCreateView.
        getActivity().unregisterReceiver(barcodeReceiver);
    }

    private void registerDevice(final String deviceSerial, final String deviceKey) 
    {
    	// The loading dialog stays up until one of the enrollment callbacks dismisses it.
    	final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        
        deviceManager.enrollDevice(deviceSerial, deviceKey,
                        new SyncManager.EnrollmentCallback() {

            @Override
            public void onSuccess() {
                dialog.dismiss();
                // The backup preference is written only after enrollment succeeds, so a failed
                // attempt leaves the stored value unchanged.
                AppPreferences.setIsBackupDevice(getActivity(), backupSwitch.isChecked());
                listener.onEnrollmentComplete();
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                MessageDialog messageDialog = new MessageDialog(getActivity(),
                                                    1,
                                                    R.string.login_error_writing_keys);
                messageDialog.setCancelable(false);
                messageDialog.show();

            }
        });
    }

    protected void showBarcodeError() {
        Toast.makeText(getActivity(), R.string.enrollment_barcode_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement EnrollmentListener makes the attach fail with a
        // ClassCastException naming that activity.
        try {
            listener = (EnrollmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface EnrollmentListener {
        void onBarcodeScanned(String barcode);
        void onEnrollmentComplete();
    }

    /**
     * The Gson mapping for the barcode JSON, e.g. {"deviceSerial":"A1","deviceKey":"K9"} leads to
     * registerDevice("A1", "K9").
     */
    private static class BarcodeData {
        @SerializedName(value = "deviceSerial")
        String deviceSerial;

        @SerializedName(value = "deviceKey")
        String deviceKey;
    }

    private BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = null;
            String action = intent.getAction();

            // Only the feedback action (from EXTRA_TEXT) and the internal action (from the "data"
            // extra) supply a code. The trigger and BARCODESERVICE actions leave code null and are
            // ignored.
            if (action.equals("oem.android.bcr.ACTION_FEEDBACK")) {
                code = intent.getStringExtra(Intent.EXTRA_TEXT);
                Log.d("INVATECH HEALTH", "Enrollment barcode received");
            }

            if (action.equals("com.dorrevik.barcode")) {
                code = intent.getStringExtra("data");
                Log.d("INVATECH HEALTH", "Enrollment barcode received");
            }

            if(code != null) {
                try {
                    Gson gson = new Gson();
                    // Any exception while parsing or reading the result lands in the catch and
                    // shows the same toast as a missing field.
                    BarcodeData barcodeData = gson.fromJson(code, EnrollmentFragment.BarcodeData.class);
                    // Both fields must be present; if either is absent no enrollment is attempted.
                    if (barcodeData.deviceSerial != null && barcodeData.deviceKey != null)
                        registerDevice(barcodeData.deviceSerial, barcodeData.deviceKey);
                    else
                        showBarcodeError();
                } catch (Exception e) {
                    showBarcodeError();
                }
            }
        }
    };
}
