/*
 * Read-only prescriber record with name, surgery and address, stored by ORMLite and read from JSON
 * through Gson. Both ids are boxed Integers and may be null. equals compares only those two ids
 * and ignores names and address.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tblPrescriber")
public class Prescriber extends ModelVersion
{
	public final static String COLUMN_ID = "PrescriberID";
	public final static String COLUMN_FORENAME = "Forename";
	public final static String COLUMN_SURNAME = "Surname";
	public final static String COLUMN_SURGERY_ID = "SurgeryID";
	public final static String COLUMN_SURGERY_NAME = "SurgeryName";


	/**
	 * The primary key is supplied by the data, not generated here.
	 */
	@DatabaseField(columnName = COLUMN_ID, id = true)
	@SerializedName("PrescriberID")
	private Integer id;

	@DatabaseField(columnName = "Forename")
	@SerializedName("Forename")
	private String forename;

	@DatabaseField(columnName = "Surname")
	@SerializedName("Surname")
	private String surname;

	@DatabaseField(columnName = COLUMN_SURGERY_ID)
	@SerializedName("SurgeryID")
	private Integer surgeryId;

	@DatabaseField(columnName = "SurgeryName")
	@SerializedName("SurgeryName")
	private String surgeryName;

	@DatabaseField(columnName = "Address1")
	@SerializedName("Address1")
	private String address1;

	@DatabaseField(columnName = "Locality")
	@SerializedName("Locality")
	private String locality;

	@DatabaseField(columnName = "Postcode")
	@SerializedName("Postcode")
	private String postcode;


	public Integer getId()
	{
		return id;
	}

	public Integer getSurgeryId()
	{
		return surgeryId;
	}

	public String getForename()
	{
		return this.forename;
	}

	public String getSurname()
	{
		return this.surname;
	}

	public String getSurgeryName()
	{
		return this.surgeryName;
	}

	public String getAddress1()
	{
		return this.address1;
	}

	public String getLocality()
	{
		return this.locality;
	}

	public String getPostcode()
	{
		return this.postcode;
	}

	@Override
	public boolean equals(Object o)
	{
		boolean idsEqual = false;
		if (o != null && this.getClass() == o.getClass())
		{
			// The tests use the non-short-circuit | and &, but each operand is only a null check,
			// so none can throw. For example, ids 7 and null give false, null and null give true,
			// and 7 and 7 fall through to equals.
			Prescriber prescriber = (Prescriber) o;
			// a null id only matches another null id
			if ((this.id == null | prescriber.id == null) ? !(((this.id == null) & (prescriber.id != null)) |
					((this.id != null) & (prescriber.id == null))) : this.id.equals(prescriber.id))
			{
				// surgeryId follows the same rule, so two prescribers with equal ids but surgeries
				// 3 and null are unequal.
				if ((this.surgeryId == null | prescriber.surgeryId == null) ? !(((this.surgeryId == null) & (prescriber.surgeryId != null)) |
						((this.surgeryId != null) & (prescriber.surgeryId == null))) : this.surgeryId.equals(prescriber.surgeryId))
				{
					idsEqual = true;
				}
			}
		}
		return idsEqual;
	}
}
