/*
 * Warns about syncing in a dialog that cannot be cancelled, and says when the last successful sync
 * happened. The constructor sets the style, removes the title bar and keeps the listener. onCreate
 * inflates the layout and applies fonts, then bindContent fills in the message and wires both
 * buttons. Only the yes button calls the listener, and both buttons dismiss the dialog.
 */
package com.dorrevik.pcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncWarningDialog extends Dialog {

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEE d MMM");
	
	private ConfirmListener listener;
	
	public SyncWarningDialog(Context context, ConfirmListener listener) {
		super(context, R.style.base_dialog);
		// This has to happen before setContentView in onCreate, because Android refuses window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_warning_dialog);
		// Back presses and taps outside are ignored, so only the two buttons can close the dialog.
		setCancelable(false);
		View container = findViewById(R.id.custom_dialog_container);
		FontUtils.applyFonts(getContext(), container);
		
		bindContent();
	}

	private void bindContent() {
		Date lastSync = AppPreferences.getLastSuccessfulSync(getContext());
		
		int days = DateUtils.daysBetween(lastSync, new Date());
		String lastTime = timeFormat.format(lastSync);
		String lastDate = dayDateFormat.format(lastSync);
		
		String lastSyncString;
		// The whole days since the last sync pick the wording. A count of 0 gives today and 1
		// gives yesterday, each with the time alone. Any other count, negative ones included, also
		// shows the day and date.
		switch (days) {
		
		case 0:
			lastSyncString = getContext().getString(R.string.sync_last_today, lastTime);
			break;
			
		case 1:
			lastSyncString = getContext().getString(R.string.sync_last_yesterday, lastTime);
			break;
			
		default:
			lastSyncString = getContext().getString(R.string.sync_last_days_ago, lastDate, lastTime);
			break;
			
		}
		
		String content = getContext().getString(R.string.sync_warning_message, lastSyncString);
		
		TextView contentTextView = (TextView) findViewById(R.id.sync_warning_text);
		contentTextView.setText(content);
		
		Button noButton = (Button) findViewById(R.id.sync_no_button);
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		Button yesButton = (Button) findViewById(R.id.sync_yes_button);
		yesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onConfirm();
				dismiss();
			}
		});
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
