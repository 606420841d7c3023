/*
 * Abstract base for models carrying a RowVersion value, used as both the JSON key and the database
 * column name; the two conversion hooks return the same instance unless overridden.
 */
package com.dorrevik.pcs.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public abstract class ModelVersion {
    public static final String COLUMN_ROW_VERSION = "RowVersion";

    @SerializedName(COLUMN_ROW_VERSION)
    @DatabaseField(columnName = COLUMN_ROW_VERSION)
    private long rowVersion;


    public long getRowVersion() {
        return rowVersion;
    }

    public Object convertDatabaseReadyForJson() {
        return this;
    }

    public Object convertJsonReadyForDatabase() {
        return this;
    }

}
