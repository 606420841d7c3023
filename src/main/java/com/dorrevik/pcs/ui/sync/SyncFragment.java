/*
 * Dialog that confirms, runs and reports a sync with the server. onCreate reads autoSync,
 * initialSync, professionalId and doUpload from the newInstance arguments. onCreateView builds the
 * confirm, progress and no-network panels and, for an auto sync, starts at once. startSync reads
 * stored preferences and calls SyncManager.startSync; progress and results then arrive as Otto bus
 * events, which either finish the dialog or show an error. The fragment registers on the bus in
 * onCreate, unregisters in onDestroy, and is retained across activity recreation.
 */
package com.dorrevik.pcs.ui.sync;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.help.wizard.HelpWizardActivity;
import com.dorrevik.pcs.help.wizard.WizardStepFactory;
import com.dorrevik.pcs.help.wizard.WizardTheme;
import com.dorrevik.pcs.live.general.R;
import com.dorrevik.pcs.login.LoginEvents;
import com.dorrevik.pcs.main.BaseDialogFragment;
import com.dorrevik.pcs.main.MainCallbacks;
import com.dorrevik.pcs.manager.DictionaryManager;
import com.dorrevik.pcs.manager.SyncManager;
import com.dorrevik.pcs.manager.sync.ServerErrorReport;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.DateUtils;
import com.dorrevik.pcs.util.FontUtils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncFragment extends BaseDialogFragment {

	/**
	 * Shared static formatters for the last-sync label: hour and minute for the time, and
	 * abbreviated day name with day and month for the date.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEE d MMM");

	/**
	 * Builds the arguments without doUpload, so onCreate reads it as false, because
	 * Bundle.getBoolean returns false for a missing key.
	 */
	public static SyncFragment newInstance(boolean autoSync, int professionalId, boolean initialSync) {
		SyncFragment frag = new SyncFragment();
		Bundle args = new Bundle();
        args.putBoolean("autoSync", autoSync);
        args.putBoolean("initialSync", initialSync);
        args.putInt("professionalId",professionalId);
		frag.setArguments(args);
		return frag;
	}

     /**
      * Public no-argument constructor, which the framework uses when it recreates the fragment;
      * settings travel in the arguments Bundle instead.
      */
     public SyncFragment() {}


    /**
     * Same as the three-argument form, but also stores doUpload, which makes startSync request a
     * full sync.
     */
    public static SyncFragment newInstance(boolean autoSync, int professionalId, boolean initialSync, boolean doUpload) {
        SyncFragment frag = new SyncFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoSync", autoSync);
        args.putBoolean("initialSync", initialSync);
        args.putInt("professionalId",professionalId);
        args.putBoolean("doUpload", doUpload);
        frag.setArguments(args);
        return frag;
    }

	/**
	 * Filled in by SyncFragmentMembersInjector when onCreate calls inject.
	 */
	@javax.inject.Inject
	SyncManager syncManager;
	@javax.inject.Inject
	com.squareup.otto.Bus bus;
	/**
	 * Used here only for getOrganisationId, in startSync.
	 */
	@javax.inject.Inject
	DictionaryManager sessionManager;

	private View confirmContainer;
	private View progressContainer;
	private View noNetworkContainer;
	private ProgressBar downloadProgress;
	private TextView syncText;
	private Boolean autoSync;
	/**
	 * Null when the professionalId argument was absent or 0. The button handlers and finishSync
	 * also treat -1 as no professional.
	 */
	private Integer professionalId;
	/**
	 * Set in startSync from the organisation-location preference; a stored -1 becomes null before
	 * it is passed to SyncManager.
	 */
	private Integer storedProfessionalId;
	private TextView errorView;
	private Boolean initialSync;
	private boolean fullSync;
	private boolean doUpload;
	private int syncAttempts = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection has to come before bus.register below, which uses the injected bus.
		PCSApplication.getComponent(getActivity()).inject(this);
		super.onCreate(savedInstanceState);

		bus.register(this);

		// A retained instance keeps its fields and bus registration when the activity is
		// recreated, and onDestroy is not called for that recreation.
		setRetainInstance(true);
		if(getArguments()!=null){
			autoSync = getArguments().getBoolean("autoSync");
            // A professionalId of 0, which is also what getInt returns for a missing key, counts
            // as no professional and leaves the field null.
            int intCompare = 0;
            int tstProfessionalId = getArguments().getInt("professionalId");
            if(tstProfessionalId != intCompare){
                professionalId = tstProfessionalId;
            }
			initialSync = getArguments().getBoolean("initialSync");
            doUpload = getArguments().getBoolean("doUpload");
		}
		// On recreation auto sync is switched off, so a restored dialog does not start another
		// sync in onCreateView by itself.
		if (savedInstanceState != null) autoSync = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("autoSync", autoSync);
		outState.putBoolean("initialSync", initialSync);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sync, container, false);
		FontUtils.applyFonts(getActivity(),view);

		Animation syncIconAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_icon_rotate);
		((ImageView) view.findViewById(R.id.sync_progress_icon_rotating)).startAnimation(syncIconAnimation);

		confirmContainer = view.findViewById(R.id.sync_confirm_container);
		progressContainer = view.findViewById(R.id.sync_progress_container);
		noNetworkContainer = view.findViewById(R.id.sync_no_network_container);
		downloadProgress = (ProgressBar) view.findViewById(R.id.sync_download_progress);
		syncText = (TextView) view.findViewById(R.id.sync_text);
		syncAttempts = 0;

		view.findViewById(R.id.sync_button_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // With a selected professional, the host activity clears the selection instead of
                // the dialog being dismissed. The host must implement MainCallbacks, or the cast
                // fails.
                if(professionalId != null && professionalId!= -1){
                    ((MainCallbacks) getActivity()).clearSelection();
                }else {
                    dismiss();
                }
				
			}
		});
		
		view.findViewById(R.id.sync_button_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSync();
			}
		});

		((Button) view.findViewById(R.id.sync_no_network_continue)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(professionalId != null && professionalId!= -1){
                    ((MainCallbacks) getActivity()).clearSelection();
                }else {
                    dismiss();
                }
			}
		});

		((Button) view.findViewById(R.id.sync_no_network_help)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpWizardActivity.start(getActivity(), WizardStepFactory.WizardScenario.WIZARD_NO_NETWORK, WizardTheme.GREEN);
			}
		});

		errorView = (TextView)view.findViewById(R.id.sync_error_container);
		
		// An auto sync skips the confirm panel and starts straight away; the last-sync labels
		// below are still filled afterwards.
		if (autoSync) {
			setProgressVisible(true);
			startSync();
		}

		TextView outcomeTextView = (TextView) view.findViewById(R.id.sync_outcome);
		TextView lastSyncTextView = (TextView) view.findViewById(R.id.sync_last_sync);
		Date lastSuccessfulSync = AppPreferences.getLastSuccessfulSync(getActivity());
		Date lastFailedSync = AppPreferences.getLastFailedSync(getActivity());

		Date lastSync = null;
		boolean success = false;

		// Picks the more recent of the two stored timestamps. A tie counts as a failure, because
		// after is strict. Example: success at 09:00 and failure at 10:00 give a failed outcome
		// shown for 10:00.
		if ((lastSuccessfulSync != null) && (lastFailedSync != null)) {
			if (lastSuccessfulSync.after(lastFailedSync)) {
				success = true;
				lastSync = lastSuccessfulSync;
			} else {
				lastSync = lastFailedSync;
			}
		} else if (lastSuccessfulSync != null) {
			success = true;
			lastSync = lastSuccessfulSync;
		} else if (lastFailedSync != null) {
			lastSync = lastFailedSync;
		}

		// When neither timestamp is stored, both labels keep their layout defaults.
		if (lastSync != null) {
			String timeStr = timeFormat.format(lastSync);
			String dateStr = dayDateFormat.format(lastSync);
			int daysAgo = DateUtils.daysBetween(lastSync, new Date());

			if (success) {
				outcomeTextView.setText(R.string.sync_outcome_success);
			} else {
				outcomeTextView.setText(R.string.sync_outcome_failed);
			}

			outcomeTextView.setVisibility(View.VISIBLE);

			// 0 days shows the today form with the time, and 1 shows the yesterday form. Any other
			// count, such as a sync three days ago, shows the form with both date and time.
			switch (daysAgo) {
				case 0:
					lastSyncTextView.setText(getString(R.string.sync_last_today_prefix, timeStr));
					break;
				case 1:
					lastSyncTextView.setText(getString(R.string.sync_last_yesterday_prefix, timeStr));
					break;
				default:
					lastSyncTextView.setText(getString(R.string.sync_last_days_ago_prefix, dateStr, timeStr));
					break;
			}

		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bus.unregister(this);
	}

	@Subscribe
	public void onDownloadProgress(final ProgressEvent event) {
		// post runs the update on the view's thread, so these events can be delivered from a
		// background thread.
		downloadProgress.post(new Runnable() {
			@Override
			public void run() {
				downloadProgress.setVisibility(View.VISIBLE);
				downloadProgress.setProgress(event.progress);
			}});
	}

	@Subscribe
	public void onDownloadStatus(final StatusEvent event) {
		syncText.post(new Runnable() {
			@Override
			public void run() {
				// A status message hides the progress bar until the next progress event shows it
				// again.
				downloadProgress.setVisibility(View.INVISIBLE);
				syncText.setText(event.text);
			}});
	}

	@Subscribe
	public void onDownloadComplete(SyncManager.DownloadCompleteEvent event) {
		Log.d("INVATECH HEALTH", "Sync Download Complete");
		finishSync();
        bus.post(new LoginEvents.NavigateToLoginEvent());
	}

	@Subscribe
	public void onDownloadFailed(SyncManager.DownloadFailedEvent event) {
		Log.d ("INVATECH HEALTH", "Sync Download Failed");
		onSyncFailed(event.getError(), event.getErrorReport(), event.getServerAvailableDate());

        // Login navigation is requested after a failure as well as after success, so the error is
        // shown and the app still moves on.
        bus.post(new LoginEvents.NavigateToLoginEvent());
	}

	@Subscribe
	public void onDownloadUpdated(SyncManager.DownloadProgressEvent event) {
		downloadProgress.setVisibility(View.VISIBLE);
		downloadProgress.setProgress(event.getProgress());
		syncText.setText(R.string.syncing_downloading_pcs);
	}

	public void startSync() {
        setProgressVisible(true);
            // The organisation id is copied from sessionManager into preferences only when a
            // location is stored, meaning the stored value is not -1.
            storedProfessionalId = AppPreferences.getOrganisationLocation(getActivity());
            if (storedProfessionalId.intValue() == -1) storedProfessionalId = null;
            else AppPreferences.setOrganisationId(getActivity(),sessionManager.getOrganisationId());
        // Full-sync: Only if client specifies it to be !autoSync
        // AND the build is !demoBuild
        if(doUpload){
            fullSync = true;
        }else{
            // Without doUpload, a full sync happens only for a manual sync on a non-demo build.
            // autoSync true gives false; otherwise a demo build gives false and any other build
            // gives true.
            fullSync = autoSync ? false : getResources().getBoolean(R.bool.is_demo_build) ? false : true;
        }
        // The last argument is always false from this fragment. Results come back later through
        // the bus handlers above.
        syncManager.startSync(AppPreferences.getServerUrl(getActivity()), storedProfessionalId, professionalId, fullSync, initialSync, false);
        syncAttempts++;

	}

	public void finishSync() {
        // Auto syncs, and syncs with no professional, show a sync toast and close the dialog. A
        // sync for a chosen professional clears the host's selection instead.
        if(autoSync || professionalId == null || professionalId == -1){
            MainCallbacks _manager = ((MainCallbacks) getActivity());
            if (_manager!=null){
                _manager.showToast("sync");
            }
            try {
                dismiss(); // sync complete - dismiss this dialog
            }catch (Exception e){

            }
        }else{
            ((MainCallbacks) getActivity()).clearSelection();
        }
	}

	public void onSyncFailed(SyncManager.SyncError error, ServerErrorReport report, Date serverAvailableDate) {
		downloadProgress.setVisibility(View.INVISIBLE);
		// Returning to the confirm panel lets the user retry with the positive button, which calls
		// startSync again.
		setProgressVisible(false);
		showErrorMessage(error, report, serverAvailableDate);
	}

	private void setProgressVisible(boolean show) {
		confirmContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		noNetworkContainer.setVisibility(View.GONE);
	}

	private void showErrorMessage(SyncManager.SyncError syncError, ServerErrorReport errorReport, Date serverAvailableDate) {
		// This default covers a null error and any SyncError value the switch does not list.
		String reason = getString(R.string.unknown_error); // default

		if (syncError != null) {
			switch (syncError) {
				case AUTH_ERROR:
					reason = getString(R.string.sync_error_auth);
					break;
				case CLIENT_ERROR:
					reason = getString(R.string.sync_error_client_error);
					break;
				case NO_NETWORK:
					reason = getString(R.string.sync_error_no_network);
					break;
				case SERVER_ERROR:
					reason = getString(R.string.sync_error_server_error);
					break;
				case KEYSTORE_ERROR:
					reason = getString(R.string.sync_error_keystore_error);
					break;
				case SERVER_UNAVAILABLE:
					if (serverAvailableDate != null) {
						Date now = new Date();
						// The message uses whole hours until the server is available if that count
						// is positive, otherwise minutes, otherwise the plain text. Example: if
						// hoursBetween gives 0 and minutesBetween gives 30, the minutes message
						// shows 30; a date already past gives the plain message.
						int hours = DateUtils.hoursBetween(now, serverAvailableDate);
						if (hours > 0) {
							reason = getString(R.string.sync_error_server_unavailable_hours, hours);
						} else {
							int minutes = DateUtils.minutesBetween(now, serverAvailableDate);
							if (minutes > 0)
								reason = getString(R.string.sync_error_server_unavailable_minutes, minutes);
							else
								reason = getString(R.string.sync_error_server_unavailable);
						}
					} else {
						reason = getString(R.string.sync_error_server_unavailable);
					}
					break;
				case SERVER_TIMEOUT:
					reason = getString(R.string.sync_error_server_timeout);
					break;
			}
		}

		// No network brings up the no-network panel, with its continue and help buttons, instead
		// of the error text, so the reason computed above is not shown.
		if (SyncManager.SyncError.NO_NETWORK == syncError) {
			confirmContainer.setVisibility(View.GONE);
			noNetworkContainer.setVisibility(View.VISIBLE);
		} else {
			errorView.setText(getString(R.string.sync_failed_due_to_wildcard, reason));
			errorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bus event whose value is set straight onto downloadProgress, so it has to fit the bar's
	 * range.
	 */
	public static class ProgressEvent {
		int progress;

		public ProgressEvent(int progress) {
			this.progress = progress;
		}
	}

	/**
	 * Bus event whose text replaces the sync status line and hides the progress bar.
	 */
	public static class StatusEvent {
		String text;

		public StatusEvent(String text) {
			this.text = text;
		}
	}

}
