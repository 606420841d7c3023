/*
 * Request body for the device status call, written by Gson under the RequestID, Success and
 * ErrorText keys; it is set once through the constructor and has no getters.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName(value="RequestID")
    private String requestId;

    @SerializedName(value="Success")
    private boolean success;

    @SerializedName(value="ErrorText")
    private String errorText;


    public StatusResponse(String requestId, boolean success, String errorText) {

        this.requestId = requestId;
        this.success = success;
        this.errorText = errorText;
    }
}
