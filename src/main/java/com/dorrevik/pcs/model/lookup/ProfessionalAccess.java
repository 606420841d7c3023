/*
 * Links a professional to an access type by their int ids, with a description. It is stored as a
 * row of tblUserProfessionalAccess and sent as JSON under the same names. It holds no references
 * to other objects, so both conversion methods return the instance unchanged.
 */
package com.dorrevik.pcs.model.lookup;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Random;

@DatabaseTable(tableName = "tblUserProfessionalAccess")
public class ProfessionalAccess extends ModelVersion implements Serializable {

    /**
     * Every JSON key matches the column name of the same field.
     */
    public static final String COLUMN_ID = "OrganisationProfessionalAccessID";

    public static final String COLUMN_RBACTYPE_ID = "RbacTypeID";
    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";
    public static final String COLUMN_DESCRIPTION = "Description";

    @SerializedName("OrganisationProfessionalAccessID")
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int id;

    @SerializedName("RbacTypeID")
    @DatabaseField(columnName = COLUMN_RBACTYPE_ID)
    private int RbacTypeID;

    @SerializedName("ProfessionalID")
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_ID)
    private int ProfessionalID;

    @SerializedName("Description")
    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String Description;

    /**
     * Gives a new record a random int key, which may be negative. When Gson builds an instance
     * through this constructor, the key from the JSON then overwrites it.
     */
    public ProfessionalAccess() {
        super();
        this.id = new Random().nextInt();
    }

    /**
     * Keeps the given key and leaves the type, professional and description at their defaults.
     */
    public ProfessionalAccess(final int id) {
        this.id = id;
    }


    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getRbacTypeID() {
        return this.RbacTypeID;
    }

    public void setRbacTypeID(final int rbacTypeID) {
        this.RbacTypeID = rbacTypeID;
    }

    public void setProfessionalID(final int professionalID) {
        this.ProfessionalID = professionalID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(final String description) {
        this.Description = description;
    }

    @Override
    public ProfessionalAccess convertDatabaseReadyForJson() {
        return this;
    }

    @Override
    public ProfessionalAccess convertJsonReadyForDatabase() {
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone; 31 + id wraps round near the top of the int range, so
        // Integer.MAX_VALUE gives Integer.MIN_VALUE + 30.
        return 31 + id;
    }


}
