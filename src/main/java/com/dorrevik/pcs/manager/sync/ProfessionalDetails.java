/*
 * Write-only payload whose setters fill forename, surname and email. Gson maps these to the keys
 * Forename, Surname and Email, and any setter left uncalled leaves its field null.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class ProfessionalDetails {
	@SerializedName(value = "Forename")
	private String forename;
	@SerializedName(value = "Surname")
	private String surname;
	@SerializedName(value = "Email")
	private String email;

	//Constructors
	public ProfessionalDetails() {}

	//Setters

	public void setForename(String forename) { this.forename = forename; }
	public void setSurname(String surname) { this.surname = surname; }
	public void setEmail(String email) { this.email = email; }
}
