/*
 * Dialog fragment for one drug's prescription image. newInstance packs the drug name and image
 * address into the argument bundle, and onCreate copies them back into fields. onCreateView then
 * sets the title text, has Picasso fetch the image into the ImageView in the background, and wires
 * the close button to dismiss the dialog.
 */
package com.dorrevik.pcs.main.resident.profile.meds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.picasso.Picasso;

/**
 * Shows the image of a drug's prescription, loaded from its address, under the drug's name.
 */
public class RxDialog extends BaseDialogFragment {

    private String drugName;
    private String rxUrl;

    /**
     * Values go into the arguments rather than straight into fields because Android keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static RxDialog newInstance(String drugName, String rxUrl) {
        RxDialog dialog = new RxDialog();
        Bundle bundle = new Bundle();
        bundle.putString("drugName", drugName);
        bundle.putString("rxUrl", rxUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, both fields stay null and the view is built with a null title and a
        // null address.
        if (getArguments() != null) {
            drugName = getArguments().getString("drugName");
            rxUrl = getArguments().getString("rxUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rx_dialog, container, false);
        FontUtils.applyFonts(getActivity(), view);
        // Called while the dialog is being built and before its content is set, which
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ((TextView) view.findViewById(R.id.rx_dialog_title)).setText(drugName);
        // Picasso loads asynchronously and fills the ImageView when the image arrives; the dialog
        // shows straight away without waiting for it.
        Picasso.with(getActivity()).load(rxUrl).into((ImageView) view.findViewById(R.id.rx_dialog_image));

        Button closeButton = (Button) view.findViewById(R.id.rx_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
