/*
 * Holds one professional user account both as a row of tblUserProfessional and as a JSON object.
 * ORMLite reads each field through its column annotation and Gson through its serialized name. The
 * photo lives in two forms: raw bytes in the database and Base64 text in JSON. The two convert
 * methods copy one form into the other before sending or after receiving, and they change this
 * object in place. Equality compares the id and the name, active and PIN fields, while hashing
 * uses only the id.
 */
package com.dorrevik.pcs.model.lookup;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.util.StringUtils;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.Date;

/**
 *
 * The Professional class represents a professional user account.
 *
 */
@DatabaseTable(tableName = "tblUserProfessional")
@Instrumented
public class Professional extends ModelVersion implements Serializable {

    /**
     * Column names used by the annotations below. Each one equals the Gson key on the matching
     * field, except that for Photo the column holds raw bytes and the JSON key holds Base64 text
     * on a different field.
     */
    public static final String COLUMN_ID = "ProfessionalID";

    public static final String COLUMN_FORENAME = "Forename";
    public static final String COLUMN_SURNAME = "Surname";

    public static final String COLUMN_PIN = "PIN";
    public static final String COLUMN_ACTIVE = "Active";
    public static final String COLUMN_LAST_UPDATED_ON = "UpdatedOn";
    public static final String COLUMN_LAST_UPDATED_BY = "UpdatedBy";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_CONTRACT_END = "ContractEnd";
    public static final String COLUMN_EMAIL = "Email";
    public static final String COLUMN_TEL = "Tel";
    public static final String COLUMN_PROFESSIONAL_PHOTO = "Photo";

    /**
     * Primary key of the table, also sent as ProfessionalID. Changing it through setProfessionalID
     * also changes hashCode and the row this object maps to.
     */
    @SerializedName("ProfessionalID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int id;

    @SerializedName("Forename")
    @DatabaseField(columnName = COLUMN_FORENAME)
    private String forename;

    @SerializedName("Surname")
    @DatabaseField(columnName = COLUMN_SURNAME)
    private String surname;

    @SerializedName("Active")
    @DatabaseField(columnName = COLUMN_ACTIVE)
    private boolean active;

    @SerializedName("PIN")
    @DatabaseField(columnName = COLUMN_PIN)
    private String PIN;

    /**
     * Starts as the time of construction and keeps that value unless a database read or a JSON
     * field overwrites it.
     */
    @SerializedName("UpdatedOn")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
    private Date lastUpdatedOn = new Date();

    @SerializedName("UpdatedBy")
    @DatabaseField(columnName = COLUMN_LAST_UPDATED_BY)
    private int lastUpdatedById;

    @SerializedName("HasUpdate")
    @DatabaseField(columnName = COLUMN_HAS_UPDATE)
    private boolean hasUpdate;

    @SerializedName("ContractEnd")
    @DatabaseField(columnName = COLUMN_CONTRACT_END)
    private Date contractEnd;

    @SerializedName("Email")
    @DatabaseField(columnName = COLUMN_EMAIL)
    private String email;

    @SerializedName("Tel")
    @DatabaseField(columnName = COLUMN_TEL)
    private String tel;

    /**
     * Base64 form of the photo, used in JSON messages
     */
    @SerializedName("Photo")
    private String photoString;

    /**
     * Raw image bytes stored in the Photo column. Being transient keeps them out of Gson output
     * and Java serialization, so JSON carries photoString instead.
     */
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_PHOTO, dataType = DataType.BYTE_ARRAY)
    private transient byte[] photo;

    public Professional() {
        super();
    }

    /**
     * Sets only the key, so every other field keeps its default: null text and false flags.
     */
    public Professional(final int id) {
        this.id = id;
    }

    public Professional(final int id, final String forename, final String surname, final boolean active, final String pin, final String email) {
        super();
        this.id = id;
        this.forename = forename;
        this.surname = surname;
        this.active = active;
        this.PIN = pin;
        this.email = email;
    }

    public Professional(final int id, final String forename, final String surname, final boolean active, final String pin, final String email, final Date contractEnd) {
        super();
        this.id = id;
        this.forename = forename;
        this.surname = surname;
        this.active = active;
        this.PIN = pin;
        this.email = email;
        this.contractEnd = contractEnd;

    }

    public int getId() {
        return id;
    }

    public Date getContractEnd() {
        return contractEnd;
    }

    public boolean getActive() {
        return active;
    }

    public String getPIN() {
        return PIN;
    }

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    public String getEmail() {
        return email;
    }

    public void setPhoto(final byte[] photoArray) {
        this.photo = photoArray;
    }

    public void setProfessionalID(final int id) {
        this.id = id;
    }

    public void setContractEnd(final Date contractEnd) {
        this.contractEnd = contractEnd;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setPIN(final String pin) {
        this.PIN = pin;
    }

    public void setForename(final String forename) {
        this.forename = forename;
    }

    /**
     * Decodes the stored bytes again on every call, through the instrumented BitmapFactory
     * wrapper, and returns null when no photo bytes are held.
     */
    public Bitmap getPhotoBitmap() {
        if (photo == null)
            return null;
        else
            return BitmapFactoryInstrumentation.decodeByteArray(photo, 0, photo.length);
    }

    /**
     * Builds no bitmap; it fills photo from the Base64 text, decoding with NO_WRAP. With no text,
     * the current bytes stay as they are.
     */
    public void setPhotoBitmap() {

        if (photoString != null) {
            photo = Base64.decode(photoString, Base64.NO_WRAP);
        }
    }

    /**
     * Prepares the object for sending by encoding photo into photoString with DEFAULT flags, which
     * break the text into lines. With no photo, any earlier photoString is kept. Returns this, so
     * calls can be chained.
     */
    @Override
    public Professional convertDatabaseReadyForJson() {

        if (photo != null) {
            photoString = Base64.encodeToString(photo, Base64.DEFAULT);
        }

        return this;
    }

    /**
     * Reverse step after receiving: decodes photoString into photo so the bytes reach the database
     * column. photoString itself is left as it is.
     */
    @Override
    public Professional convertJsonReadyForDatabase() {

        if (photoString != null) {
            photo = Base64.decode(photoString, Base64.DEFAULT);
        }

        return this;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        // Requires exactly the same runtime class, so an instance of a subclass never equals a
        // Professional.
        if (obj != null && getClass() == obj.getClass()) {
            Professional that = (Professional) obj;
            // Email, phone, contract end, photo and update fields play no part in equality.
            if (this.id == that.id && StringUtils.areEqual(this.forename, that.forename) && StringUtils.areEqual(this.surname, that.surname) && this.active == that.active && StringUtils.areEqual(this.PIN, that.PIN)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses only the id, so objects that are equal under equals always share a hash. For
        // example, id 7 gives 38.
        return 31 + this.id;
    }

}
