package com.dorrevik.pcs.model.lookup;

import com.b.b.a.c_2;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of tblPendingOwing; it has no setters, so the fields come only from the ORM or JSON.
 */
@DatabaseTable(tableName = "tblPendingOwing")
public class PendingOwing extends ModelVersion
{

	public final static String COLUMN_ID = "PendingOwingID";


	@c_2(a = "PendingOwingID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	/**
	 * Unlike PendingDispense, this may be null and has no REFERENCES clause.
	 */
	@c_2(a = "RepeatMedGUID")
	@DatabaseField(columnName = "RepeatMedGUID", indexName = "tblPendingOwing_RepeatMedGUID_idx")
	private String repeatMedicationId;

	@c_2(a = "RxID")
	@DatabaseField(columnName = "RxID")
	private int rxId;

	@c_2(a = "Qty")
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
