/*
 * Stages a repeat medication row in tblRepeatMedTemp for ORMLite and for Gson. Before serialising,
 * call convertDatabaseReadyForJson so the JSON id fields hold the ids of the loaded links. After
 * parsing, call convertJsonReadyForDatabase so ORMLite has link objects to write as foreign keys.
 * Identity is the id string alone, and setNew(true) replaces it, so equals and hashCode change
 * with it.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * Staging row for a repeat medication. Fields marked with SerializedName carry the JSON names. Transient
 * links are rebuilt from their plain id fields by the two convert methods.
 */
@DatabaseTable(tableName = "tblRepeatMedTemp")
public class RepeatMedicationTemp extends ModelVersion {

    public static final String COLUMN_ID = "RepeatMedTempGUID";

    public static final String COLUMN_REPEAT_MED_ID = "RepeatMedGUID";

    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * Starts as a fresh random UUID, so even the no-arg constructor yields a unique key; ORMLite
     * overwrites it with the stored key when it reads a row.
     */
    @SerializedName("RepeatMedTempGUID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();

    /**
     * Defaults to the construction time; the full constructor replaces it with whatever the caller
     * passes, null included.
     */
    @SerializedName("CreatedOn")
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    private Date createdOn = new Date();

    @SerializedName("DosageText")
    @DatabaseField(columnName = "DosageText")
    private String dosageText;

    @SerializedName("AdditionalInstructions")
    @DatabaseField(columnName = "AdditionalInstructions")
    private String additionalInstructions;

    @SerializedName("DoseQuantity")
    @DatabaseField(columnName = "DoseQuantity")
    private float doseQuantity;

    @SerializedName("MaxDosePeriod")
    @DatabaseField(columnName = "MaxDosePeriod")
    private int maxDosePeriod;

    /**
     * Transient, so Gson neither writes nor reads it, while ORMLite stores the formulation's id in
     * FormulationID and, because of foreignAutoRefresh, loads the whole formulation on read.
     */
    @DatabaseField(columnName = "FormulationID", foreign = true, foreignAutoRefresh = true)
    private transient DrugFormulation formulation;

    /**
     * Exists only in JSON, with no column; 0 or below counts as no formulation, because
     * convertJsonReadyForDatabase links only ids above 0.
     */
    @SerializedName("FormulationID")
    private int formulationId;

    @SerializedName("UnitOfMeasure")
    @DatabaseField(columnName = "UnitOfMeasure")
    private String unitOfMeasure;

    /**
     * canBeNull = false means a current schedule must be set before insert; the column definition
     * adds a reference to tblRepeatMedSchedule.
     */
    @DatabaseField(columnName = "CurrentRepeatMedicationScheduleGUID", columnDefinition = "INTEGER REFERENCES tblRepeatMedSchedule(RepeatMedScheduleGUID)", foreign = true, foreignAutoRefresh = true, canBeNull = false)
    private transient RepeatMedicationSchedule currentRepeatMedicationSchedule;

    /**
     * Exists only in JSON; null means convertJsonReadyForDatabase leaves the schedule link
     * untouched.
     */
    @SerializedName("CurrentRepeatMedicationScheduleGUID")
    private String currentRepeatMedicationScheduleId;

    @SerializedName("IsNew")
    @DatabaseField(columnName = COLUMN_IS_NEW)
    private boolean isNew;

    @SerializedName("CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdBy;

    @SerializedName("RepeatMedGUID")
    @DatabaseField(columnName = "RepeatMedGUID")
    private String repeatMedGUID;

    /**
     * An eager foreign collection, which ORMLite fills with the schedule rows whose foreign field
     * points back at this row when the row is read; it stays null on objects made by the
     * constructors here.
     */
    @ForeignCollectionField(eager = true)
    Collection<RepeatMedicationSchedule> repeatMedicationSchedules;


    //empty constructor for ormLite

    public RepeatMedicationTemp() {
    }

    /**
     * Keeps the caller's id instead of the generated one; every other field keeps its default,
     * including createdOn set to now.
     */
    public RepeatMedicationTemp(String id) {
        this.id = id;
    }

    /**
     * Takes id and createdOn from the caller, so neither falls back to its generated default here.
     */
    public RepeatMedicationTemp(String id, String dosageText, String additionalInstructions, float doseQuantity, int maxDosePeriod,
                                DrugFormulation formulation, String unitOfMeasure, RepeatMedicationSchedule currentRepeatMedicationSchedule, boolean isNew, Date createdOn, int createdBy, String repeatMedGUID) {
        this.id = id;
        this.dosageText = dosageText;
        this.additionalInstructions = additionalInstructions;
        this.doseQuantity = doseQuantity;
        this.maxDosePeriod = maxDosePeriod;
        this.formulation = formulation;
        this.unitOfMeasure = unitOfMeasure;
        this.currentRepeatMedicationSchedule = currentRepeatMedicationSchedule;
        this.isNew = isNew;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.repeatMedGUID = repeatMedGUID;
    }


    /**
     * doseQuantity arrives as an int and widens to float, so 2 becomes 2.0f; isNew stays false,
     * createdBy 0, repeatMedGUID null and createdOn the construction time.
     */
    public RepeatMedicationTemp(String id, String dosageText, String additionalInstructions, int doseQuantity, int maxDosePeriod,
                                DrugFormulation formulation, String unitOfMeasure, RepeatMedicationSchedule currentRepeatMedicationSchedule) {
        this.id = id;
        this.dosageText = dosageText;
        this.additionalInstructions = additionalInstructions;
        this.doseQuantity = doseQuantity;
        this.maxDosePeriod = maxDosePeriod;
        this.formulation = formulation;
        this.unitOfMeasure = unitOfMeasure;
        this.currentRepeatMedicationSchedule = currentRepeatMedicationSchedule;
    }

    public String getId() {
        return id;
    }

    public String getDosageText() {
        return dosageText;
    }

    public String getAdditionalInstructions() {
        return additionalInstructions;
    }

    public float getDoseQuantity() {
        return doseQuantity;
    }

    public int getMaxDosePeriod() {
        return maxDosePeriod;
    }

    public DrugFormulation getFormulation() {
        return formulation;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setFormulation(DrugFormulation formulation) {
        this.formulation = formulation;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public void setMaxDosePeriod(int maxDosePeriod) {
        this.maxDosePeriod = maxDosePeriod;
    }

    public void setDoseQuantity(float doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public void setDosageText(String dosageText) {
        this.dosageText = dosageText;
    }


    public void setRepeatMedGUID(String repeatMedGUID) {
        this.repeatMedGUID = repeatMedGUID;
    }

    /**
     * Null until ORMLite has loaded this row, since no constructor here fills it.
     */
    public Collection<RepeatMedicationSchedule> getRepeatMedicationSchedules() {
        return repeatMedicationSchedules;
    }

    public RepeatMedicationSchedule getCurrentRepeatMedicationSchedule() {
        return currentRepeatMedicationSchedule;
    }

    public void setCurrentRepeatMedicationSchedule(RepeatMedicationSchedule currentRepeatMedicationSchedule) {
        this.currentRepeatMedicationSchedule = currentRepeatMedicationSchedule;
    }

    /**
     * Marking the object new also gives it a fresh UUID, so it is stored as a separate row and no
     * longer equals the object it came from; setNew(false) keeps the current id.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
        if(isNew) {
            this.id = UUID.randomUUID().toString();
        }
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only the ids are compared, so two objects with different dosage data but the same id are
        // equal.
        String otherId = ((RepeatMedicationTemp) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    /**
     * Hashes the id alone to match equals, which requires id to be non-null here, because
     * id.hashCode() is called directly.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * formulationId is the JSON field, which reads 0 until convertDatabaseReadyForJson has copied
     * the formulation's id into it.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append("RepeatMedicationTemp ")
                .append("id :" + this.id)
                .append("currentRepeatMedicationSchedule :" + ((this.currentRepeatMedicationSchedule != null) ? currentRepeatMedicationSchedule.getId() : "null"))
                .append("formulationId :" + this.formulationId)
                .toString();
    }

    /**
     * A null link leaves its JSON id field holding its previous value rather than clearing it;
     * returns this so calls can be chained.
     */
    @Override public RepeatMedicationTemp convertDatabaseReadyForJson() {
        if(this.formulation != null)
            this.formulationId = formulation.getId();

        if(this.currentRepeatMedicationSchedule != null)
            this.currentRepeatMedicationScheduleId = currentRepeatMedicationSchedule.getId();

        return this;
    }

    /**
     * The links are built from the ids alone, so they carry no other formulation or schedule data;
     * a formulationId of 0 or less keeps the current formulation.
     */
    @Override public RepeatMedicationTemp convertJsonReadyForDatabase() {
        if(this.formulationId > 0) {
            this.formulation = new DrugFormulation(this.formulationId);
        }

        if(this.currentRepeatMedicationScheduleId != null)
            this.currentRepeatMedicationSchedule = new RepeatMedicationSchedule(currentRepeatMedicationScheduleId);

        return this;
    }
}
