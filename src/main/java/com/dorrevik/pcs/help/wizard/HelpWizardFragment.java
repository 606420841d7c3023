/*
 * Renders one wizard step as a themed page and reports button presses over the event bus.
 * newInstance stores the step and theme as serializable arguments, and onCreateView injects the
 * bus and reads them back. It then fills the title and subtitle, applies the theme colours and
 * walks the step's items in order, building buttons, texts and images into the layout's
 * containers. Each click posts a WizardActionEvent carrying the pressed button's number, and the
 * code that receives it decides which step to show next.
 */
package com.dorrevik.pcs.help.wizard;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.main.BaseFragment;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class HelpWizardFragment extends BaseFragment {

    /**
     * Filled from the fragment arguments in onCreateView rather than by newInstance, so the values
     * come back when the framework recreates the fragment from its arguments.
     */
    private WizardStep step;
    private WizardTheme theme;

    /**
     * Set by the injection call in onCreateView; the click listeners read this field at click
     * time, so it must be injected before any button can be pressed.
     */
    @Inject
    Bus bus;

    public static HelpWizardFragment newInstance(WizardStep step, WizardTheme theme) {
        HelpWizardFragment fragment = new HelpWizardFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView, or the casts there receive
        // null.
        args.putSerializable("helpWizardStep", step);
        args.putSerializable("helpWizardTheme", theme);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_wizard_fragment, container, false);

        // Injection runs before any listener below is attached, so bus is set before any click can
        // post.
        PCSApplication.getComponent(getActivity()).inject(this);

        // Assumes the fragment was built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        step = (WizardStep) getArguments().getSerializable("helpWizardStep");
        theme = (WizardTheme) getArguments().getSerializable("helpWizardTheme");

        TextView title = (TextView) view.findViewById(R.id.help_title);
        TextView subTitle = (TextView) view.findViewById(R.id.help_sub_title);
        LinearLayout controlContainer = (LinearLayout) view.findViewById(R.id.control_container);
        LinearLayout footerContainer = (LinearLayout) view.findViewById(R.id.footer_container);
        LinearLayout doubleFooterContainer = (LinearLayout) view.findViewById(R.id.double_footer_container);
        Button doubleFooterButtonLeft = (Button) view.findViewById(R.id.footer_button_left);
        Button doubleFooterButtonRight = (Button) view.findViewById(R.id.footer_button_right);

        SpannableString sp = new SpannableString(step.getTitle());
        // The underline span covers the whole title, from index 0 to its full length.
        sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
        title.setText(sp);

        // A null or empty subtitle leaves the view's visibility as the layout defines it, so steps
        // built with a null subtitle show no subtitle text.
        if (!TextUtils.isEmpty(step.getSubtitle())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(step.getSubtitle());
        }

        // change theme
        if (theme == WizardTheme.RED) {
            // Only RED and WHITE recolour the page; GREEN or a null theme keep the layout's own
            // colours.
            view.setBackgroundColor(getResources().getColor(R.color.red));
            title.setTextColor(getResources().getColor(R.color.white));
            subTitle.setTextColor(getResources().getColor(R.color.white));
        } else if (theme == WizardTheme.WHITE) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
            title.setTextColor(getResources().getColor(R.color.black));
            subTitle.setTextColor(getResources().getColor(R.color.black));
        }

        // Items are plain Objects checked by type, in the order the step added them, which sets
        // their order inside each container; an item of any other type is skipped without error.
        for (Object item : step.getItems()) {
            if (item instanceof WizardButton) {
                final WizardButton wizardButton = (WizardButton) item;

                // Inflated against controlContainer only for layout parameters and not attached,
                // so it can be added to either container below.
                Button button = (Button) inflater.inflate(R.layout.help_wizard_button, controlContainer, false);

                // Highlighted buttons go to the footer, the rest into the scrolling control list;
                // for the yes/no question built by the factory both buttons are highlighted, so
                // both appear in the footer.
                if (((WizardButton) item).isHighlighted()) {
                    footerContainer.addView(button);
                } else {
                    controlContainer.addView(button);
                }
                button.setText(wizardButton.getLabel());

                // The listener captures this item's WizardButton, so each button posts its own
                // number rather than the last one in the loop.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // post event to bus
                        bus.post(new WizardActionEvent(wizardButton.getNumber()));
                    }
                });
            } else if (item instanceof WizardButtonPair) {
                final WizardButtonPair pair = (WizardButtonPair) item;
                // The double footer has one fixed pair of buttons, so a second pair in the same
                // step would overwrite the first pair's labels and listeners.
                doubleFooterContainer.setVisibility(View.VISIBLE);

                doubleFooterButtonLeft.setText(pair.getPositive().getLabel());
                doubleFooterButtonLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bus.post(new WizardActionEvent(pair.getPositive().getNumber()));
                    }
                });

                doubleFooterButtonRight.setText(pair.getNegative().getLabel());
                doubleFooterButtonRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bus.post(new WizardActionEvent(pair.getNegative().getNumber()));
                    }
                });


            } else if (item instanceof WizardText) {
                WizardText wizardText = (WizardText) item;
                // Inflated unattached for the same reason as the buttons; it is added to the
                // control list below after its colour is set.
                TextView text = (TextView) inflater.inflate(R.layout.help_wizard_text, controlContainer, false);

                // apply the theme colours to the text
                if (theme == WizardTheme.RED) {
                    text.setTextColor(getResources().getColor(R.color.white));
                } else if (theme == WizardTheme.WHITE) {
                    text.setTextColor(getResources().getColor(R.color.black));
                }

                controlContainer.addView(text);
                text.setText(wizardText.getText());

                // Non-centred text keeps whatever gravity the help_wizard_text layout gives it.
                if (wizardText.isCentered()) {
                    text.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else if (item instanceof WizardImage) {
                WizardImage wizardImage = (WizardImage) item;
                ImageView image = (ImageView) inflater.inflate(R.layout.help_wizard_image, controlContainer, false);
                controlContainer.addView(image);

                image.setImageDrawable(getResources().getDrawable(wizardImage.getDrawableRes()));
                // The item's height is in dp and is converted with the display density; for
                // example 300 at density 2.0 gives 600.0, which the cast truncates to 600 pixels.
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wizardImage.getHeight(), getActivity().getResources().getDisplayMetrics());
                // These params replace the inflated ones: full width, fixed pixel height.
                image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) px));
            }
        }

        // Fonts are applied after every dynamic view has been added, so the inflated buttons and
        // texts are covered too.
        FontUtils.applyFonts(getActivity(), view);

        return view;
    }

    /**
     * Bus event carrying the number of the pressed wizard button; in the factory these numbers are
     * mostly step keys, but 0, 1000 and 1001 have no step entry.
     */
    public static class WizardActionEvent {
        private int value;

        public WizardActionEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
