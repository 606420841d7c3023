/*
 * Shows a one-shot message dialog whose layout, sound and button wiring are chosen by an integer
 * resultType. The constructors only store the message, button labels and click listeners. onCreate
 * then inflates the layout for the type, fills in the message and attaches handlers to the buttons
 * that layout holds. A MediaPlayer is created in onCreate, started when the window attaches and
 * released when it detaches. Most buttons run the caller's listener and then dismiss the dialog.
 * The confirm buttons can instead be told to stay open.
 */
package com.dorrevik.pcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;

public class MessageDialog extends Dialog {

    private Button negativeButton;
    private Button positiveButton;
    private Button cancelButton;
    private Button confirmButton;
    private Context context;
    /**
     * When both messageResId and message are set, the resource id wins (see onCreate).
     */
    private Integer messageResId;
    private String message;
    private Integer negativeTextResId;
    /**
     * Selects the layout, the sound and which buttons are wired: 0, 1, 3, 5 and 6 use
     * confirm-style layouts, and every other value, including 4, uses positive and negative
     * buttons.
     */
    private int resultType;
    private Integer positiveTextResId;
    private android.view.View.OnClickListener negativeListener;
    private android.view.View.OnClickListener positiveListener;
    private MediaPlayer player;
    private boolean hideButtons;
    private Integer confirmTextResId;
    private View.OnClickListener confirmListener;
    /**
     * Defaults to true, so constructors without a dismiss flag close the dialog after the confirm
     * listener runs.
     */
    private boolean dismissOnConfirm = true;
    private Integer confirmTextResId2;
    private View.OnClickListener confirmListener2;
    private boolean dismissOnConfirm2 = true;

    /**
     * Only the message resource is stored. The confirm or positive buttons then run no listener,
     * but they still dismiss.
     */
    public MessageDialog(Context context, int resultType, int messageResId) {
        super(context, R.style.base_dialog);
        this.requestWindowFeature(1);
        this.context = context;
        this.resultType = resultType;
        this.messageResId = messageResId;

    }

    /**
     * Only the first confirm button's label and listener are set. confirmTextResId2 stays null, so
     * no second confirm button appears.
     */
    public MessageDialog(Context context, int resultType, int messageResId, int confirmTextResId, View.OnClickListener onClickListener) {
        super(context, R.style.base_dialog);
        this.requestWindowFeature(1);
        this.context = context;
        this.resultType = resultType;
        this.messageResId = messageResId;
        this.confirmTextResId = confirmTextResId;
        this.confirmListener = onClickListener;
    }

    /**
     * Because the int parameters are autoboxed, both confirm labels are non-null here. That lets
     * onCreate show the second confirm button for types 1 and 5.
     */
    public MessageDialog(Context context, int resultType, int messageResId, int confirmTextResId, View.OnClickListener onClickListener, boolean dismissOnConfirm,
                         int confirmTextResId2, View.OnClickListener onClickListener2, boolean dismissOnConfirm2) {
        super(context, R.style.base_dialog);
        this.requestWindowFeature(1);
        this.context = context;
        this.resultType = resultType;
        this.messageResId = messageResId;
        this.confirmTextResId = confirmTextResId;
        this.confirmListener = onClickListener;
        this.dismissOnConfirm = dismissOnConfirm;
        this.confirmTextResId2 = confirmTextResId2;
        this.confirmListener2 = onClickListener2;
        this.dismissOnConfirm2 = dismissOnConfirm2;
    }

    public MessageDialog(Context context, int resultType, String message) {
        super(context, R.style.base_dialog);
        this.requestWindowFeature(1);
        this.context = context;
        this.resultType = resultType;
        this.message = message;
    }

    /**
     * Same as the two-confirm constructor above, but with a literal message string in place of a
     * resource id.
     */
    public MessageDialog(Context context, int resultType, String message, int confirmTextResId, View.OnClickListener onClickListener, boolean dismissOnConfirm,
                         int confirmTextResId2, View.OnClickListener onClickListener2, boolean dismissOnConfirm2) {
        super(context, R.style.base_dialog);
        this.requestWindowFeature(1);
        this.context = context;
        this.resultType = resultType;
        this.message = message;
        this.confirmTextResId = confirmTextResId;
        this.confirmListener = onClickListener;
        this.dismissOnConfirm = dismissOnConfirm;
        this.confirmTextResId2 = confirmTextResId2;
        this.confirmListener2 = onClickListener2;
        this.dismissOnConfirm2 = dismissOnConfirm2;
    }

