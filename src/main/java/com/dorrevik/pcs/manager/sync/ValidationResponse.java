/*
 * Read-only reply that Gson fills from JSON. When the keys are missing, Validated stays false and
 * ErrorMessage stays null, because the no-argument constructor keeps the defaults.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class ValidationResponse {
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "Validated")
	private boolean validated;

	//Constructors
	public ValidationResponse() {}

	//Getters
	public String getErrorMessage() {
		return this.errorMessage;
	}
	public boolean getValidated() {
		return this.validated;
	}
}
