/*
 * Builds the page graph for one help-wizard scenario as an ordered map from step number to
 * WizardStep, where each button's number names the step to open next. createSteps stores the
 * extras and the device-model flag in fields, then dispatches to one builder per scenario. The
 * builders share sdErrorFollowUpSteps and noNetworkSteps, which take a starting number so their
 * keys follow on from the caller's steps. Many steps choose A505 or older artwork from the flag,
 * so each createSteps call overwrites that shared state before any builder reads it.
 */
package com.dorrevik.pcs.help.wizard;

import android.content.Context;
import android.text.TextUtils;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.DeviceProfiles;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WizardStepFactory {

    /**
     * Source of every string, and of the integer resource read by WizardImage(Context, int).
     */
    private Context context;
    /**
     * Replaced on each createSteps call and may be null; getExtra handles the null case.
     */
    private HashMap<String, String> extras;
    /**
     * Recomputed on each createSteps call and used by the builders to choose A505 or older
     * drawables and texts.
     */
    private boolean a505Device;

    public WizardStepFactory(Context context) {
        this.context = context;
    }

    /**
     * Every builder returns a LinkedHashMap, so iterating the result gives the steps in the order
     * they were built. The switch covers every enum constant, so the empty map created first is
     * always replaced; a null scenario throws at the switch.
     */
    public Map<Integer, WizardStep> createSteps(WizardScenario scenario, HashMap<String, String> extras) {
        this.extras = extras;
        this.a505Device = DeviceProfiles.DeviceModel.MIO_A505 == DeviceProfiles.detectDeviceModel();

        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        switch (scenario) {
            case WIZARD_NO_NETWORK:
                // A starting number of 0 gives keys 1 to 4, each with a cancel button that posts
                // 0.
                steps = noNetworkSteps(0, true);
                break;
            case WIZARD_NO_SD_BACKUP:
                steps = backupSteps();
                break;
            case WIZARD_NO_SD_WORKING:
                steps = workingSteps();
                break;
            case WIZARD_SD_CORRUPT:
                steps = sdErrorSteps(true, false);
                break;
            case WIZARD_SD_EMPTY:
                steps = sdErrorSteps(false, false);
                break;
            case WIZARD_SD_EMPTY_ALLOW_PROVISION:
                steps = sdErrorSteps(false, true);
                break;
            case WIZARD_SD_WRONG_HOME:
                steps = wrongHomeSteps();
                break;
            case WIZARD_SD_WRONG_LOCATION:
                steps = wrongLocationSteps();
                break;
            case WIZARD_SD_COPY_FAIL:
                steps = copyFailSteps();
                break;
            case WIZARD_NO_DATABASE:
                steps = noDatabaseSteps();
                break;
        }

        return steps;
    }

    /**
     * Returns null when no extras were passed or the key is absent.
     */
    private String getExtra(String key) {
        String value = null;
        if (extras != null) {
            value = extras.get(key);
        }
        return value;
    }

    /**
     * Each scenario carries a sound flag; only WIZARD_NO_NETWORK is false.
     */
    public enum WizardScenario {
        WIZARD_NO_NETWORK(false),
        WIZARD_NO_SD_BACKUP(true),
        WIZARD_NO_SD_WORKING(true),
        WIZARD_SD_CORRUPT(true),
        WIZARD_SD_EMPTY(true),
        WIZARD_SD_EMPTY_ALLOW_PROVISION(true),
        WIZARD_SD_WRONG_HOME(true),
        WIZARD_SD_WRONG_LOCATION(true),
        WIZARD_SD_COPY_FAIL(true),
        WIZARD_NO_DATABASE(true);

        boolean playSound;

        WizardScenario(boolean playSound) {
            this.playSound = playSound;
        }

        public boolean shouldPlaySound() {
            return playSound;
        }
    }

    /**
     * A single step with text only and no button, so it is also the last page.
     */
    private Map<Integer, WizardStep> noDatabaseSteps() {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        WizardStep step1 = new WizardStep(context.getString(R.string.help_sd_no_database_step1_title));
        step1.addItem(new WizardText(context.getString(R.string.help_sd_no_database_step1_text)));
        steps.put(1, step1);

        return steps;
    }

    /**
     * Step 1 leads to 2, where the shared follow-up steps occupy keys 2 to 5.
     */
    private Map<Integer, WizardStep> copyFailSteps() {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        String title = context.getString(R.string.help_sd_copy_fail);

        WizardStep step1 = new WizardStep(title);
        step1.addItem(new WizardText(context.getString(R.string.help_sd_copy_fail_step1_text)));
        // This constructor takes the image height from the help_wizard_image_size resource.
        step1.addItem(new WizardImage(context, a505Device ? R.drawable.help_green_devices : R.drawable.help_green_devices_old));
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_copy_fail_step1_button), 2, true));
        steps.put(1, step1);

        steps.putAll(sdErrorFollowUpSteps(title, 2));

        return steps;
    }

    /**
     * Three steps numbered 1 to 3 that skip the yes/no question: step 1 goes to 2 (support), 2
     * goes to 3 (reports), and 3 has no button.
     */
    private Map<Integer, WizardStep> wrongLocationSteps() {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        String sdLocation = getExtra("KEY_SD_LOCATION");

        String title = context.getString(R.string.help_sd_wrong_location);

        WizardStep step1 = new WizardStep(title);
        // A missing or empty KEY_SD_LOCATION extra selects the text variant without a location.
        if (TextUtils.isEmpty(sdLocation)) {
            step1.addItem(new WizardText(context.getString(R.string.help_sd_wrong_location_step1_text_no_location)));
        } else {
            step1.addItem(new WizardText(context.getString(R.string.help_sd_wrong_location_step1_text, sdLocation)));
        }
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_wrong_location_step1_button), 2, true));
        steps.put(1, step1);

        WizardStep step2 = new WizardStep(title);
        step2.addItem(new WizardText(context.getString(R.string.help_sd_error_step4_text)));
        // An explicit height of 300 dp is used here instead of the resource value.
        step2.addItem(new WizardImage(a505Device ? R.drawable.help_support : R.drawable.help_support_old, 300));
        step2.addItem(new WizardButton(context.getString(R.string.help_sd_error_step4_button), 3, true));
        steps.put(2, step2);

        WizardStep step3 = new WizardStep(title);
        step3.addItem(new WizardText(context.getString(R.string.help_sd_error_step5_text)));
        step3.addItem(new WizardImage(R.drawable.help_reports, 300));
        steps.put(3, step3);

        return steps;
    }

    private Map<Integer, WizardStep> wrongHomeSteps() {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        String title = context.getString(R.string.help_sd_wrong_home);

        WizardStep step1 = new WizardStep(title);
        step1.addItem(new WizardText(context.getString(R.string.help_sd_wrong_home_step1_text)));
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_wrong_home_step1_button), 2, true));
        steps.put(1, step1);

        steps.putAll(sdErrorFollowUpSteps(title, 2));

        return steps;
    }

    /**
     * corrupt picks only the title; provisionButton adds an extra button numbered 1001, which has
     * no step key in this map.
     */
    private Map<Integer, WizardStep> sdErrorSteps(boolean corrupt, boolean provisionButton) {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        String deviceSerial = getExtra("KEY_SD_DEVICE_SERIAL");

        String title;
        if (corrupt) {
            title = context.getString(R.string.help_sd_corrupt_title);
        } else {
            title = context.getString(R.string.help_sd_empty_title);
        }

        WizardStep step1 = new WizardStep(title);
        if (!TextUtils.isEmpty(deviceSerial)) {
            // The serial fills two format arguments of the same string; with no serial a separate
            // string without placeholders is used.
            step1.addItem(new WizardText(context.getString(R.string.help_sd_error_step1_text, deviceSerial, deviceSerial)));
        } else {
            step1.addItem(new WizardText(context.getString(R.string.help_sd_error_step1_text_no_serial)));
        }
        if (provisionButton) {
            // Not highlighted, so it is shown in the control list while the highlighted continue
            // button sits in the footer.
            step1.addItem(new WizardButton(context.getString(R.string.help_sd_error_step1_provision_button), 1001));
        }
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_error_step1_button), 2, true));
        steps.put(1, step1);

        steps.putAll(sdErrorFollowUpSteps(title, 2));

        return steps;
    }

    /**
     * Adds four steps keyed startingNumber to startingNumber+3. With a start of 2: step 2 asks a
     * question, yes goes to 3 and no to 4; step 3 has no button and ends the flow; step 4 goes to
     * 5; step 5 has no button.
     */
    private Map<Integer, WizardStep> sdErrorFollowUpSteps(String title, int startingNumber) {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        WizardStep step1 = new WizardStep(title);
        step1.addItem(new WizardText(context.getString(R.string.help_sd_error_step2_text)));
        // Both answers are highlighted, so both appear in the footer.
        step1.addItem(new WizardButton(context.getString(R.string.yes), startingNumber + 1, true));
        step1.addItem(new WizardButton(context.getString(R.string.no), startingNumber + 2, true));
        steps.put(startingNumber, step1);

        WizardStep step2 = new WizardStep(title);
        step2.addItem(new WizardText(context.getString(R.string.help_sd_error_step3_text)));
        step2.addItem(new WizardImage(context, a505Device ? R.drawable.help_green_devices : R.drawable.help_green_devices_old));
        steps.put(startingNumber + 1, step2);

        WizardStep step3 = new WizardStep(title);
        step3.addItem(new WizardText(context.getString(R.string.help_sd_error_step4_text)));
        step3.addItem(new WizardImage(a505Device ? R.drawable.help_support : R.drawable.help_support_old, 300));
        step3.addItem(new WizardButton(context.getString(R.string.help_sd_error_step4_button), startingNumber + 3, true));
        steps.put(startingNumber + 2, step3);

        WizardStep step4 = new WizardStep(title);
        step4.addItem(new WizardText(context.getString(R.string.help_sd_error_step5_text)));
        step4.addItem(new WizardImage(R.drawable.help_reports, 300));
        steps.put(startingNumber + 3, step4);
        return steps;
    }

    /**
     * Adds four steps keyed startingNumber+1 to startingNumber+4; the local names step2 to step5
     * do not match those keys. With 0 the keys are 1 to 4, and with 100 they are 101 to 104. When
     * cancelable, each page gets a button pair whose cancel posts 0; otherwise each page gets a
     * single highlighted next button.
     */
    private Map<Integer, WizardStep> noNetworkSteps(int startingNumber, boolean cancelable) {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        // The two-argument constructor sets a subtitle; the step below passes null, so the
        // fragment shows no subtitle for it.
        WizardStep step2 = new WizardStep(context.getString(R.string.help_no_network_title), context.getString(R.string.help_no_network_step5_subtitle));
        step2.addItem(new WizardText(context.getString(R.string.help_no_network_step5_text_1)));
        step2.addItem(new WizardText(a505Device ? context.getString(R.string.help_no_network_step5_text_2_a505) : context.getString(R.string.help_no_network_step5_text_2)));
        step2.addItem(new WizardImage(a505Device ? R.drawable.help_reset : R.drawable.help_reset_old, 150));
        step2.addItem(new WizardText(context.getString(R.string.help_no_network_step5_text_3)));
        step2.addItem(new WizardImage(a505Device ? R.drawable.help_rebooted : R.drawable.help_rebooted_old, 200));
        if (cancelable) {
            step2.addItem(new WizardButtonPair(new WizardButton(context.getString(R.string.help_no_network_button_cancel), 0), new WizardButton(context.getString(R.string.help_no_network_button_next), startingNumber + 2)));
        } else {
            step2.addItem(new WizardButton(context.getString(R.string.help_no_network_button_next), startingNumber + 2, true));
        }
        steps.put(startingNumber + 1, step2);

        WizardStep step3 = new WizardStep(context.getString(R.string.help_no_network_title), null);
        step3.addItem(new WizardText(context.getString(R.string.help_no_network_step2_text)));
        step3.addItem(new WizardImage(R.drawable.help_switch, 175));
        step3.addItem(new WizardText(context.getString(R.string.help_no_network_step2_router), true));
        step3.addItem(new WizardImage(R.drawable.help_wall_point, 175));
        step3.addItem(new WizardText(context.getString(R.string.help_no_network_step2_wall_socket), true));
        if (cancelable) {
            step3.addItem(new WizardButtonPair(new WizardButton(context.getString(R.string.help_no_network_button_cancel), 0), new WizardButton(context.getString(R.string.help_no_network_button_next), startingNumber + 3)));
        } else {
            step3.addItem(new WizardButton(context.getString(R.string.help_no_network_button_next), startingNumber + 3, true));
        }
        steps.put(startingNumber + 2, step3);

        WizardStep step4 = new WizardStep(context.getString(R.string.help_no_network_title), context.getString(R.string.help_no_network_step4_subtitle));
        step4.addItem(new WizardText(context.getString(R.string.help_no_network_step4_text)));
        step4.addItem(new WizardImage(R.drawable.help_screen, 300));
        if (cancelable) {
            step4.addItem(new WizardButtonPair(new WizardButton(context.getString(R.string.help_no_network_button_cancel), 0), new WizardButton(context.getString(R.string.help_no_network_button_next), startingNumber + 4)));
        } else {
            step4.addItem(new WizardButton(context.getString(R.string.help_no_network_button_next), startingNumber + 4, true));
        }
        steps.put(startingNumber + 3, step4);

        WizardStep step5 = new WizardStep(context.getString(R.string.help_no_network_title), context.getString(R.string.help_no_network_step8_subtitle));
        step5.addItem(new WizardText(context.getString(R.string.help_no_network_step8_text_1)));
        step5.addItem(new WizardText(context.getString(R.string.help_no_network_step8_text_2)));
        step5.addItem(new WizardImage(a505Device ? R.drawable.help_support : R.drawable.help_support_old, 300));
        step5.addItem(new WizardText(context.getString(R.string.help_no_network_step8_text_3)));
        if (cancelable) {
            // On the last page both buttons of the pair post 0, so neither leads to another step.
            step5.addItem(new WizardButtonPair(new WizardButton(context.getString(R.string.help_no_network_button_cancel), 0), new WizardButton(context.getString(R.string.help_no_network_button_close), 0)));
        } else {
            // The non-cancelable last page ends with a single highlighted button labelled cancel
            // that posts 0.
            step5.addItem(new WizardButton(context.getString(R.string.help_no_network_button_cancel), 0, true));
        }
        steps.put(startingNumber + 4, step5);

        return steps;
    }

    /**
     * Steps 1 to 8 plus network steps 101 to 104. Step 1 offers 2 or 1000; step 2 offers 3, 101, 4
     * or 5; step 3 goes to 5; step 4 has no button; step 5 then runs 6, 7 and 8, and 8 returns to
     * 1.
     */
    private Map<Integer, WizardStep> backupSteps() {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        final WizardStep step1 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step1.addItem(new WizardText(context.getString(R.string.help_sd_backup_step1_text)));
        step1.addItem(new WizardImage(context, a505Device ? R.drawable.help_mio_docked : R.drawable.help_mio_docked_old));
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step1_button), 2, true));
        // 1000 has no key in this map.
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step1_button_2), 1000, true));
        steps.put(1, step1);

        final WizardStep step2 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step2.addItem(new WizardText(context.getString(R.string.help_sd_backup_step2_text)));
        step2.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step2_button_1), 3));
        // 101 is the first key of the network steps appended at the end.
        step2.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step2_button_2), 101));
        step2.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step2_button_3), 4));
        step2.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step2_button_4), 5));
        steps.put(2, step2);

        WizardStep step3 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step3.addItem(new WizardText(context.getString(R.string.help_sd_backup_step3_text_1)));
        step3.addItem(new WizardText(context.getString(R.string.help_sd_backup_step3_text_2)));
        step3.addItem(new WizardText(context.getString(R.string.help_sd_backup_step3_text_3)));
        step3.addItem(new WizardImage(R.drawable.help_battery, 150));
        step3.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step3_button), 5, true));
        steps.put(3, step3);

        WizardStep step4 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step4.addItem(new WizardText(context.getString(R.string.help_sd_backup_step4_text_1)));
        step4.addItem(new WizardText(context.getString(R.string.help_sd_backup_step4_text_2)));
        steps.put(4, step4);

        final WizardStep step5 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step5.addItem(new WizardText(context.getString(R.string.help_sd_backup_step5_text_1)));
        step5.addItem(new WizardImage(a505Device ? R.drawable.help_support : R.drawable.help_support_old, 300));
        step5.addItem(new WizardButton(context.getString(R.string.help_sd_backup_step5_button), 6, true));
        steps.put(5, step5);

        // append the combined steps for the working scenario
        WizardStep step6 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step6.addItem(new WizardText(context.getString(R.string.help_sd_backup_step3_text)));
        step6.addItem(new WizardImage(context, R.drawable.help_synch));
        step6.addItem(new WizardButton(context.getString(R.string.help_sd_working_step3_button), 7, true));
        steps.put(6, step6);

        WizardStep step7 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step7.addItem(new WizardText(context.getString(R.string.help_sd_working_step4_text)));
        step7.addItem(new WizardImage(context, a505Device ? R.drawable.help_green_devices : R.drawable.help_green_devices_old));
        step7.addItem(new WizardButton(context.getString(R.string.help_sd_working_step4_button), 8, true));
        steps.put(7, step7);

        WizardStep step8 = new WizardStep(context.getString(R.string.help_sd_backup_title));
        step8.addItem(new WizardText(context.getString(R.string.help_sd_working_step5_text)));
        step8.addItem(new WizardImage(context, a505Device ? R.drawable.help_miowork_card_change : R.drawable.help_miowork_card_change_old));
        // Posting 1 returns to the first step, making 5 through 8 a loop back to the start.
        step8.addItem(new WizardButton(context.getString(R.string.help_sd_working_step5_button), 1, true));
        steps.put(8, step8);

        // append network issue steps
        steps.putAll(noNetworkSteps(100, false));

        // The result holds keys 1 to 8 followed by 101 to 104, in that order.
        return steps;
    }

    /**
     * Five steps that each lead to the next, with step 5 returning to 1, so this flow has no final
     * page.
     */
    private Map<Integer, WizardStep> workingSteps() {
        Map<Integer, WizardStep> steps = new LinkedHashMap<>();

        final WizardStep step1 = new WizardStep(context.getString(R.string.help_sd_working_title));
        step1.addItem(new WizardText(context.getString(R.string.help_sd_working_step1_text)));
        step1.addItem(new WizardImage(context, a505Device ? R.drawable.help_mio_docked_green : R.drawable.help_mio_docked_green_old));
        step1.addItem(new WizardButton(context.getString(R.string.help_sd_working_step1_button), 2, true));
        steps.put(1, step1);

        final WizardStep step2 = new WizardStep(context.getString(R.string.help_sd_working_title));
        step2.addItem(new WizardText(context.getString(R.string.help_sd_working_step2_text_1)));
        step2.addItem(new WizardImage(a505Device ? R.drawable.help_support : R.drawable.help_support_old, 300));
        step2.addItem(new WizardButton(context.getString(R.string.help_sd_working_step2_button), 3, true));
        steps.put(2, step2);

        WizardStep step3 = new WizardStep(context.getString(R.string.help_sd_working_title));
        step3.addItem(new WizardText(context.getString(R.string.help_sd_working_step3_text)));
        step3.addItem(new WizardImage(context, R.drawable.help_synch));
        step3.addItem(new WizardButton(context.getString(R.string.help_sd_working_step3_button), 4, true));
        steps.put(3, step3);

        WizardStep step4 = new WizardStep(context.getString(R.string.help_sd_working_title));
        step4.addItem(new WizardText(context.getString(R.string.help_sd_working_step4_text)));
        step4.addItem(new WizardImage(context, a505Device ? R.drawable.help_miowork_card_change : R.drawable.help_miowork_card_change_old));
        step4.addItem(new WizardButton(context.getString(R.string.help_sd_working_step4_button), 5, true));
        steps.put(4, step4);

        WizardStep step5 = new WizardStep(context.getString(R.string.help_sd_working_title));
        step5.addItem(new WizardText(context.getString(R.string.help_sd_working_step5_text)));
        step5.addItem(new WizardImage(context, a505Device ? R.drawable.help_green_devices : R.drawable.help_green_devices_old));
        // Posting 1 restarts the sequence at the first step.
        step5.addItem(new WizardButton(context.getString(R.string.help_sd_working_step5_button), 1, true));
        steps.put(5, step5);

        return steps;
    }
}
