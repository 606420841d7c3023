/*
 * ORMLite open helper for the database file named by AppPreferences.getDatabaseName inside a given
 * directory, at schema version 33. It hands its work to a DatabaseEvents built with the same
 * directory. The create and upgrade callbacks give DatabaseEvents a SqliteStatementExecutor around
 * the raw SQLiteDatabase, so its SQL runs through New Relic's SQLiteInstrumentation. onOpen turns
 * on foreign key enforcement for writable connections. The backup, copy, version and existence
 * methods pass straight to DatabaseEvents.
 */
package com.dorrevik.pcs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorrevik.pcs.settings.AppPreferences;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.util.Date;

@Instrumented
public class SqliteDatabaseHelper extends OrmLiteSqliteOpenHelper implements DatabaseHelper
{
    /**
     * Static, so one value covers every helper instance, both the primary and the SD card one. It
     * is true and nothing in this class changes it.
     */
    private static boolean foreignKeysEnabled = true;

    private DatabaseEvents databaseOperations;

    public SqliteDatabaseHelper(Context context, String databasePath)
    {
        // The directory is joined to the name with no separator, so databasePath must end with
        // one. SQLiteOpenHelper compares 33 with the version stored in the file and calls onCreate
        // for a new file or onUpgrade for an older one. The null config file means no ORMLite
        // table config file is loaded.
        super( context, databasePath + AppPreferences.getDatabaseName( context ), null, 33, (File) null );

        databaseOperations = new DatabaseEvents( context, databasePath );
    }

    public static void initialize( Context context )
    {
    }

    public SQLiteDatabase openReadableDatabase()
    {
        return getReadableDatabase();
    }

    /**
     * Every call runs configureConnection on the connection source before returning it, so
     * repeated calls configure the same source again.
     */
    public ConnectionSource getConnectionSource()
    {
        ConnectionSource connectionSource = super.getConnectionSource();

        databaseOperations.configureConnection( connectionSource );

        return connectionSource;
    }

    public void closeDatabase()
    {
        // The isOpen check skips close on a helper that is already closed.
        if( isOpen() )
        {
            close();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);

        // SQLite's foreign_keys setting lasts only for one connection, so it has to be set on
        // every open. Read-only connections are skipped.
        if ( !db.isReadOnly() && ( foreignKeysEnabled ) )
        {
            if(!(db instanceof SQLiteDatabase)){
                db.execSQL( "PRAGMA foreign_keys=ON;" );
            } else {
                SQLiteInstrumentation.execSQL(((SQLiteDatabase)db), "PRAGMA foreign_keys=ON;");
            }
        }
    }

    public void onCreate( SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource )
    {
        // Runs only when the file has no schema yet. DatabaseEvents issues its SQL through the
        // executor wrapping this same database and its ORMLite calls through connectionSource.
        databaseOperations.onCreate( new SqliteStatementExecutor( sqLiteDatabase ), connectionSource );
    }

    public void onUpgrade( SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // oldVersion is the version stored in the file and newVersion is 33 from the constructor.
        // DatabaseEvents decides which steps to run between them.
        databaseOperations.onUpgrade( new SqliteStatementExecutor( sqLiteDatabase ), connectionSource, oldVersion, newVersion );
    }

    @Override
    public boolean copyDatabaseToSdCard( Context context, boolean closeConnections )
    {
        return databaseOperations.copyDatabaseToSdCard( context, closeConnections );
    }

    @Override
    public void copyDatabaseToSdCardAsync( Context context, boolean closeConnections )
    {
        databaseOperations.copyDatabaseToSdCardAsync( context, closeConnections );
    }

    public boolean isSdDatabaseNewer()
    {
        return databaseOperations.isSdDatabaseNewer();
    }

    public void copyDatabaseFromSdCardAsync(Context context)
    {
        databaseOperations.copyDatabaseFromSdCardAsync( context );
    }

    public boolean doesDatabaseExist()
    {
        return databaseOperations.doesDatabaseExist();
    }

    public Integer getDatabaseAppVersionCode( Context context )
    {
        return databaseOperations.getDatabaseAppVersionCode( context );
    }

    public void clearDatabase( ConnectionSource connectionSource )
    {
        databaseOperations.clearDatabase( connectionSource );
    }

    public boolean copyDatabaseToBackup( Context context )
    {
        return databaseOperations.copyDatabaseToBackup( context );
    }

    public boolean copyDatabaseFromBackup( Context context )
    {
        return databaseOperations.copyDatabaseFromBackup( context );
    }

    public boolean copyDatabaseFromSdCard( Context context )
    {
        return databaseOperations.copyDatabaseFromSdCard( context );
    }

    public void storeAppVersion( Context context )
    {
        databaseOperations.storeAppVersion( context );
    }

    public Date getFlashDatabaseLastModified()
    {
        return databaseOperations.getFlashDatabaseLastModified();
    }

    /**
     * ORMLite takes the name from the class annotations.
     */
    public String getTableName(Class type)
    {
        return DatabaseTableConfig.extractTableName( type );
    }

    /**
     * Adapts the SQLiteDatabase passed to onCreate or onUpgrade to
     * DatabaseEvents.StatementExecutor. Each execute call runs one SQL string on that database
     * through SQLiteInstrumentation.
     */
    @Instrumented
    class SqliteStatementExecutor implements DatabaseEvents.StatementExecutor
    {
        private SQLiteDatabase database;

        SqliteStatementExecutor( SQLiteDatabase database )
        {
            this.database = database;
        }

        public void execute(String statement)
        {
            if(!(database instanceof SQLiteDatabase)){
                database.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(((SQLiteDatabase)database), statement);
            }

        }
    }
}
