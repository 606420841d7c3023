/*
 * Connects an app to a remote barcode-reader service through Android service binding and relays
 * its events to a BcrCallback. bind() asks the context to bind to a fixed service component. When
 * the system then calls onServiceConnected, the binder is wrapped as a BcrService, the current
 * status is pushed out, and a local listener stub is registered with the service. The service
 * calls that stub on binder threads, and each event is reposted through a Handler so callbacks run
 * on the thread that created this client. Until the connection arrives, setScanEnabled does
 * nothing and getStatus returns -1.
 */
package com.pellavio.client.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import com.syderix.format.BarcodeTypes.BarcodeFormat;
import com.pellavio.service.remote.aidl.BcrListener;
import com.pellavio.service.remote.aidl.BcrService;

public class BcrClient
    implements ServiceConnection
{
    private static final String LOG_TAG = BcrClient.class.getName();
    private static final ComponentName SERVICE_COMPONENT = new ComponentName("com.mitac.bcr.service", "com.mitac.bcr.service.BcrService");
    private BcrCallback callback;
    private Context context;
    /**
     * The no-argument Handler uses the constructing thread's Looper, so that thread must have one;
     * every callback delivery is posted here.
     */
    private Handler handler = new Handler();
    private BcrListener.BcrListenerStub listener = new BcrListener.BcrListenerStub() {
        @Override
        public void onBarcodeRead(final String format, final String data, final int scanId) throws RemoteException {
            if (BcrClient.this.callback != null) {
                BcrClient.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BcrClient.this.callback.onBarcodeRead(BarcodeFormat.get(format), data, scanId);
                    }
                });
            }
        }

        @Override
        public void onStatusChanged(int status) throws RemoteException {
            BcrClient.this.notifyStatus(status);
        }
    };
    private BcrService service;

    public BcrClient(Context paramContext) {
        this.context = paramContext;
    }


    public void bind() {
        Intent localIntent = new Intent();
        localIntent.setComponent(SERVICE_COMPONENT);
        localIntent.setAction("com.must.service.bcr.BcrService");
        localIntent.addFlags(16);
        this.context.bindService(localIntent, this, 1);
    }

    public void unbind() {
        this.context.unbindService(this);
    }

    public void setScanEnabled(boolean paramBoolean) {
        try {
            if (this.service != null) {
                this.service.setEnabled(paramBoolean);
            }
        } catch (RemoteException localRemoteException) {
        }
    }

    public int getStatus() {
        int i = -1;
        try {
            if (this.service != null) {
                i = this.service.getStatus();
            }
        } catch (RemoteException localRemoteException) {
        }
        return i;
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
        // Sent before any remote call, so the callback hears of the connection even if the calls
        // below fail.
        notifyStatus(200);
        this.service = BcrService.BcrServiceStub.asInterface(paramIBinder);
        try {
            notifyStatus(getStatus());
            // If this throws, nothing is reported and the listener receives no barcode events.
            this.service.registerListener(this.listener);
        } catch (RemoteException localRemoteException) {
        }
        Log.i(LOG_TAG, "BCR Service has been connected.");
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
        Log.i(LOG_TAG, "BCR Service has been disconnected.");
        notifyStatus(400);
    }

    /**
     * Does nothing while no callback is set. Otherwise it posts the status, so onStatusChanged
     * runs on the handler's thread whichever thread calls this, including binder threads coming
     * through the listener.
     */
    public void notifyStatus(final int status) {
        if (callback != null)
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onStatusChanged(status);
                }
            });
    }
}
