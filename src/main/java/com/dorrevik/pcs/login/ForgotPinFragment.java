/*
 * Lets a professional set a new PIN and take a photo of themselves, then passes both on to a
 * witness step. The camera button opens ResidentCameraFragment, whose PhotoCapturedEvent comes
 * back over the injected Otto bus to onPhotoTaken, which decodes the file into photo. submit runs
 * validateInput and, only when it returns null, loads the professional by the id from the
 * arguments, stores the PIN and JPEG bytes on it and shows AddUserFragment2 in FORGOT_PIN mode.
 * The bus registration made in onCreate lasts until onDestroy.
 */
package com.dorrevik.pcs.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.CareListFragment;
import com.dorrevik.pcs.manager.ProfessionalManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.util.FontUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

@Instrumented
public class ForgotPinFragment  extends CareListFragment {

    private EditText pinEdit;
    private EditText confirmPinEdit;
    private ImageView photoView;

    private Bitmap photo;
    private String photoPath;
    /**
     * Taken from the "professionalId" argument; it stays 0 when the fragment has no arguments.
     */
    private int professionalId;

    @Inject
    Bus bus;
    @Inject ProfessionalManager professionalManager;
    @Inject SyncManager syncManager;

    /**
     * @return A new instance of fragment ForgotPinFragment.
     */
    public static ForgotPinFragment newInstance(int professionalId) {

        ForgotPinFragment fragment = new ForgotPinFragment();
        Bundle args = new Bundle();
        args.putInt("professionalId", professionalId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.help_location_add_user_new);
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.forgot_pin_title);
    }

    public ForgotPinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection and argument reading happen before super.onCreate, and bus registration after
        // it, so bus is already set when register is called.
        PCSApplication.getComponent(getActivity()).inject(this);

        if(getArguments() != null) {
            professionalId = getArguments().getInt("professionalId");
        }

        super.onCreate(savedInstanceState);

        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.user_forgot_pin_dialog, container, false);

        pinEdit = (EditText) root.findViewById(R.id.editPin);
        confirmPinEdit = (EditText) root.findViewById(R.id.editPinConfirm);

        photoView = (ImageView) root.findViewById(R.id.professionalImageView);

        Button completeButton = (Button) root.findViewById(R.id.completeButton);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });

        root.findViewById(R.id.camera_button_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResidentCameraFragment fragment = ResidentCameraFragment.newInstance();
                // Request code 1 tags the camera screen for listener2. The photo itself arrives
                // later through onPhotoTaken on the bus.
                listener2.showMessageWithCode(fragment, "professionalCamera", 1);
            }
        });

        FontUtils.applyFonts(getActivity(), root);

        return root;
    }

    private void submit() {

        String validationError = validateInput();
        if(validationError != null) {

            Toast.makeText(getActivity(), validationError, Toast.LENGTH_LONG).show();

        } else {

            // photo is non-null here because validateInput returns an error whenever it is
            // missing.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 80 for the stored bytes, while photoPath still names
            // the PNG file the camera screen wrote.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            Professional professional = professionalManager.getProfessional(professionalId);
            // The confirm field is used, which equals pinEdit once validation has passed.
            professional.setPIN(confirmPinEdit.getText().toString());
            professional.setPhoto(stream.toByteArray());

            AddUserFragment2 fragment = AddUserFragment2.newInstance(professional, photoPath, AddUserFragment2.WitnessType.FORGOT_PIN.getId());
            listener2.showMessageWithCode(fragment, "addUserWitnessFragment", 3);
        }
    }


    /**
     * Checks run in order and the first failure wins: its message is set on the field, that field
     * takes focus and the same text is returned, while null means everything passed. Only a
     * minimum length of six characters is checked, so "12345" fails with "PIN must be 6 numbers"
     * but "1234567" passes. Example: pin "123456" with confirm "123465" passes both length checks
     * and returns "PINs do not match".
     */
    private String validateInput() {

        // Reset errors.
        pinEdit.setError(null);
        confirmPinEdit.setError(null);

        String error = null;

        if (TextUtils.isEmpty(pinEdit.getText().toString())) {

            pinEdit.setError("Please enter a PIN");
            pinEdit.requestFocus();
            error = "Please enter a PIN";

        } else if (pinEdit.getText().toString().length() < 6) {

            pinEdit.setError("PIN must be 6 numbers");
            pinEdit.requestFocus();
            error = "PIN must be 6 numbers";

        } else if (TextUtils.isEmpty(confirmPinEdit.getText().toString())) {

            confirmPinEdit.setError("Please confirm your PIN");
            confirmPinEdit.requestFocus();
            error = "Please confirm your PIN";

        } else if (confirmPinEdit.getText().toString().length() < 6) {

            confirmPinEdit.setError("PIN must be 6 numbers");
            confirmPinEdit.requestFocus();
            error = "PIN must be 6 numbers";

        } else if(!pinEdit.getText().toString().equals(confirmPinEdit.getText().toString())) {

            confirmPinEdit.setError("PINs do not match");
            confirmPinEdit.requestFocus();
            error = "PINs do not match";

        } else if(photo == null) {

            // The photo check sets no field error, so the caller's toast is the only message
            // shown.
            error = "Please take a photo of yourself";

        }

        return error;
    }

    /**
     * Reacts to AddUserFragment2.ForgotPinEvent on the bus only by showing listener2's loading
     * indicator.
     */
    @Subscribe
    public void onDismissed(AddUserFragment2.ForgotPinEvent event) {

        listener2.showLoading();
    }

    @Subscribe
    public void onPhotoTaken(ResidentCameraFragment.PhotoCapturedEvent event) {

        // The old photo is cleared and hidden first, so an empty path or a failed decode leaves
        // photo null and validateInput keeps asking for a photo.
        photoPath = event.getPath();
        photo = null;
        photoView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(photoPath)) {
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps full colour depth for the bitmap that submit later compresses.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                photo = BitmapFactoryInstrumentation.decodeFile(photoPath, options);

                photoView.setImageBitmap(photo);
                photoView.setVisibility(View.VISIBLE);

            } catch (Exception e) {

                // Errors are only logged; photo may stay null, which keeps submit from proceeding.
                Log.w("Northwind", "Failed to render professional photo", e);
            }
        }
    }
}
