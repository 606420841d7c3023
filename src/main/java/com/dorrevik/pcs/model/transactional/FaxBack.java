/*
 * Row holding a fax-back type code and a parameter string, along with new/changed flags and
 * creator and updater stamps, stored in tblFaxBack and mapped to JSON. The working constructor
 * marks the row both new and changed. It records one user as creator and last updater. Both dates
 * keep their construction-time defaults. The class has only getters, so a built instance cannot be
 * changed through its own methods.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblFaxBack")
public class FaxBack
{
	public final static String COLUMN_TYPE = "FaxBackTypeID";
	public final static String COLUMN_PARAMETER = "Parameter";
	public final static String COLUMN_IS_NEW = "IsNew";
	public final static String COLUMN_HAS_UPDATE = "HasUpdate";

	/**
	 * Public and not final, so any code can reassign this one shared value.
	 */
	static public int FAX_BACK_RETURNS = 46002;
	@SerializedName("FaxBackID")
	@DatabaseField(columnName = "FaxBackID", id = true)
	private String id = UUID.randomUUID().toString();

	@SerializedName("FaxBackTypeID")
	@DatabaseField(columnName = "FaxBackTypeID")
	private int faxBackTypeId;
	
	/**
	 * The JSON key "Parameters" differs from the column name "Parameter" held in COLUMN_PARAMETER,
	 * so that constant cannot stand in for the JSON key.
	 */
	@SerializedName("Parameters")
	@DatabaseField(columnName = "Parameter")
	private String parameter;
	
	@SerializedName("IsNew")
	@DatabaseField(columnName = "IsNew")
	private boolean isNew;

	@SerializedName("HasUpdate")
	@DatabaseField(columnName = "HasUpdate")
	private boolean hasUpdate;
	
	@SerializedName("CreatedOn")
	@DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
	private Date createdOn = new Date();
	
	@SerializedName("CreatedBy")
	@DatabaseField(columnName = "CreatedBy")
	private int createdById;
	
	@SerializedName("LastUpdatedOn")
	@DatabaseField(columnName = "LastUpdatedOn", dataType = DataType.DATE)
	private Date lastUpdatedOn = new Date();
	
	@SerializedName("LastUpdatedBy")
	@DatabaseField(columnName = "LastUpdatedBy")
	private int lastUpdatedById;
	
	public FaxBack() { }
	
	public FaxBack(int faxBackTypeId, int currentUserId, String parameter)
	{
		// The creator and the last updater are the same user, and both date fields keep the
		// construction time.
		this.faxBackTypeId = faxBackTypeId;
		this.createdById = currentUserId;
		this.lastUpdatedById = currentUserId;
		this.parameter = parameter;
		this.hasUpdate = true;
		this.isNew = true;
	}
	
	public String getId()
	{
		return this.id;
	}
	
	public int getFaxBackTypeId()
	{
		return this.faxBackTypeId;
	}
	
	public String getParameter()
	{
		return this.parameter;
	}
	
	public boolean isNew()
	{
		return this.isNew;
	}
	
	public boolean isHasUpdate()
	{
		return this.hasUpdate;
	}
	
	public Date getCreatedOn()
	{
		return this.createdOn;
	}
	
	public int getCreatedById()
	{
		return this.createdById;
	}
	
	public Date getLastUpdatedOn()
	{
		return this.lastUpdatedOn;
	}
	
	public int getLastUpdatedById()
	{
		return this.lastUpdatedById;
	}
}
