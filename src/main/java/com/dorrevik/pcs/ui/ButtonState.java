/*
 * Maps each resident status onto the colours, drawables and label used to paint that status's
 * button. Each constant holds five resource ids, and the getters hand them back to whatever view
 * draws the button. getfromDueNowStatus turns a DueNowStatus into one of these constants, falling
 * back to DATE_ISSUE for anything it does not match.
 */
package com.dorrevik.pcs.ui;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.dueNow.DueNowStatus;

public enum ButtonState {

    DUE_NOW(R.color.status_dueNow, R.drawable.button_due_now_bg_selector, R.color.white, R.drawable.button_count_white_bg, R.string.main_menu_residents_due),
    ACCOUNTED_FOR(R.color.status_accounted_for, R.drawable.button_accounted_for_bg_selector, R.color.black, R.drawable.button_count_black_bg, R.string.empty_string),
    DUE_LATER(R.color.status_dueLater, R.drawable.button_due_later_bg_selector, R.color.white, R.drawable.button_count_white_bg, R.string.main_menu_residents_later),
    MANUALLY_CHECKED(R.color.status_manually_checked, R.drawable.button_manually_checked_bg_selector, R.color.black, R.drawable.button_count_black_bg, R.string.main_menu_residents_manual),
    ATTEMPTED(R.color.status_can_try_again, R.drawable.button_can_try_again_bg_selector, R.color.black, R.drawable.button_count_black_bg, R.string.main_menu_residents_attempted),
    AWAITING_APPROVAL(R.color.status_awaiting_approval, R.drawable.button_awaiting_approval_bg_selector, R.color.white, R.drawable.button_count_white_bg, R.string.main_menu_residents_not_applicable),
    /**
     * NO_MEDICATIONS reuses the colour and background selector of MANUALLY_CHECKED, so the two
     * look the same and differ only in label text.
     */
    NO_MEDICATIONS(R.color.status_manually_checked, R.drawable.button_manually_checked_bg_selector, R.color.black, R.drawable.button_count_black_bg, R.string.main_menu_residents_no_medications),
    DATE_ISSUE(R.color.status_date_issue, R.drawable.button_date_issue_bg_selector, R.color.white, R.drawable.button_count_white_bg, R.string.main_menu_residents_error),
    ABSENT(R.color.status_absent, R.drawable.button_absent_bg_selector, R.color.white, R.drawable.button_count_white_bg, R.string.main_menu_residents_away);


    private int bgColourResId;
    private int textColourResId;
    private int textResId;
    private int buttonBgColourResId;
    private int countCircleBGResId;

    /**
     * The parameters come in a different order from the field declarations: background colour,
     * button background, text colour, count circle, then label. The constants above follow this
     * parameter order, so check it before adding a value.
     */
    ButtonState(int bgColourResId, int buttonBgColourResId, int textColourResId, int countCircleBGResId, int textResId) {
        this.bgColourResId = bgColourResId;
        this.buttonBgColourResId = buttonBgColourResId;
        this.textColourResId = textColourResId;
        this.countCircleBGResId = countCircleBGResId;
        this.textResId = textResId;
    }

    public int getButtonBgColourResId() {
        return buttonBgColourResId;
    }

    public int getBgColourResId() {
        return bgColourResId;
    }

    public int getTextColourResId() {
        return textColourResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getCountCircleBGResId() {
        return countCircleBGResId;
    }



    /**
     * The chained comparisons use ==, so a null status matches nothing and returns DATE_ISSUE
     * instead of throwing. ERROR and any unlisted status also land on DATE_ISSUE, NOT_APPLICABLE
     * maps to AWAITING_APPROVAL, and ACCOUNTED_FOR is never returned from here.
     */
    public static ButtonState getfromDueNowStatus(DueNowStatus dueNowStatus) {
        return dueNowStatus == DueNowStatus.DUE_NOW ? ButtonState.DUE_NOW :
                dueNowStatus == DueNowStatus.ATTEMPTED ? ButtonState.ATTEMPTED :
                        dueNowStatus == DueNowStatus.DUE_LATER ? ButtonState.DUE_LATER :
                                dueNowStatus == DueNowStatus.MANUAL ? ButtonState.MANUALLY_CHECKED :
                                        dueNowStatus == DueNowStatus.ABSENT ? ButtonState.ABSENT :
                                                dueNowStatus == DueNowStatus.ERROR ? ButtonState.DATE_ISSUE :
                                                        dueNowStatus == DueNowStatus.NOT_APPLICABLE ? ButtonState.AWAITING_APPROVAL :
                                                                dueNowStatus == DueNowStatus.NO_MEDICATIONS ? ButtonState.NO_MEDICATIONS : ButtonState.DATE_ISSUE;

    }

}
