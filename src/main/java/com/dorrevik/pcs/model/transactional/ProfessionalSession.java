/*
 * Records a session of a professional on a device, within an organisation and location, as a row
 * in tblProfessionalSession. The four-argument constructor stamps startDate with the current time.
 * endDate stays null, and no method in this class sets it. Values otherwise come only from the
 * constructor or from a loaded row or JSON.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tblProfessionalSession")
public class ProfessionalSession {

    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";
    public static final String COLUMN_ORG_ID = "OrganisationID";
    public static final String COLUMN_ORG_LOCATION_ID = "OrganisationLocationID";
    public static final String COLUMN_DEVICE_ID = "DeviceID";
    public static final String COLUMN_START_DATE = "Start";
    public static final String COLUMN_END_DATE = "End";



    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName(value = "ProfessionalID")
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_ID)
    private int professionalId;

    @SerializedName(value = "DeviceID")
    @DatabaseField(columnName = COLUMN_DEVICE_ID)
    private String deviceId;

    @SerializedName(value = "OrganisationID")
    @DatabaseField(columnName = COLUMN_ORG_ID)
    private int orgId;

    @SerializedName(value = "OrganisationLocationID")
    @DatabaseField(columnName = COLUMN_ORG_LOCATION_ID)
    private int orgLocationId;

    @SerializedName(value = "Start")
    @DatabaseField(columnName = COLUMN_START_DATE, dataType = DataType.DATE)
    private Date startDate;

    @SerializedName(value = "End")
    @DatabaseField(columnName = COLUMN_END_DATE, dataType = DataType.DATE)
    private Date endDate;

    /**
     * Unlike the other constructor, this one leaves startDate null until a row or JSON sets it.
     */
    public ProfessionalSession() {

    }


    public ProfessionalSession(int professionalId, String deviceId, int orgId, int orgLocationId) {
        this.professionalId = professionalId;
        this.deviceId = deviceId;
        this.orgId = orgId;
        this.orgLocationId = orgLocationId;
        this.startDate = new Date();
    }

}
