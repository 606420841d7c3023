/*
 * Request body for the link, add and forgot-PIN user calls, written by Gson under the annotated
 * keys. Unset int IDs go out as 0, while an unset NewUser or DeviceSerial is null and is left out
 * under Gson's default settings.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.lookup.Professional;

public class UserRegistration {

    @SerializedName(value="OrganisationID")
    private int organisationId;

    @SerializedName(value = "NewUser")
    private Professional newUser;

    @SerializedName(value = "WitnessID")
    private int witnessId;

    @SerializedName(value = "DeviceSerial")
    private String deviceSerial;

    public void setWitnessId(int witnessId) {
        this.witnessId = witnessId;
    }

    public void setNewUser(Professional newUser) {
        this.newUser = newUser;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
