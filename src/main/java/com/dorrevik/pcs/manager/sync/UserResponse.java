/*
 * Gson model of the user calls' reply; professionalId is boxed, so it is null when the reply
 * carries no ProfessionalID.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class UserResponse {

    @SerializedName(value="ProfessionalID")
    private Integer professionalId;

    @SerializedName(value="ErrorMessage")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getProfessionalId() {
        return professionalId;
    }
}
