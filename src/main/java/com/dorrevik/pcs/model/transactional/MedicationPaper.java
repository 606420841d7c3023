/*
 * Stores a dated from-to range together with the recording and witnessing professionals and the
 * number of rounds and drugs affected, as a row of tblMedicationPaper and as a JSON object under
 * matching names. Each object first gets a random UUID id and the current time as its creation
 * date. The full constructor then sets every field, makes the recording professional the creator
 * and marks the record as new.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblMedicationPaper")
public class MedicationPaper extends ModelVersion {
    public static final String COLUMN_ID = "MedicationPaperID";
    public static final String COLUMN_IS_NEW = "IsNew";

    @DatabaseField(id = true, columnName = COLUMN_ID)
    @SerializedName("MedicationPaperID")
    private String id = UUID.randomUUID().toString();

    /**
     * Unlike the two dates below it has no dataType, so ORMLite uses its default persister for
     * java.util.Date.
     */
    @DatabaseField(columnName = "CreatedOn")
    @SerializedName("CreatedOn")
    private Date createdOn = new Date();

    @DatabaseField(columnName = "FromDate", dataType = DataType.DATE)
    @SerializedName("FromDate")
    private Date fromDate;

    @DatabaseField(columnName = "ToDate", dataType = DataType.DATE)
    @SerializedName("ToDate")
    private Date toDate;

    /**
     * Primitive ints, so these columns always hold a number, and a JSON object without one of
     * these keys leaves it at 0.
     */
    @DatabaseField(columnName = "ProfessionalID")
    @SerializedName("ProfessionalID")
    private int professionalId;

    @DatabaseField(columnName = "WitnessProfessionalID")
    @SerializedName("WitnessProfessionalID")
    private int witnessProfessionalId;

    @DatabaseField(columnName = "NumberRoundsAffected")
    @SerializedName("NumberRoundsAffected")
    private int numberRoundsAffected;

    @DatabaseField(columnName = "NumberDrugsAffected")
    @SerializedName("NumberDrugsAffected")
    private int numberDrugsAffected;

    @DatabaseField(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    private int createdById;

    @DatabaseField(columnName = COLUMN_IS_NEW)
    @SerializedName("IsNew")
    private boolean isNew;

    /**
     * Used by ORMLite and Gson; only the random id and the current creation date are set before
     * the row or JSON values are copied in.
     */
    public MedicationPaper() {

    }

    /**
     * createdById is copied from professionalId instead of being a parameter, and isNew is always
     * true; fromDate and toDate are stored as given, with no check that fromDate comes first.
     */
    public MedicationPaper(Date fromDate, Date toDate, int professionalId, int witnessProfessionalId,
                           int numberRoundsAffected, int numberDrugsAffected, Date createdOn) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.professionalId = professionalId;
        this.witnessProfessionalId = witnessProfessionalId;
        this.numberRoundsAffected = numberRoundsAffected;
        this.numberDrugsAffected = numberDrugsAffected;
        this.createdOn = createdOn;
        this.createdById = professionalId;
        this.isNew = true;
    }

}
