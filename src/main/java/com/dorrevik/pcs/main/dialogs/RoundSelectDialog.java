/*
 * Yes/no dialog that shows two dates as HH:mm times, with wording chosen by the future flag. The
 * constructor stores the values and drops the title, and onCreate builds the view from them.
 * ConfirmListener.onConfirm is called only when yes is pressed; both buttons then close the
 * dialog.
 */
package com.dorrevik.pcs.main.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.util.FontUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoundSelectDialog extends Dialog
{
    private boolean future;
    private Date startDate;
    private Date endDate;
    private ConfirmListener listener;

    /**
     * 24-hour hours and minutes only, so the date part of each Date is not shown; one formatter is
     * shared by all instances.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public interface ConfirmListener
    {
        public void onConfirm();
    }

    public RoundSelectDialog(Context context, boolean future, Date startDate, Date endDate, ConfirmListener listener)
    {
        super(context, R.style.base_dialog);
        // Requested in the constructor, before onCreate sets the content view, as Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.future = future;
        this.startDate = startDate;
        this.endDate = endDate;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_round_dialog);
        // Back cannot close it, so one of the two buttons must be pressed.
        setCancelable(false);

        View myView = findViewById(R.id.custom_dialog_container);

        FontUtils.applyFonts(getContext(), myView);

        TextView title = (TextView)findViewById(R.id.select_round_title);
        TextView text = (TextView)findViewById(R.id.select_round_text);

        // The future wording gets endDate then startDate, and the previous wording gets startDate
        // then endDate. Example from DateSelectDialog: picking date2 gives the future text with
        // date2's time first.
        if (future)
        {
            title.setText(R.string.round_select_title_future);
            text.setText(getContext().getString(R.string.round_select_text_future,
                    timeFormat.format(endDate), timeFormat.format(startDate)));
        }
        else
        {
            title.setText(R.string.round_select_title_previous);
            text.setText(getContext().getString(R.string.round_select_text_previous,
                    timeFormat.format(startDate), timeFormat.format(endDate)));
        }

        Button noBtn = (Button)findViewById(R.id.select_round_no_button);
        Button yesBtn = (Button)findViewById(R.id.select_round_yes_button);

        noBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No closes without calling the listener.
                dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is called before dismiss and without a null check, so the
                // constructor must be given a listener.
                listener.onConfirm();
                dismiss();
            }
        });
    }
}
