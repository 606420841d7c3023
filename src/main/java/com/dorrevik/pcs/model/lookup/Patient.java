/*
 * Maps one row of tblPatient through ORMLite, and the same object to and from JSON through Gson,
 * holding identity, personal details, room, surgery, doctor and sync flags. Two values take
 * different forms in each place. The status is a foreign PatientStatus in the database but an int
 * id in JSON, and the photo is a byte array in the database but Base64 text in JSON. So
 * convertDatabaseReadyForJson must run before serialising and convertJsonReadyForDatabase after
 * parsing. Equality and hashing use only the id, and a DueNowItem can be attached in memory
 * without being stored or sent.
 */
package com.dorrevik.pcs.model.lookup;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.manager.dueNow.DueNowItem;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblPatient")
@Instrumented
public class Patient extends ModelVersion {

    /**
     * Public column names used by the annotations below and available to query code; changing one
     * renames the stored column.
     */
    public static final String COLUMN_PATIENT_ID = "PatientGUID";
    public static final String COLUMN_PATIENT_TITLE = "Title";
    public static final String COLUMN_PATIENT_FORENAME = "Forename";
    public static final String COLUMN_PATIENT_SURNAME = "Surname";
    public static final String COLUMN_PATIENT_KNOWN_AS = "KnownAs";
    public static final String COLUMN_PATIENT_BIRTH_DATE = "BirthDate";
    public static final String COLUMN_PATIENT_DEATH_DATE = "DeathDate";
    public static final String COLUMN_PATIENT_STATUS = "PatientActiveStatusID";
    public static final String COLUMN_PATIENT_ROOM = "RoomNo";
    public static final String COLUMN_PATIENT_PHOTO = "Photo";
    public static final String COLUMN_PATIENT_ACTIVE = "Active";
    public static final String COLUMN_PATIENT_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_PATIENT_SELF_MEDICATING = "SelfMedicating";
    public static final String COLUMN_PATIENT_ABSENT_REASON = "AbsentReasonID";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";
    public static final String COLUMN_NHS_NUMBER = "NHSNumber";
    public static final String COLUMN_ORGANISATION_ID = "OrganisationLocationID";
    public static final String COLUMN_SEX = "Sex";
    public static final String COLUMN_SURGERY_ID = "SurgeryID";
    public static final String COLUMN_DOCTOR_ID = "DoctorID";
    public static final String COLUMN_SURGERY_NAME = "SurgeryName";
    public static final String COLUMN_DOCTOR_NAME = "DoctorName";
    public static final String COLUMN_BARCODE_NO = "BarcodeNo";
    public static final String COLUMN_IS_NEW = "IsNew";

    /**
     * Each new instance starts with a random UUID. The constructors that take an id overwrite it,
     * and so does ORMLite or Gson when the row or JSON being read holds an id.
     */
    @SerializedName(value = "PatientGUID")
    @DatabaseField(columnName = COLUMN_PATIENT_ID, id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "Title")
    @DatabaseField(columnName = COLUMN_PATIENT_TITLE)
    private String title;

    @SerializedName(value = "Forename")
    @DatabaseField(columnName = COLUMN_PATIENT_FORENAME)
    private String forename;

    @SerializedName(value = "Surname")
    @DatabaseField(columnName = COLUMN_PATIENT_SURNAME)
    private String surname;

    @SerializedName(value = "KnownAs")
    @DatabaseField(columnName = COLUMN_PATIENT_KNOWN_AS)
    private String knownAs;

    @SerializedName(value = "BirthDate")
    @DatabaseField(columnName = COLUMN_PATIENT_BIRTH_DATE, dataType = DataType.DATE)
    private Date birthDate;

    @SerializedName(value = "DeathDate")
    @DatabaseField(columnName = COLUMN_PATIENT_DEATH_DATE, dataType = DataType.DATE)
    private Date deathDate;

    /**
     * Database-only photo bytes; transient keeps Gson from writing the raw array, and photoString
     * carries the photo in JSON instead.
     */
    @DatabaseField(columnName = COLUMN_PATIENT_PHOTO, dataType = DataType.BYTE_ARRAY)
    private transient byte[] photo;

