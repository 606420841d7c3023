/*
 * Write-only payload whose setters fill email and PIN. Gson writes these under the keys Email and
 * PIN, and no getters exist to read them back.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class Credentials {

	@SerializedName(value = "Email")
	private String email;
	@SerializedName(value = "PIN")
	private String pin;

	//Constructors
	public Credentials() {}

	//Setters

	public void setEmail(String email) { this.email = email; }
	public void setPin(String pin) { this.pin = pin; }
}
