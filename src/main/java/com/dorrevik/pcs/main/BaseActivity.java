/*
 * The receiver is registered in onCreate and removed in onDestroy, so it covers each activity's
 * whole lifetime. RECEIVER_NOT_EXPORTED keeps the finish broadcast to senders inside the app, and
 * one broadcast closes every open screen.
 */
package com.dorrevik.pcs.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.newrelic.agent.android.gestures.GestureObserver;

/**
 * Base activity of every screen: reports gestures on start and stop, and finishes when the exit
 * broadcast "com.dorrevik.pcs.ACTION_FINISH_ACTIVITY" is sent.
 */
public class BaseActivity extends FragmentActivity {

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; any broadcast matching the filter finishes the
            // activity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver, new IntentFilter("com.dorrevik.pcs.ACTION_FINISH_ACTIVITY"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStart() {
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this needs onCreate to have run.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
