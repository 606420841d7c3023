/*
 * Declares the database operations the app reaches through one type: checking, opening and closing
 * the database, ORMLite connection sources and DAOs, table names from entity classes, the stored
 * app version, and copying the database between its main store, an SD card copy and a backup. Some
 * copies have blocking and async forms.
 */
package com.dorrevik.pcs.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import java.util.Date;

public interface DatabaseHelper
{
    boolean doesDatabaseExist();

    Integer getDatabaseAppVersionCode(Context context);

    void closeDatabase();

    ConnectionSource getConnectionSource();

    String getTableName(Class clazz);

    <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz);

    boolean isSdDatabaseNewer();

    void clearDatabase(ConnectionSource connectionSource);

    void copyDatabaseFromSdCardAsync(Context context);

    void copyDatabaseToSdCardAsync(Context context, boolean backupPending);

    boolean copyDatabaseToBackup(Context context);

    boolean copyDatabaseFromBackup(Context context);

    boolean copyDatabaseFromSdCard(Context context);

    /**
     * When closeConnection is true, the open connection writes its log into the file before it is
     * copied.
     */
    boolean copyDatabaseToSdCard(Context context, boolean closeConnection);

    void storeAppVersion(Context context);

    Date getFlashDatabaseLastModified();
}
