/*
 * Read-only row of tblPendingOwing recording a quantity still owed against a repeat medication and
 * a prescription id; ORMLite or Gson fill it through the empty constructor.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tblPendingOwing")
public class PendingOwing extends ModelVersion
{

	public final static String COLUMN_ID = "PendingOwingID";


	@SerializedName("PendingOwingID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	/**
	 * Indexed like its counterpart in tblPendingDispense, but with no canBeNull limit, so the link
	 * may be null.
	 */
	@SerializedName("RepeatMedGUID")
	@DatabaseField(columnName = "RepeatMedGUID", indexName = "tblPendingOwing_RepeatMedGUID_idx")
	private String repeatMedicationId;

	@SerializedName("RxID")
	@DatabaseField(columnName = "RxID")
	private int rxId;

	@SerializedName("Qty")
	@DatabaseField(columnName = "Qty")
	private float quantity;

	public PendingOwing()
	{
	}


	public int getId()
	{
		return id;
	}

	public String getRepeatMedicationId()
	{
		return repeatMedicationId;
	}

	public int getRxId()
	{
		return rxId;
	}

	public float getQuantity()
	{
		return quantity;
	}
}
