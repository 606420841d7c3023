/*
 * Shows a single scan button that broadcasts a trigger intent to the barcode reader service and
 * then enables scanning on a BcrClient. The client is created and bound in onCreateView and
 * unbound in onDestroyView, so its lifetime follows the fragment's view, and triggerScan only
 * works once that binding exists. On devices detected as the ASCOM model the whole view is hidden,
 * but the client is still bound. The host activity must implement MainCallbacks, which is checked
 * when the fragment attaches.
 */
package com.dorrevik.pcs.main.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pellavio.client.scanner.BcrCallback;
import com.pellavio.client.scanner.BcrClient;
import com.syderix.format.BarcodeTypes.BarcodeFormat;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.util.FontUtils;

public class BarcodeFragment extends BaseFragment implements BcrCallback {

    protected Button barcodeButton;
    public MainCallbacks listener;

    private BcrClient scanner;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.barcode_button, container, false);

        FontUtils.applyFonts(getActivity(), view);

        // Only the visibility changes on this model; the click listener and the scanner binding
        // below still run.
        if (DeviceProfiles.detectDeviceModel() == DeviceProfiles.DeviceModel.ASCOM) {
            view.setVisibility(View.GONE);
        }

        barcodeButton = (Button) view.findViewById(R.id.barcodeButton);

        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerScan();
            }
        });

        // The client is bound before the view is returned so the button can use it at once;
        // onDestroyView unbinds it, which keeps one binding per created view.
        scanner = new BcrClient(getActivity());
        scanner.bind();

        return view;
    }

    /**
     * Sends the broadcast first and then enables scanning; scanner is non-null only after
     * onCreateView has run.
     */
    public void triggerScan() {

        // Broadcast a trigger to the barcode reader service
        Intent serviceIntentTrigger = new Intent("oem.android.bcr.ACTION_BCR_TRIGGER");
        serviceIntentTrigger.putExtra("oem.android.bcr.ACTION_BCR_TRIGGER_KEYCODE", 118);
        getActivity().sendBroadcast(serviceIntentTrigger);

        scanner.setScanEnabled(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting at attach time fails early with a readable message when the host activity does
        // not implement MainCallbacks.
        try {
            listener = (MainCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scanner.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops the fragment from holding on to an activity it no
        // longer belongs to.
        listener = null;
    }

    @Override
    public void onStatusChanged(int screen) {
    }

    @Override
    public void onBarcodeRead(BarcodeFormat format, String data, int length) {
    }

}
