/*
 * Logs one event for a professional on a device at an organisation location, with whether it
 * succeeded, as a row in tblProfessionalAudit. Values come only from the constructor or from a
 * loaded row. createdDate starts at construction time, and the class has no getters or setters.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tblProfessionalAudit")
public class ProfessionalAudit {

    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";
    public static final String COLUMN_ORG_LOCATION_ID = "OrganisationLocationID";
    public static final String COLUMN_DEVICE_ID = "DeviceID";
    public static final String COLUMN_WAS_SUCCESSFUL = "WasSuccess";
    public static final String COLUMN_CREATED_DATE = "DateTime";



    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName(value = "ProfessionalID")
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_ID)
    private int professionalId;

    @SerializedName(value = "DeviceID")
    @DatabaseField(columnName = COLUMN_DEVICE_ID)
    private String deviceId;

    @SerializedName(value = "OrganisationLocationID")
    @DatabaseField(columnName = COLUMN_ORG_LOCATION_ID)
    private int orgLocationId;

    @SerializedName(value = "WasSuccess")
    @DatabaseField(columnName = COLUMN_WAS_SUCCESSFUL)
    private boolean wasSuccessful;

    /**
     * Stored with DataType.DATE; a loaded row replaces the construction-time value.
     */
    @SerializedName(value = "DateTime")
    @DatabaseField(columnName = COLUMN_CREATED_DATE, dataType = DataType.DATE)
    private Date createdDate = new Date();

    public ProfessionalAudit() {

    }


    public ProfessionalAudit(int professionalId, String deviceId, int orgLocationId, boolean wasSuccessful) {
        this.professionalId = professionalId;
        this.deviceId = deviceId;
        this.orgLocationId = orgLocationId;
        this.wasSuccessful = wasSuccessful;
    }

}
