/*
 * Stand-in for the handheld's built-in barcode reader service, the other side of the AIDL in
 * com.pellavio.service.remote.aidl that com.pellavio.client.scanner.BcrClient binds to. No reader
 * exists here: the stand-in keeps what the app sets and reports a barcode only when a caller hands
 * one to scan(format, data), to the registered listeners and as the reader's broadcast
 * (oem.android.bcr.ACTION_FEEDBACK with the text in Intent.EXTRA_TEXT).
 * Under Robolectric a test binds it the way BcrClient binds the reader, e.g.
 *   shadowOf(application).setComponentNameAndServiceForBindService(
 *       new ComponentName("com.mitac.bcr.service", "com.mitac.bcr.service.BcrService"), service);
 */
package com.pellavio.service.remote;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.pellavio.service.remote.aidl.BcrListener;
import com.pellavio.service.remote.aidl.BcrService;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader is enabled from the start; while disabled it reports nothing.
 */
public class BcrReaderService extends BcrService.BcrServiceStub {

    private final Context context;
    private final List<BcrListener> listeners = new ArrayList<>();
    private boolean enabled = true;
    private int scanId;

    public BcrReaderService(Context context) {
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * The stand-in keeps no reader parameters.
     */
    @Override
    public String getParameter(String key) throws RemoteException {
        return null;
    }

    @Override
    public void setParameter(String parameter) throws RemoteException {
    }

    /**
     * 0: the stand-in reader has no fault to report.
     */
    @Override
    public int getStatus() throws RemoteException {
        return 0;
    }

    @Override
    public synchronized boolean isEnabled() throws RemoteException {
        return enabled;
    }

    @Override
    public synchronized void setEnabled(boolean enabled) throws RemoteException {
        this.enabled = enabled;
    }

    @Override
    public synchronized void registerListener(BcrListener listener) throws RemoteException {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void unregisterListener(BcrListener listener) throws RemoteException {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listener != null && listeners.get(i).asBinder() == listener.asBinder()) {
                listeners.remove(i);
            }
        }
    }

    /**
     * Nothing is read until a caller hands the reader a barcode through scan.
     */
    @Override
    public void startScan() throws RemoteException {
    }

    @Override
    public void stopScan() throws RemoteException {
    }

    /**
     * A barcode read by the reader: format is the reader's format name (e.g. "CODE_128"), data the
     * text it encodes. Ignored while the reader is disabled.
     */
    public void scan(String format, String data) throws RemoteException {
        List<BcrListener> current;
        int id;
        synchronized (this) {
            if (!enabled) {
                return;
            }
            current = new ArrayList<>(listeners);
            id = ++scanId;
        }
        for (BcrListener listener : current) {
            listener.onBarcodeRead(format, data, id);
        }
        Intent intent = new Intent("oem.android.bcr.ACTION_FEEDBACK");
        intent.putExtra(Intent.EXTRA_TEXT, data);
        context.sendBroadcast(intent);
    }
}