    @SerializedName(value = "Photo")
    private String photoString;

    @SerializedName(value = "Active")
    @DatabaseField(columnName = COLUMN_PATIENT_ACTIVE)
    private boolean active;

    @SerializedName(value = "HasUpdate")
    @DatabaseField(columnName = COLUMN_PATIENT_HAS_UPDATE)
    private boolean hasUpdate;

    /**
     * Database side of the status link. transient hides it from Gson, which sends patientStatusId
     * in its place.
     */
    @DatabaseField(columnName = COLUMN_PATIENT_STATUS, foreign = true, foreignAutoRefresh = true)
    private transient PatientStatus patientStatus;

    /**
     * Travels in JSON as AbsentReasonID, while the database column for the link is
     * PatientActiveStatusID. A value of 0 is skipped by convertJsonReadyForDatabase.
     */
    @SerializedName(value = "AbsentReasonID")
    private int patientStatusId;

    @SerializedName(value = "SelfMedicating")
    @DatabaseField(columnName = COLUMN_PATIENT_SELF_MEDICATING)
    private boolean selfMedicating;

    @SerializedName(value = "RoomNo")
    @DatabaseField(columnName = COLUMN_PATIENT_ROOM)
    private String room;

    /**
     * Boxed, so a missing number can be null in both the row and the JSON.
     */
    @SerializedName(value = "NHSNumber")
    @DatabaseField(columnName = COLUMN_NHS_NUMBER)
    private Long nhsNumber;

    @SerializedName(value = "OrganisationLocationID")
    @DatabaseField(columnName = COLUMN_ORGANISATION_ID)
    private int organisationLocationId;

    @SerializedName(value = "Sex")
    @DatabaseField(columnName = COLUMN_SEX)
    private String sex;

    /**
     * The surgery and doctor ids are boxed as well, so null can stand for none, apart from 0.
     */
    @SerializedName(value = "SurgeryID")
    @DatabaseField(columnName = COLUMN_SURGERY_ID)
    private Integer surgeryId;

    @SerializedName(value = "DoctorID")
    @DatabaseField(columnName = COLUMN_DOCTOR_ID)
    private Integer doctorId;

    @SerializedName(value = "LastUpdatedOn")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
    private Date lastUpdatedOn = new Date();

    @SerializedName(value = "LastUpdatedBy")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
    private int lastUpdatedById;

    @SerializedName(value = "SurgeryName")
    @DatabaseField(columnName = COLUMN_SURGERY_NAME)
    private String surgeryName;


    @SerializedName(value = "DoctorName")
    @DatabaseField(columnName = COLUMN_DOCTOR_NAME)
    private String doctorName;

    @DatabaseField(columnName = COLUMN_BARCODE_NO)
    @SerializedName(value = "BarcodeNo")
    private String barcodeNo;

    /**
     * Set to true only by the constructor without an id, or through setNew.
     */
    @DatabaseField(columnName = COLUMN_IS_NEW)
    @SerializedName(value = "IsNew")
    private boolean isNew;

    public Patient() {

    }

    public Patient(String id) {
        this.id = id;
    }

    /**
     * Full constructor for a known id. It leaves organisation, sex, surgery and doctor unset, and
     * it takes a primitive nhsNumber that is boxed into the Long field, so the number is never
     * null here.
     */
    public Patient(String id, String room, String title, String knownAs, String forename, String surname, Date birthDate, Date deathDate, byte[] photo, boolean active, boolean hasUpdate, PatientStatus patientStatus, boolean selfMedicating, long nhsNumber) {
        this.id = id;
        this.room = room;
        this.title = title;
        this.knownAs = knownAs;
        this.forename = forename;
        this.surname = surname;
        this.birthDate = birthDate;
        this.deathDate = deathDate;
        this.photo = photo;
        this.active = active;
        this.hasUpdate = hasUpdate;
        this.patientStatus = patientStatus;
        this.selfMedicating = selfMedicating;
        this.nhsNumber = nhsNumber;
    }

