/*
 * Record tying a repeat medication GUID to a professional and a reason text, stored in
 * tblIgnoredLowStock and mapped to JSON. It also carries an archived flag, new/changed flags and a
 * creation stamp. Unlike the sibling models it has setters. setHasUpdate only works when isNew is
 * false. No method here sets isNew to false, so only rows loaded with IsNew false can have
 * hasUpdate changed.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblIgnoredLowStock")
public class IgnoredLowStock extends ModelVersion
{
	public static final String COLUMN_ID = "IgnoredLowStockID";
	public static final String COLUMN_REPEATMED_ID = "RepeatMedGUID";
	public static final String COLUMN_ARCHIVED = "Archived";
	public static final String COLUMN_IS_NEW = "IsNew";
	public static final String COLUMN_HAS_UPDATE = "HasUpdate";

	@SerializedName("IgnoredLowStockID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id = UUID.randomUUID().toString();

	/**
	 * The index lets lookups filtered on RepeatMedGUID avoid a full table scan.
	 */
	@SerializedName("RepeatMedGUID")
	@DatabaseField(columnName = COLUMN_REPEATMED_ID, indexName = "tblIgnoredLowStock_RepeatMedGUID_idx")
	private String repeatMedID;

	@SerializedName("ProfessionalID")
	@DatabaseField(columnName = "ProfessionalID")
	private int professionalId;


	@SerializedName("Archived")
	@DatabaseField(columnName = COLUMN_ARCHIVED)
	private boolean archived;

	@SerializedName("ReasonText")
	@DatabaseField(columnName = "ReasonText")
	private String reasonText;

	@SerializedName(COLUMN_IS_NEW)
	@DatabaseField(columnName = COLUMN_IS_NEW)
	private boolean isNew;

	@SerializedName(COLUMN_HAS_UPDATE)
	@DatabaseField(columnName = COLUMN_HAS_UPDATE)
	private boolean hasUpdate;

	@DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
	@SerializedName("CreatedOn")
	private Date createdOn = new Date();

	@DatabaseField(columnName = "CreatedBy")
	@SerializedName("CreatedBy")
	private int createdBy;

	public IgnoredLowStock() { }

	/**
	 * The professional is also stored as createdBy. isNew becomes true, while hasUpdate and
	 * archived both start false.
	 */
	public IgnoredLowStock(String repeatmedId, String reason, int professionalId) {
		this.professionalId = professionalId;
		this.repeatMedID = repeatmedId;
		this.reasonText = reason;
		this.createdBy = professionalId;
		this.isNew = true;
	}

	public String getId() { return id; }

	public String getRepeatMedID() {
		return repeatMedID;
	}

	public void setRepeatMedID(String repeatMedID) {
		this.repeatMedID = repeatMedID;
	}

	public String getReasonText() {
		return reasonText;
	}

	public void setReasonText(String reasonText) {
		this.reasonText = reasonText;
	}

	public int getProfessionalId() {
		return professionalId;
	}

	public void setProfessionalId(int professionalId) {
		this.professionalId = professionalId;
	}

	public boolean isArchived() {
		return archived;
	}

	/**
	 * Has the same effect as setArchived.
	 */
	public void setIsArchived(boolean isarchived) { this.archived = isarchived; }

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setHasUpdate(boolean hasupdate) {
		// A new record keeps its hasUpdate value. For example, after the three-argument
		// constructor, setHasUpdate(true) leaves it false. A loaded row with IsNew false takes the
		// new value instead.
		if (!isNew) {
			this.hasUpdate = hasupdate;
		}
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	/**
	 * Replaces the construction-time default. A null argument is stored as given.
	 */
	public void setCreatedOn(Date createdon) {
		this.createdOn = createdon;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdby) {
		this.createdBy = createdby;
	}
}