    public MessageDialog(Context context, int resultType, int messageResId, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this(context, resultType, messageResId);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    /**
     * The label ids replace the positive and negative texts from the layout only for types that
     * use those buttons.
     */
    public MessageDialog(Context context, int resultType, int messageResId, int positiveTextResId, int negativeTextResId, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this(context, resultType, messageResId);
        this.positiveTextResId = positiveTextResId;
        this.negativeTextResId = negativeTextResId;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    public MessageDialog(Context context, int resultType, String message, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this(context, resultType, message);
        this.message = message;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and sound per type: 0 and 6 play the success sound with the good and confirm
        // layouts. 1 and 5 share the bad layout, and 3 uses the warning layout, all with the
        // failure sound. 4 and every other value use option layouts with the success sound.
        super.onCreate(savedInstanceState);
        if (resultType == 0) {
            this.setContentView(R.layout.custom_dialog_good);
            player = MediaPlayer.create(context, R.raw.scan_success);
        } else if (resultType == 1) {
            this.setContentView(R.layout.custom_dialog_bad);
            player = MediaPlayer.create(context, R.raw.scan_failure);
        } else if (resultType == 3) {
            this.setContentView(R.layout.custom_dialog_warning);
            player = MediaPlayer.create(context, R.raw.scan_failure);
        } else if (resultType == 4) {
            this.setContentView(R.layout.custom_dialog_option_three);
            player = MediaPlayer.create(context, R.raw.scan_success);
        } else if (resultType == 5) {
            this.setContentView(R.layout.custom_dialog_bad);
            player = MediaPlayer.create(context, R.raw.scan_failure);
        } else if (resultType == 6) {
            this.setContentView(R.layout.custom_dialog_confirm);
            player = MediaPlayer.create(context, R.raw.scan_success);
        } else {
            this.setContentView(R.layout.custom_dialog_option);
            player = MediaPlayer.create(context, R.raw.scan_success);
        }

        // Fonts are applied to the whole inflated tree before any text is set.
        View dialogView = this.findViewById(R.id.custom_dialog_container);
        FontUtils.applyFonts(context,dialogView);

        TextView messageView = (TextView) dialogView.findViewById(R.id.messageText);
        String messageText = null;
        // A resource id takes precedence. If neither source is given, messageText stays null.
        if (messageResId != null) {
            messageText = context.getString(messageResId);
        } else {
            messageText = message;
        }

        // A null or whitespace-only message, such as "  ", which trims to empty, collapses the
        // text view to GONE so no blank line is left.
        if (messageText != null && messageText.trim().length() != 0) {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // These layouts have a single confirm button; the others have positive and negative buttons
        if (resultType == 0 || resultType == 1
                || resultType == 3
                || resultType == 5
                || resultType == 6) {
            // The confirm button is made visible explicitly, because the layouts may start it
            // hidden.
            confirmButton = (Button) dialogView.findViewById(R.id.confirmButton);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MessageDialog.this.confirmListener != null) {
                        MessageDialog.this.confirmListener.onClick(view);
                    }
                    // With dismissOnConfirm false, the dialog stays open after the listener runs,
                    // so the listener itself can close it or start another step.
                    if (dismissOnConfirm) {
                        MessageDialog.this.dismiss();
                    }
                }
            });

            // Only type 5 adds a cancel button, which closes the dialog without calling any
            // listener.
            if (resultType == 5) {
                cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageDialog.this.dismiss();
                    }
                });
            }

            // When no label id is given, the confirm button keeps its text from the layout.
            if (confirmTextResId != null) {
                confirmButton.setText(confirmTextResId);
            }
            if (hideButtons) {
                confirmButton.setVisibility(View.GONE);
            }

            // The second confirm button exists only in the bad layout, so it is looked up only for
            // types 1 and 5. It appears only when a second label was supplied.
            if ((resultType == 1 || resultType == 5) && confirmTextResId2 != null) {
                Button confirmButton2 = (Button) dialogView.findViewById(R.id.confirmButton2);
                confirmButton2.setText(confirmTextResId2);
                confirmButton2.setVisibility(View.VISIBLE);
                confirmButton2.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MessageDialog.this.confirmListener2 != null) {
                            MessageDialog.this.confirmListener2.onClick(view);
                        }
                        if (dismissOnConfirm2) {
                            MessageDialog.this.dismiss();
                        }
                    }
                });

            }

        } else {
            // For types 2, 4 and anything outside the confirm set, the positive and negative
            // buttons are expected in the layout.
            positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
            negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);

            if (positiveTextResId != null) {
                positiveButton.setText(positiveTextResId);
            }
            if (negativeTextResId != null) {
                negativeButton.setText(negativeTextResId);
            }

            // Type 4's layout has a cancel button, which is wired here to dismiss only. Its
            // visibility is left as the layout defines it.
            if (resultType == 4) {
                cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageDialog.this.dismiss();
                    }
                });
            }

            // Unlike confirm, positive always dismisses after its listener, so it cannot keep the
            // dialog open.
            positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    if (MessageDialog.this.positiveListener != null) {
                        MessageDialog.this.positiveListener.onClick(view);
                    }
                    MessageDialog.this.dismiss();
                }
            });

            // Negative also always dismisses after its listener.
            negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    if (MessageDialog.this.negativeListener != null) {
                        MessageDialog.this.negativeListener.onClick(view);
                    }
                    MessageDialog.this.dismiss();
                }
            });
            if (hideButtons) {
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
            }


        }
        // The window background is replaced with a solid colour from resources after the layout is
        // built.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.menu_bar_button_background)));
    }

    /**
     * The player built in onCreate is reused on first attach. If the dialog is reattached after a
     * detach has released it, a new one is made here, using the failure sound for types 1, 3 and 5
     * and the success sound otherwise, to match onCreate. For type 4 this gives the success sound.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player == null) {
            player = MediaPlayer.create(context, resultType == 1 || resultType == 3 || resultType == 5 ? R.raw.scan_failure : R.raw.scan_success);
        }
        // The isPlaying check stops a second start on a player that is already running.
        if (!player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After release the player cannot be reused, so it is set to null and onAttachedToWindow
        // builds a fresh one.
        player.stop();
        player.release();
        player = null;
    }
}
