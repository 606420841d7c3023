/*
 * Receives scheduled alarm broadcasts, logs each action and, only for the run-due-now action,
 * sends a separate broadcast so another receiver performs the calculation; other actions are just
 * logged.
 */
package com.dorrevik.pcs.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver
{
	public static String runDueNowAction = "com.dorrevik.pcs.alarm.TASK_RUN_DUE_NOW";

	@Override
	public void onReceive(Context context, Intent data)
	{
		String action = null;
		try
		{
			if (data != null && data.getAction() != null)
			{
				action = data.getAction();
				Log.i("INVATECH HEALTH", "Scheduled task " + action);
				
				if (runDueNowAction.equals(action))
				{
					Intent intent = new Intent("com.dorrevik.pcs.ACTION_RUN_DUE_NOW_CALCULATION");
					context.sendBroadcast(intent);
				}
			}
		}
		catch (Exception e)
		{
			// Errors are logged, not rethrown, so a failing task cannot crash the receiver.
			Log.e("INVATECH HEALTH", "Error running scheduled task: " + action, e);
		}
	}
}
