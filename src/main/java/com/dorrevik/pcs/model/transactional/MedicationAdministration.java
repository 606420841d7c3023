/*
 * Holds one medication administration record both as a row of tblMedicationAdministration and as a
 * JSON object, with ORMLite's @DatabaseField and Gson's @SerializedName giving each field the same
 * name, mostly through the COLUMN_ constants. Every new object first gets a random UUID string id
 * and the current time for its created, last-updated and added-to-pot dates, and the constructors
 * then overwrite whichever of these they receive. Apart from one setter for the don't-give-later
 * date, the fields are only read through getters, so a record keeps the values it was built or
 * loaded with.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblMedicationAdministration")
public class MedicationAdministration extends ModelVersion implements Serializable {

    /**
     * Most constants name both the column and the Gson key of their field; for the id and
     * last-updated fields the key is a separate string literal, so renaming those two constants
     * renames only the column and the JSON key stays as it was.
     */
    public static final String COLUMN_ID = "MedicationAdministrationID";
    public static final String COLUMN_CREATED_ON = "CreatedOn";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_ADDED_TO_POT = "AddedToPot";
    public static final String COLUMN_PATIENT_GU_ID = "PatientGUID";
    public static final String COLUMN_NOT_GIVEN_REASON = "NotGivenReasonID";
    public static final String COLUMN_DATE_REQUIRED = "DateRequired";
    public static final String COLUMN_DATE_GIVEN = "DateGiven";
    public static final String COLUMN_REPEAT_MEDICATION_ID = "RepeatMedGUID";
    public static final String COLUMN_QUANTITY_GIVEN = "QtyGiven";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";
    public static final String COLUMN_HOMELY_REMEDY_ID = "HomelyRemedyID";
    public static final String COLUMN_DATE_DONT_GIVE_LATER_DATE = "DontGiveLaterDate";

    /**
     * Stored as a DATE column and set in this class only through setDontGiveLaterDate; no
     * constructor touches it, so it stays null unless set or filled from a row or JSON.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_DATE_DONT_GIVE_LATER_DATE, dataType = DataType.DATE)
    @SerializedName(MedicationAdministration.COLUMN_DATE_DONT_GIVE_LATER_DATE)
    private Date dontGiveLaterDate;

    /**
     * Primary key, so ORMLite updates and deletes by this value; a fresh UUID is made on every
     * construction, including the no-arg one that ORMLite and Gson use, and is then replaced by
     * the stored or parsed id.
     */
    @DatabaseField(id = true, columnName = MedicationAdministration.COLUMN_ID)
    @SerializedName("MedicationAdministrationID")
    private String id = UUID.randomUUID().toString();

    /**
     * Starts as the moment of construction; both long constructors overwrite it with their
     * argument, so passing null there stores null.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_CREATED_ON, dataType = DataType.DATE)
    @SerializedName(MedicationAdministration.COLUMN_CREATED_ON)
    private Date createdOn = new Date();

    @DatabaseField(columnName = MedicationAdministration.COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
    @SerializedName("LastUpdatedOn")
     private Date lastUpdatedOn = new Date();

    /**
     * Only the constructor without an id sets this explicitly; objects from the other constructors
     * keep the time they were created.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_ADDED_TO_POT, dataType = DataType.DATE)
    @SerializedName(MedicationAdministration.COLUMN_ADDED_TO_POT)
    private Date addedToPot = new Date();

    /**
     * A primitive int, so the column never holds null and JSON without this key leaves it at 0.
     */
    @DatabaseField(columnName = "MedicationAdministrationStatusID")
    @SerializedName("MedicationAdministrationStatusID")
    private int statusId;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_PATIENT_GU_ID)
    @SerializedName(MedicationAdministration.COLUMN_PATIENT_GU_ID)
    private String patientGuId;

    /**
     * Boxed so a row or JSON object can carry null, but both long constructors take an int, so
     * objects built through them always have a value here.
     */
    @DatabaseField(columnName = "ProfessionalID")
    @SerializedName("ProfessionalID")
    private Integer professionalId;

    @DatabaseField(columnName = "BarcodeNo")
    @SerializedName("BarcodeNo")
    private String barcode;

    @DatabaseField(columnName ="WasNotGiven")
    @SerializedName("WasNotGiven")
    private boolean wasNotGiven;

    /**
     * The explicit column definition makes ORMLite create this as an INTEGER column referencing
     * tblNotGivenReason instead of using its own generated type; canBeNull allows a row without a
     * reason.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_NOT_GIVEN_REASON,
                    canBeNull = true,
                    columnDefinition = "INTEGER REFERENCES tblNotGivenReason(NotGivenReasonID)")
    @SerializedName(MedicationAdministration.COLUMN_NOT_GIVEN_REASON)
    private Integer notGivenReasonId;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_DATE_REQUIRED, dataType = DataType.DATE)
    @SerializedName(MedicationAdministration.COLUMN_DATE_REQUIRED)
    private Date dateRequired;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_DATE_GIVEN, dataType = DataType.DATE)
    @SerializedName(MedicationAdministration.COLUMN_DATE_GIVEN)
    private Date dateGiven;

    /**
     * Indexed, so queries that filter administrations by repeat medication can use the index; it
     * may be null, and toString then prints the word null.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_REPEAT_MEDICATION_ID,
            canBeNull = true,
            index = true)
    @SerializedName(MedicationAdministration.COLUMN_REPEAT_MEDICATION_ID)
    private String repeatMedicationId;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_HOMELY_REMEDY_ID,
            canBeNull = true)
    @SerializedName(MedicationAdministration.COLUMN_HOMELY_REMEDY_ID)
    private Integer homelyRemedyId;

    @DatabaseField(canBeNull = true, columnName = "RepeatMedScheduleGUID")
    @SerializedName("RepeatMedScheduleGUID")
    private String repeatMedicationScheduleGuId;

    /**
     * Quantities are floats, so fractional doses such as 0.5 are kept as given; nothing here
     * compares the required and given amounts.
     */
    @DatabaseField(columnName = "QtyRequired")
    @SerializedName("QtyRequired")
    private float qtyRequired;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_QUANTITY_GIVEN)
    @SerializedName(MedicationAdministration.COLUMN_QUANTITY_GIVEN)
    private float qtyGiven;

    @DatabaseField(columnName = "ProfessionalWitnessID")
    @SerializedName("ProfessionalWitnessID")
    private Integer professionalWitnessId;

    @DatabaseField(columnName = "MedicationApprovalRequired")
    @SerializedName("MedicationApprovalRequired")
    private boolean medicationApprovalRequired;

    /**
     * Both flags are stored and serialized as passed to the constructors; this class has no
     * setters for them.
     */
    @DatabaseField(columnName = MedicationAdministration.COLUMN_IS_NEW)
    @SerializedName(MedicationAdministration.COLUMN_IS_NEW)
    private boolean isNew;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_HAS_UPDATE)
    @SerializedName(MedicationAdministration.COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    @DatabaseField(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    private int createdById;

    @DatabaseField(columnName = MedicationAdministration.COLUMN_LAST_UPDATED_BY)
    @SerializedName(MedicationAdministration.COLUMN_LAST_UPDATED_BY)
    private int lastUpdatedById;

    /**
     * ORMLite and Gson build objects through this constructor, so the initializer defaults (random
     * id, current dates) hold until the row or JSON values are copied in.
     */
    public MedicationAdministration() {

    }

    /**
     * Replaces only the generated id; the dates keep their construction-time defaults and every
     * other field stays 0, false or null.
     */
    public MedicationAdministration(String id)
    {
        this.id = id;
    }
    /**
     * Copies every argument, id included; addedToPot is not a parameter, so it keeps the time the
     * object was built, and the int professionalId is boxed into the Integer field.
     */
    public MedicationAdministration(String id, int statusId, String patientGuId, int professionalId,
                                    String barcode, boolean wasNotGiven, Integer notGivenReasonId,
                                    Date dateRequired, Date dateGiven, String repeatMedicationId,
                                    Integer homelyRemedyId, String repeatMedicationScheduleGuId,
                                    float qtyRequired, float qtyGiven, Integer professionalWitnessId,
                                    boolean medicationApprovalRequired, boolean isNew, boolean hasUpdate,
                                    Date createdOn, int createdById, Date lastUpdatedOn, int lastUpdatedById) {
        this.id = id;
        this.statusId = statusId;
        this.patientGuId = patientGuId;
        this.professionalId = professionalId;
        this.barcode = barcode;
        this.wasNotGiven = wasNotGiven;
        this.notGivenReasonId = notGivenReasonId;
        this.dateRequired = dateRequired;
        this.dateGiven = dateGiven;
        this.repeatMedicationId = repeatMedicationId;
        this.homelyRemedyId = homelyRemedyId;
        this.repeatMedicationScheduleGuId = repeatMedicationScheduleGuId;
        this.qtyRequired = qtyRequired;
        this.qtyGiven = qtyGiven;
        this.professionalWitnessId = professionalWitnessId;
        this.medicationApprovalRequired = medicationApprovalRequired;
        this.isNew = isNew;
        this.hasUpdate = hasUpdate;
        this.createdOn = createdOn;
        this.createdById = createdById;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedById;
    }

    /**
     * Same field list as the constructor above minus the id, so the random UUID from the
     * initializer becomes the key, plus addedToPot taken from the last argument.
     */
    public MedicationAdministration(int statusId, String patientGuId, int professionalId,
                                    String barcode, boolean wasNotGiven, Integer notGivenReasonId,
                                    Date dateRequired, Date dateGiven, String repeatMedicationId,
                                    Integer homelyRemedyId, String repeatMedicationScheduleGuId,
                                    float qtyRequired, float qtyGiven, Integer professionalWitnessId,
                                    boolean medicationApprovalRequired, boolean isNew, boolean hasUpdate,
                                    Date createdOn, int createdById, Date lastUpdatedOn, int lastUpdatedById, Date addedToPot) {

        this.statusId = statusId;
        this.patientGuId = patientGuId;
        this.professionalId = professionalId;
        this.barcode = barcode;
        this.wasNotGiven = wasNotGiven;
        this.notGivenReasonId = notGivenReasonId;
        this.dateRequired = dateRequired;
        this.dateGiven = dateGiven;
        this.repeatMedicationId = repeatMedicationId;
        this.homelyRemedyId = homelyRemedyId;
        this.repeatMedicationScheduleGuId = repeatMedicationScheduleGuId;
        this.qtyRequired = qtyRequired;
        this.qtyGiven = qtyGiven;
        this.professionalWitnessId = professionalWitnessId;
        this.medicationApprovalRequired = medicationApprovalRequired;
        this.isNew = isNew;
        this.hasUpdate = hasUpdate;
        this.createdOn = createdOn;
        this.createdById = createdById;
        this.lastUpdatedOn = lastUpdatedOn;
        this.lastUpdatedById = lastUpdatedById;
        this.addedToPot = addedToPot;
    }


    public String getId() {
        return id;
    }

    public int getStatus() {
        return statusId;
    }

    public String getPatient() {
        return patientGuId;
    }

    public Integer getProfessional() {
        return professionalId;
    }

    public String getBarcode() {
        return barcode;
    }

    public boolean getWasNotGiven() {
        return wasNotGiven;
    }

    public Integer getNotGivenReason() {
        return notGivenReasonId;
    }

    public Date getDateRequired() {
        return dateRequired;
    }

    public Date getDateGiven() {
        return dateGiven;
    }

    public String getRepeatMedication() {
        return repeatMedicationId;
    }

    public Integer getHomelyRemedy() {
        return homelyRemedyId;
    }

    public String getRepeatMedicationScheduleGuId() {
        return repeatMedicationScheduleGuId;
    }

    public float getQtyRequired() {
        return qtyRequired;
    }

    public float getQtyGiven() {
        return qtyGiven;
    }

    /**
     * Null when the dose was given without a witness.
     */
    public Integer getProfessionalWitness() {
        return professionalWitnessId;
    }

    public boolean getMedicationApprovalRequired() {
        return medicationApprovalRequired;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public int getCreatedBy() {
        return createdById;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public int getLastUpdatedBy() {
        return lastUpdatedById;
    }

    /**
     * The Date reference is stored as passed, so later changes to that Date object show through
     * this field.
     */
    public void setDontGiveLaterDate(Date dateWithheld){
        this.dontGiveLaterDate = dateWithheld;
    }

    @Override
    public String toString() {
        // Builds the two parts with nothing between them; for id a1 and no repeat medication the
        // result is id :a1repeatMedID :null.
        StringBuffer sb = new StringBuffer();
        sb.append("id :"+ this.id);
        sb.append("repeatMedID :");
        if (this.repeatMedicationId != null) {
            sb.append(repeatMedicationId);
        } else {
            sb.append("null");
        }
        return sb.toString();
    }
}
