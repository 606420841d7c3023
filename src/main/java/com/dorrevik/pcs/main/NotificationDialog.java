/*
 * Shows a notification file from the notification manager's directory in a web view, and marks the
 * notification seen when it is closed. The manager is injected at the start of onCreate, before
 * loadNotificationFile reads its directory. If the file name is empty or the file is missing, the
 * dialog dismisses itself.
 */
package com.dorrevik.pcs.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.manager.UserNotificationManager;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.dorrevik.pcs.util.FontUtils;

import java.io.File;

import javax.inject.Inject;

public class NotificationDialog extends Dialog {
	@Inject
	UserNotificationManager fileManager;
	private String fileLocation;
	private String notificationId;
	private WebView webView;
	/**
	 * Set only once the file is confirmed to exist; the close button marks the notification seen
	 * only when this is true.
	 */
	private boolean fileFound = false;

	public NotificationDialog(Context context, UserNotification notification) {
		super(context, R.style.base_dialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notificationId = notification.getId();
		fileLocation = notification.getFileLocation();
	}

	protected void onCreate(Bundle savedInstanceState){
		PCSApplication.getComponent(getContext()).inject(this);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.notification);

		ImageView closeButton = (ImageView)this.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseClickListener());

		webView = (WebView)findViewById(R.id.notification_webview_container);
		webView.getSettings().setJavaScriptEnabled(true);

		loadNotificationFile(fileLocation);

		View customDialogContainer = this.findViewById(R.id.custom_dialog_container);
		FontUtils.applyFonts(getContext(), customDialogContainer);
	}

	private class CloseClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(fileFound){
				fileManager.markNotificationSeen(notificationId);
			}
			dismiss();
		}
	}

	private void loadNotificationFile(String fileName){
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileManager.getNotifyDirectory(), fileName);
			if (file.exists()) {
				fileFound = true;
			}
		}

		if (!fileFound) {
			// Dismissing here ends the dialog without loading anything, and because fileFound
			// stays false the notification is never marked seen.
			dismiss();
		} else {
			webView.loadUrl("file:///" + fileManager.getNotifyDirectory() + fileName);
		}
	}
}