    /**
     * Sets hasUpdate to true, and leaves photo, death date and isNew unset.
     */
    public Patient(String id, String room, String title, String knownAs, String forename, String surname, Date birthDate, boolean active, PatientStatus patientStatus, boolean selfMedicating, Long nhsNumber, int organisationLocationId, String sex, Integer surgeryId, Integer doctorId) {
        this.id = id;
        this.room = room;
        this.title = title;
        this.knownAs = knownAs;
        this.forename = forename;
        this.surname = surname;
        this.birthDate = birthDate;
        this.active = active;
        this.patientStatus = patientStatus;
        this.selfMedicating = selfMedicating;
        this.nhsNumber = nhsNumber;
        this.organisationLocationId = organisationLocationId;
        this.sex = sex;
        this.surgeryId = surgeryId;
        this.doctorId = doctorId;
        this.hasUpdate = true;
    }

    /**
     * Keeps the random UUID from the field initialiser and sets isNew to true, while hasUpdate
     * stays false.
     */
    public Patient(String room, String title, String knownAs, String forename, String surname, Date birthDate, boolean active, PatientStatus patientStatus, boolean selfMedicating, Long nhsNumber, int organisationLocationId, String sex, Integer surgeryId, Integer doctorId) {
        this.room = room;
        this.title = title;
        this.knownAs = knownAs;
        this.forename = forename;
        this.surname = surname;
        this.birthDate = birthDate;
        this.active = active;
        this.patientStatus = patientStatus;
        this.selfMedicating = selfMedicating;
        this.nhsNumber = nhsNumber;
        this.organisationLocationId = organisationLocationId;
        this.sex = sex;
        this.surgeryId = surgeryId;
        this.doctorId = doctorId;
        this.isNew = true;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    public String getKnownAs() {
        return knownAs;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public Date getDeathDate() {
        return deathDate;
    }

    /**
     * Returns null when no photo bytes are stored; otherwise it decodes the whole array on every
     * call, with no caching.
     */
    public Bitmap getPhotoBitmap() {
        return photo == null ? null : BitmapFactoryInstrumentation.decodeByteArray(photo, 0, photo.length);
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSelfMedicating() {
        return selfMedicating;
    }

    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public String getRoom() {
        return room;
    }

    public Long getNhsNumber() {
        return nhsNumber;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public Integer getSurgeryId() {
        return surgeryId;
    }

    public String getSurgeryName() {
        return surgeryName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getSex() {
        return sex;
    }

    public String getBarcodeNo() {
        return barcodeNo;
    }

    /**
     * Builds a status from patientStatusId when no linked object is loaded, and keeps it for later
     * calls. For example, JSON carrying AbsentReasonID 0 is skipped by
     * convertJsonReadyForDatabase, leaving patientStatus null, and the first call here then
     * creates new PatientStatus(0). setPatientStatus then copies the id back from the new object.
     */
    public PatientStatus getPatientStatus() {
        if (patientStatus == null)
            setPatientStatus(new PatientStatus(patientStatusId));

        return patientStatus;
    }

    public int getPatientStatusId() {
        return patientStatusId;
    }

    public DueNowItem getDueNow() {
        return dueNow;
    }

    public void setDueNow(DueNowItem dueNow) {
        this.dueNow = dueNow;
    }

    /**
     * Keeps patientStatusId in step with the linked object. A null argument throws, because getId
     * is called on it.
     */
    public void setPatientStatus(PatientStatus patientStatus) {
        this.patientStatus = patientStatus;
        patientStatusId = patientStatus.getId();
    }

    public void setSelfMedicating(boolean selfMedicating) {
        this.selfMedicating = selfMedicating;
    }

    /**
     * Reads the field directly, so unlike getPatientStatus it never builds a status. With no
     * linked object it returns false even when patientStatusId is set. A status id of 0 counts as
     * not absent, and any id above 0 as absent.
     */
    public boolean isAbsent() {
        return (patientStatus != null && patientStatus.getId() > 0);
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKnownAs(String knownAs) {
        this.knownAs = knownAs;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setDeathDate(Date deathDate) {
        this.deathDate = deathDate;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    /**
     * Sets only the JSON text; photo itself changes only when convertJsonReadyForDatabase runs.
     */
    public void setPhotoString(String photoString) {
        this.photoString = photoString;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * Changes only the id. An already linked patientStatus stays as it is until
     * convertJsonReadyForDatabase replaces it, which happens only for ids above 0.
     */
    public void setPatientStatusId(int patientStatusId) {
        this.patientStatusId = patientStatusId;
    }

    public void setOrganisationLocationId(int organisationLocationId) {
        this.organisationLocationId = organisationLocationId;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setLastUpdatedById(int lastUpdatedById) {
        this.lastUpdatedById = lastUpdatedById;
    }

    public void setNhsNumber(Long nhsNumber) {
        this.nhsNumber = nhsNumber;
    }

    public void setSurgeryId(Integer surgeryId) {
        this.surgeryId = surgeryId;
    }

    public void setSurgeryName(String surgeryName) {
        this.surgeryName = surgeryName;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNew(boolean aNew) { isNew = aNew; }

    public boolean getIsNew() { return isNew; }

    /**
     * True for a null or empty room and for any text Integer.parseInt accepts. "12" and "-3" give
     * true, "12A" gives false, and so does "3000000000", because it overflows int.
     */
    public boolean isRoomNumberInt() {
        boolean isNumber = true;
        if (!TextUtils.isEmpty(room)) {
            try {
                Integer.parseInt(room);
            } catch (NumberFormatException e) {
                isNumber = false;
            }
        }
        return isNumber;
    }

    /**
     * Compares exact classes, so a subclass instance never equals a Patient. Ids are compared with
     * TextUtils.equals, which treats two null ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null) {
            if (getClass() == o.getClass()) {
                Patient p = (Patient) o;
                if (TextUtils.equals(this.id, p.id)) {
                    equal = true;
                }
            }
        }
        return equal;
    }

    /**
     * Hashes the id alone to match equals. It requires a non-null id, which the field initialiser
     * supplies unless a constructor or reader sets null.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prepares the object for Gson: it copies the status id and encodes the photo as Base64 with
     * the DEFAULT flag. A null photo or status leaves the earlier JSON value in place. Returns
     * this same instance.
     */
    @Override
    public Patient convertDatabaseReadyForJson() {
        if (patientStatus != null) {
            this.patientStatusId = patientStatus.getId();
        }
        if (photo != null) {
            photoString = Base64.encodeToString(photo, Base64.DEFAULT);
        }
        return this;
    }

    /**
     * Reverses convertDatabaseReadyForJson. A status id above 0 becomes a PatientStatus built from
     * that id, and photoString is decoded with the same DEFAULT flag, which throws
     * IllegalArgumentException on text that is not valid Base64.
     */
    @Override
    public Patient convertJsonReadyForDatabase() {
        if (patientStatusId > 0) {
            this.patientStatus = new PatientStatus(patientStatusId);
        }

        if (photoString != null) {
            this.photo = Base64.decode(photoString, Base64.DEFAULT);
        }

        return this;
    }

    /**
     * Writes only the id, names and status id, never the photo or other personal details.
     */
    @Override
    public String toString() {
        return "Patient "
                + "id :" + this.id
                + "forename :" + this.forename
                + "surname :" + this.surname
                + "patientStatus :" + (this.patientStatus != null ? this.patientStatus.getId() : "null");
    }

    private transient DueNowItem dueNow;

    /**
     * Numeric status ids from 0 to 6, each read back through getId. Nothing in this class maps
     * patientStatusId onto these constants.
     */
    public enum PatientStatusList {
        PRESENT(0),
        HOSPITAL(1),
        ABSENT(2),
        AWAY(3),
        DECEASED(4),
        DISCHARGED(5),
        SELF_MEDICATING(6);

        int id;

        PatientStatusList(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }
}
