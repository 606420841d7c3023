/*
 * Read-only reply that Gson fills from the keys ErrorMessage and UserProfessional, returned by the
 * getters. Either field stays null when the JSON omits its key.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.lookup.Professional;

public class LoginResponse {
	@SerializedName(value = "ErrorMessage")
	private String errorMessage;
	@SerializedName(value = "UserProfessional")
	private Professional userProfessional;

	//Constructors
	public LoginResponse() {}

	//Getters
	public String getErrorMessage() {
		return this.errorMessage;
	}
	public Professional getUserProfessional() {
		return this.userProfessional;
	}
}
