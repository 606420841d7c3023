/*
 * Audit row mapped to the tblAuditPCS table and to JSON under the same names. Each instance gets a
 * random UUID key when it is built. The full constructor takes the audit time from the clock at
 * the moment of construction.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblAuditPCS")
public class Audit extends ModelVersion
{
	public final static String COLUMN_ID = "AuditPCSID";

	/**
	 * A new UUID is generated for each new instance, and it is replaced by the stored value when a
	 * row or JSON object is loaded into it.
	 */
	@SerializedName("AuditPCSID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private String id = UUID.randomUUID().toString();
	
	@SerializedName("AuditPCSTypeID")
	@DatabaseField(columnName = "AuditPCSTypeID")
	private String typeId;
	
	@SerializedName("UserID")
	@DatabaseField(columnName = "UserID")
	private int userId;
	
	@SerializedName("AuditDateTime")
	@DatabaseField(columnName = "AuditDateTime")
	private Date timestamp;
	
	@SerializedName("DeviceID")
	@DatabaseField(columnName = "DeviceID")
	private String deviceId;
	
	@SerializedName("IPAddress")
	@DatabaseField(columnName = "IPAddress")
	private String ipAddress;
		
	@SerializedName("MACAddress")
	@DatabaseField(columnName = "MACAddress")
	private String macAddress;
	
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
	
	/**
	 * ORMLite needs a no-argument constructor to build the objects it reads back from the table.
	 */
	public Audit(){}
	
	public Audit(String typeId, int userId, Date timestamp, String deviceId, String ipAddress, String macAddress, boolean isNew, boolean hasUpdate, Date createdOn, int createdBy, Date lastUpdatedOn, int lastUpdatedBy)
	{
		// timestamp, createdOn and lastUpdatedOn all point to this one Date taken at construction.
		// Changing it through a Date mutator such as setTime would change all three.
		Date today = new Date();
		this.typeId = typeId;
		this.userId = userId;
		this.timestamp = today;
		this.deviceId = deviceId;
		this.ipAddress = ipAddress;
		this.macAddress = macAddress;
		this.isNew = isNew;
		this.hasUpdate = hasUpdate;
		this.createdOn = this.timestamp;
		this.createdById = createdBy;
		this.lastUpdatedOn = this.timestamp;
		this.lastUpdatedById = lastUpdatedBy;
	}
}
