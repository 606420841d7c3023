package com.dorrevik.pcs.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The single row describing the downloaded data: its version hash and the database version it was
 * built for. MetaDataDao replaces it as a whole.
 */
@DatabaseTable(tableName = "tblMetaData")
public class MetaData {

    public static final String COLUMN_VERSION_HASH = "VersionHash";
    public static final String COLUMN_DATABASE_VERSION = "DatabaseVersion";

    /**
     * The hash is the primary key, so saving under a new hash adds a row instead of changing the
     * old one. This is why the row is replaced as a whole.
     */
    @DatabaseField(columnName = COLUMN_VERSION_HASH, id = true)
    private String versionHash;

    @DatabaseField(columnName = COLUMN_DATABASE_VERSION)
    private int databaseVersion;

    /**
     * No-argument constructor for ORMLite to build rows when reading.
     */
    public MetaData() {
    }

    public MetaData(String versionHash, int databaseVersion) {
        this.versionHash = versionHash;
        this.databaseVersion = databaseVersion;
    }

    public String getVersionHash() {
        return versionHash;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }
}
