/*
 * Wraps the SyncDevices list for Gson. The list starts empty, and the setter swaps in the caller's
 * list reference instead of copying it.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.transactional.SyncDevice;

import java.util.ArrayList;
import java.util.List;

public class SyncDeviceList {
    @SerializedName("SyncDevices")
    private List<SyncDevice> syncDevices = new ArrayList<>();

    public void setSyncDevices(List<SyncDevice> syncDevices) {
        this.syncDevices = syncDevices;
    }
}
