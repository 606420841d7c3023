/*
 * Links two drug ids in one row, with created and last-updated dates and a deletion flag, mapped
 * for Gson and ORMLite. Unlike its neighbours it declares no constructor, so Java's default
 * no-argument constructor serves both libraries. It has setters for every field except the id.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "tblSimilarDrugs ")
@SuppressWarnings("serial")
public class SimilarDrugs extends ModelVersion implements Serializable {

	public static final String COLUMN_ID = "SimilarDrugID";
	public static final String COLUMN_DRUG_ID1 = "DrugID1";
	public static final String COLUMN_DRUG_ID2 = "DrugID2";
	public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";

	/**
	 * Has no getter or setter here, so the id is set only when data is loaded.
	 */
	@SerializedName("SimilarDrugID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	/**
	 * The two ids are kept in the order stored; nothing in this class swaps or sorts them, so (3,
	 * 7) and (7, 3) stay distinct pairs.
	 */
	@SerializedName("DrugID1")
	@DatabaseField(columnName = "DrugID1")
	private int drugId1;

	@SerializedName("DrugID2")
	@DatabaseField(columnName = "DrugID2")
	private int drugId2;

	@SerializedName("CreatedOn")
	@DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
	private Date createdOn;

	/**
	 * The JSON key uses COLUMN_LAST_UPDATED_ON while the column uses the same text as a literal,
	 * so both must change together.
	 */
	@SerializedName(COLUMN_LAST_UPDATED_ON)
	@DatabaseField(columnName = "LastUpdatedOn", dataType = DataType.DATE)
	private Date lastUpdatedOn;

	/**
	 * An ordinary boolean column, false unless the data sets it.
	 */
	@SerializedName("isDeleted")
	@DatabaseField(columnName = "isDeleted")
	private boolean isDeleted;

	public int getDrugId1() {
		return drugId1;
	}

	public void setDrugId1(int drugId1) {
		this.drugId1 = drugId1;
	}

	public int getDrugId2() {
		return drugId2;
	}

	public void setDrugId2(int drugId2) {
		this.drugId2 = drugId2;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public Date getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Date lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * The setter is named setIsDeleted while the getter is isDeleted; it only writes the flag and
	 * leaves the dates unchanged.
	 */
	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

}
