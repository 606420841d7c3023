/*
 * Holds one entry for the medication administration record chart, stored by OrmLite in
 * tblMarAdministration with the same names in JSON. The entry may be a dose given, a dose not
 * given with a reason, or a record with neither. It is built from a MedicationAdministration,
 * copying its patient, dates, medication links, reason and quantity, and it adds the professional
 * name and unit as plain text. The patient, required date and repeat medication columns are
 * indexed for lookups. Two getters derive values rather than return fields: getChartDate picks the
 * date to place the entry on, and getQtyGiven treats a zero quantity as one.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblMarAdministration")
public class MarAdministration implements Serializable {
    /**
     * Column names are kept as constants so queries can refer to them.
     */
    public static final String COLUMN_ID = "MarAdministrationID";
    public static final String COLUMN_PATIENT_GU_ID = "PatientGUID";
    public static final String COLUMN_DATE_REQUIRED = "DateRequired";
    public static final String COLUMN_DATE_GIVEN = "DateGiven";
    public static final String COLUMN_REPEAT_MEDICATION_ID = "RepeatMedGUID";
    public static final String COLUMN_REPEAT_MEDICATION_SCHEDULE_ID = "RepeatMedScheduleGUID";
    public static final String COLUMN_HOMELY_REMEDY_ID = "HomelyRemedyID";
    public static final String COLUMN_NOT_GIVEN_REASON = "NotGivenReasonID";
    public static final String COLUMN_QUANTITY_GIVEN = "QtyGiven";
    public static final String COLUMN_PROFESSIONAL_NAME = "ProfessionalName";
    public static final String COLUMN_UNIT_ADMINISTRATION = "UnitofAdministration";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;

    @SerializedName(value = COLUMN_PATIENT_GU_ID)
    @DatabaseField(columnName = COLUMN_PATIENT_GU_ID, index = true)
    private String patientGuId;

    @SerializedName(value = COLUMN_PROFESSIONAL_NAME)
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_NAME)
    private String professionalName;

    @SerializedName(value = COLUMN_DATE_REQUIRED)
    @DatabaseField(columnName = COLUMN_DATE_REQUIRED, dataType = DataType.DATE, index = true)
    private Date dateRequired;

    @SerializedName(value = COLUMN_DATE_GIVEN)
    @DatabaseField(columnName = COLUMN_DATE_GIVEN, dataType = DataType.DATE)
    private Date dateGiven;

    @SerializedName(value = COLUMN_REPEAT_MEDICATION_ID)
    @DatabaseField(columnName = COLUMN_REPEAT_MEDICATION_ID, canBeNull = true, index = true)
    private String repeatMedicationId;

    @SerializedName(value = COLUMN_REPEAT_MEDICATION_SCHEDULE_ID)
    @DatabaseField(columnName = COLUMN_REPEAT_MEDICATION_SCHEDULE_ID)
    private String repeatMedicationScheduleId;

    /**
     * This and the not-given reason are boxed Integers, so null can mean none; a primitive int
     * would read back as 0 instead.
     */
    @SerializedName(value = COLUMN_HOMELY_REMEDY_ID)
    @DatabaseField(columnName = COLUMN_HOMELY_REMEDY_ID, canBeNull = true)
    private Integer homelyRemedyId;

    @SerializedName(value = COLUMN_NOT_GIVEN_REASON)
    @DatabaseField(columnName = COLUMN_NOT_GIVEN_REASON, canBeNull = true)
    private Integer notGivenReasonId;

    @SerializedName(value = COLUMN_QUANTITY_GIVEN)
    @DatabaseField(columnName = COLUMN_QUANTITY_GIVEN)
    private float qtyGiven;

    @SerializedName(value = COLUMN_UNIT_ADMINISTRATION)
    @DatabaseField(columnName = COLUMN_UNIT_ADMINISTRATION)
    private String unitOfAdministration;

    /**
     * Used when rows or JSON are loaded. The random key is replaced when the loaded data carries
     * one.
     */
    public MarAdministration() {
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Convert from MedicationAdministration.
     * @param medicationAdministration a MedicationAdministration object
     * @param professionalName name of the professional
     * @param unitOfAdministration the unit of administration for the medication
     */
    public MarAdministration(MedicationAdministration medicationAdministration, String professionalName, String unitOfAdministration) {
        // Professional name and unit come from the caller as text, not from the source record;
        // every other field is read from the MedicationAdministration.
        this.id = UUID.randomUUID().toString();
        this.patientGuId = medicationAdministration.getPatient();
        this.professionalName = professionalName;
        this.dateRequired = medicationAdministration.getDateRequired();
        this.dateGiven = medicationAdministration.getDateGiven();
        this.repeatMedicationId = medicationAdministration.getRepeatMedication();
        this.repeatMedicationScheduleId = medicationAdministration.getRepeatMedicationScheduleGuId();
        this.homelyRemedyId = medicationAdministration.getHomelyRemedy();
        this.notGivenReasonId = medicationAdministration.getNotGivenReason();
        this.qtyGiven = medicationAdministration.getQtyGiven();
        this.unitOfAdministration = unitOfAdministration;
    }

    public String getPatientGuId() {
        return patientGuId;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public Date getDateRequired() {
        return dateRequired;
    }

    public Date getDateGiven() {
        return dateGiven;
    }

    /**
     * Where the MAR shows the record: at the dose it was made for, or when a when-required dose was
     * given; null for an adjusted next due, which records no dose.
     */
    public Date getChartDate() {
        // Worked cases: with no given date and no reason the result is null. Given at 10:15 with
        // no required date gives 10:15. Not given with reason 3 and required 08:00 gives 08:00,
        // because the required date wins whenever it is set.
        if (dateGiven == null && notGivenReasonId == null) {
            return null;
        }
        return dateRequired != null ? dateRequired : dateGiven;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public String getRepeatMedicationScheduleId() {
        return repeatMedicationScheduleId;
    }

    public Integer getHomelyRemedyId() {
        return homelyRemedyId;
    }

    public Integer getNotGivenReasonId() {
        return notGivenReasonId;
    }

    public float getQtyGiven() {
        // A stored quantity of 0, which is also the value of an unset float, reads as 1. A value
        // of 2.5 reads as 2.5, and any other value passes through unchanged.
        return qtyGiven == 0 ? 1 : qtyGiven;
    }

    public String getUnitOfAdministration() {
        return unitOfAdministration;
    }

    /**
     * This is the only setter. A non-null value here makes getChartDate return a date even when no
     * not-given reason is set.
     */
    public void setDateGiven(Date dateGiven) {
        this.dateGiven = dateGiven;
    }
}
