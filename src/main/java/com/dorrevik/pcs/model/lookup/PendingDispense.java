/*
 * Read-only row of tblPendingDispense linking a repeat medication to a dispense item, cycle,
 * quantity and due date. It has no constructor or setters, so only reflection from ORMLite or Gson
 * fills its fields. The integer id comes from the source data rather than being generated here.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tblPendingDispense")
public class PendingDispense extends ModelVersion
{

	public final static String COLUMN_ID = "PendingDispenseID";


	@SerializedName("PendingDispenseID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	/**
	 * Must be non-null, and carries an explicitly named index for lookups by repeat medication.
	 */
	@SerializedName("RepeatMedGUID")
	@DatabaseField(columnName = "RepeatMedGUID", indexName = "tblPendingDispense_RepeatMedGUID_idx", canBeNull = false, columnDefinition = "INTEGER REFERENCES tblRepeatMed(RepeatMedGUID)")
	private String repeatMedicationId;

	@SerializedName("CycleID")
	@DatabaseField(columnName = "CycleID")
	private int cycleId;

	@SerializedName("DispenseItemID")
	@DatabaseField(columnName = "DispenseItemID")
	private int dispenseItemId;

	@SerializedName("DispQty")
	@DatabaseField(columnName = "DispQty")
	private float dispenseQuantity;

	@SerializedName("DueDate")
	@DatabaseField(columnName = "DueDate")
	private Date dueDate;


	public int getId()
	{
		return id;
	}

	public String getRepeatMedicationId()
	{
		return repeatMedicationId;
	}

	public int getDispenseItemId()
	{
		return dispenseItemId;
	}

	public int getCycleId()
	{
		return cycleId;
	}

	public Date getDueDate()
	{
		return dueDate;
	}

	public float getDispenseQuantity()
	{
		return dispenseQuantity;
	}

}
