/*
 * A title-less dialog that shows the app_update_dialog layout with a single confirm button. A tap
 * runs the caller's optional listener and then dismisses the dialog when dismissOnClick is true.
 */
package com.dorrevik.pcs.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;

public class AppUpdateDialog extends Dialog {

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * The default of true is always replaced by the constructor argument.
     */
    private boolean dismissOnClick = true;

    public AppUpdateDialog(Context context, boolean dismissOnClick,
                           View.OnClickListener clickListener) {
        super(context, R.style.base_dialog);
        // A window feature must be requested before content is set, so it is done here in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.dismissOnClick = dismissOnClick;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_update_dialog);

        View container = findViewById(R.id.custom_dialog_container);

        FontUtils.applyFonts(context, container);

        Button confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null; the dialog is still dismissed according to
                // dismissOnClick.
                if (AppUpdateDialog.this.clickListener != null) {
                    clickListener.onClick(view);
                }

                // The caller's listener runs first, so it sees the dialog still showing.
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
    }
}
