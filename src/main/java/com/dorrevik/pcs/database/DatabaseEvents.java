package com.dorrevik.pcs.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.model.MetaData;
import com.dorrevik.pcs.model.dictionary.ClinicalNoteStatus;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.dictionary.PrescribedItemFts;
import com.dorrevik.pcs.model.dictionary.SimilarDrugs;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;
import com.dorrevik.pcs.model.lookup.DrugClinical;
import com.dorrevik.pcs.model.lookup.DrugObservation;
import com.dorrevik.pcs.model.lookup.HomelyRemedy;
import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.model.lookup.PendingDispense;
import com.dorrevik.pcs.model.lookup.PendingOwing;
import com.dorrevik.pcs.model.lookup.Prescriber;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.ProfessionalAccess;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.lookup.RxRequest;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.dorrevik.pcs.model.transactional.AnalyticsEvent;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.model.transactional.DrugChange;
import com.dorrevik.pcs.model.transactional.FaxBack;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.model.transactional.LowStockAction;
import com.dorrevik.pcs.model.transactional.ManualStockReturn;
import com.dorrevik.pcs.model.transactional.MarAdministration;
import com.dorrevik.pcs.model.transactional.MarDrugChange;
import com.dorrevik.pcs.model.transactional.MarStock;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.model.transactional.MedicationPaper;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.model.transactional.PatientAbsence;
import com.dorrevik.pcs.model.transactional.PatientAudit;
import com.dorrevik.pcs.model.transactional.PatientAuditItem;
import com.dorrevik.pcs.model.transactional.ProfessionalAudit;
import com.dorrevik.pcs.model.transactional.ProfessionalSession;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAudit;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAuditItem;
import com.dorrevik.pcs.model.transactional.ScanError;
import com.dorrevik.pcs.model.transactional.StockCollection;
import com.dorrevik.pcs.model.transactional.StockCollectionItem;
import com.dorrevik.pcs.model.transactional.Survey;
import com.dorrevik.pcs.model.transactional.SurveyAnswer;
import com.dorrevik.pcs.model.transactional.SurveyQuestion;
import com.dorrevik.pcs.model.transactional.SurveyTemplate;
import com.dorrevik.pcs.model.transactional.SyncDevice;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.util.DeviceProfiles;
import com.dorrevik.pcs.util.DeviceUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.squareup.otto.Bus;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

/**
 * File and schema work for one database location (databasePath is the root the database name is
 * appended to): creating and upgrading the tables, clearing them, and copying the database file
 * between the device, the SD card and a backup beside it. The async copies report on the bus.
 */
public class DatabaseEvents
{
    /**
     * Runs one SQL statement on the database being created or upgraded.
     */
    public interface StatementExecutor
    {
        void execute(String statement);
    }

    /**
     * Posted on the bus when an async copy has finished.
     */
    public static class CopySucceededEvent
    {
    }

    /**
     * Posted on the bus when an async copy has failed.
     */
    public static class CopyFailedEvent
    {
    }

    /**
     * Every table, parents before the tables that reference them; clearDatabase goes through it
     * backwards. tblPrescribedItemFts is created apart as a full-text table.
     */
    private static final Class<?>[] TABLES = {
            ClinicalNoteStatus.class, DrugFormulation.class, FaxBackType.class, NotGivenReason.class,
            OrderItemStatus.class, PatientObservationType.class, PatientStatus.class, PrescribedItem.class,
            SimilarDrugs.class, StockReturnReason.class,
            Organisation.class, OrganisationLocation.class, Prescriber.class, Professional.class,
            ProfessionalAccess.class, Patient.class, PatientAllergy.class, PatientCondition.class,
            PatientObservation.class, DrugClinical.class, DrugObservation.class, HomelyRemedy.class,
            RepeatMedicationSchedule.class, RepeatMedicationTemp.class, RepeatMedicationTime.class,
            MedicationAdministration.class, MedicationStock.class, RepeatMedication.class, PackagedItem.class,
            PendingDispense.class, PendingOwing.class, RxRequest.class, UserNotification.class,
            AnalyticsEvent.class, ClinicalNote.class, DrugChange.class, FaxBack.class, IgnoredLowStock.class,
            LowStockAction.class, ManualStockReturn.class, MarAdministration.class, MarDrugChange.class,
            MarStock.class, MedicationMissing.class, MedicationPaper.class, MedicationStockReturn.class,
            OrderItem.class, PatientAbsence.class, PatientAudit.class, PatientAuditItem.class,
            ProfessionalAudit.class, ProfessionalSession.class, RepeatMedicationAudit.class,
            RepeatMedicationAuditItem.class, ScanError.class, StockCollection.class, StockCollectionItem.class,
            SurveyTemplate.class, Survey.class, SurveyQuestion.class, SurveyAnswer.class, SyncDevice.class,
            MetaData.class
    };

    /**
     * PrescribedItemFtsDao searches this table with MATCH, so it is a full-text table.
     */
    private static final String CREATE_FTS_TABLE =
            "CREATE VIRTUAL TABLE IF NOT EXISTS tblPrescribedItemFts USING fts3(PrescribedItemFtsID, WrittenAs)";

    /**
     * This is filled by the injection call in the constructor, before any copy can post on it.
     */
    @Inject Bus eventBus;

    private final Context context;
    private final String databasePath;
    private final String databaseName;

    private ConnectionSource connectionSource;

    public DatabaseEvents(Context context, String databasePath)
    {
        // The application context is kept so that holding this object does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.databasePath = databasePath;
        // The name is read once, so a later change to the preference does not move this instance
        // to another file.
        this.databaseName = AppPreferences.getDatabaseName( context );

        // This fills eventBus. The field cannot be private, because field injection has to write
        // it.
        PCSApplication.getComponent( context ).inject( this );
    }

    /**
     * Keeps the connection source so the copies can reach the open database; repeating the call
     * only replaces it.
     */
    public void configureConnection(ConnectionSource connectionSource)
    {
        this.connectionSource = connectionSource;
    }

    public void onCreate(StatementExecutor executor, ConnectionSource connectionSource)
    {
        try
        {
            // createTable fails on a table that already exists, so this path only suits an empty
            // database. onUpgrade uses the if-not-exists form.
            for ( Class<?> table : TABLES )
            {
                TableUtils.createTable( connectionSource, table );
            }
        }
        catch ( SQLException e )
        {
            // When this throws, neither the full-text table nor the views are created.
            throw new RuntimeException( "Failed to create database", e );
        }

        // This runs after the mapped tables, and the views run after it, so every table a view
        // selects from already exists.
        executor.execute( CREATE_FTS_TABLE );

        for ( String view : DatabaseViews.VIEWS )
        {
            executor.execute( view );
        }
    }

    /**
     * Version 33 adds every table and view an older database does not have yet; tables it has are
     * kept with their rows.
     */
    public void onUpgrade(StatementExecutor executor, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // The body never reads oldVersion or newVersion, so every upgrade runs the same steps.
        Log.i( "Invatech", "Upgrading database from version " + oldVersion + " to " + newVersion );

        try
        {
            for ( Class<?> table : TABLES )
            {
                // A table that already exists is left as it is. Fields added to its class since
                // then do not become columns.
                TableUtils.createTableIfNotExists( connectionSource, table );
            }
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( "Failed to upgrade database", e );
        }

        // IF NOT EXISTS lets this run again on a database that already has the full-text table.
        executor.execute( CREATE_FTS_TABLE );

        for ( String view : DatabaseViews.VIEWS )
        {
            executor.execute( view );
        }
    }

    /**
     * Deletes every row of every table, the referencing tables first.
     */
    public void clearDatabase(ConnectionSource connectionSource)
    {
        try
        {
            // The full-text table is not in TABLES, so it is cleared here on its own.
            TableUtils.clearTable( connectionSource, PrescribedItemFts.class );

            // Going backwards through TABLES empties the referencing tables before the parents
            // they point at.
            for ( int i = TABLES.length - 1; i >= 0; i-- )
            {
                TableUtils.clearTable( connectionSource, TABLES[i] );
            }
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( "Failed to clear database", e );
        }
    }

    public boolean doesDatabaseExist()
    {
        return getDatabaseFile( databasePath ).exists();
    }

    public boolean isSdDatabaseNewer()
    {
        File sdFile = getDatabaseFile( DeviceProfiles.getSdRoot( context ) );
        File flashFile = getDatabaseFile( DeviceProfiles.getFileRoot( context ) );

        // Equal timestamps count as not newer. An SD file with no flash file beside it always
        // counts as newer.
        return sdFile.exists() && ( !flashFile.exists() || sdFile.lastModified() > flashFile.lastModified() );
    }

    /**
     * Null when the database on the device's own storage does not exist.
     */
    public Date getFlashDatabaseLastModified()
    {
        File flashFile = getDatabaseFile( DeviceProfiles.getFileRoot( context ) );

        return flashFile.exists() ? new Date( flashFile.lastModified() ) : null;
    }

    /**
     * Records the running app's version code beside this database; copies carry it along.
     */
    public void storeAppVersion(Context context)
    {
        try
        {
            // The code is written as decimal text, and getDatabaseAppVersionCode reads it back
            // from there.
            FileUtils.writeStringToFile( getVersionFile( getDatabaseFile( databasePath ) ),
                    String.valueOf( DeviceUtils.getAppVersionCode( context ) ), "UTF-8" );
        }
        catch ( IOException | PackageManager.NameNotFoundException e )
        {
            Log.w( "Invatech", "Failed to store app version", e );
        }
    }

    /**
     * The version code storeAppVersion recorded for this database, or null when none was.
     */
    public Integer getDatabaseAppVersionCode(Context context)
    {
        File versionFile = getVersionFile( getDatabaseFile( databasePath ) );

        if ( !versionFile.exists() )
        {
            return null;
        }

        try
        {
            // trim lets a trailing newline pass. Text that is not a number is treated like a
            // missing file.
            return Integer.valueOf( FileUtils.readFileToString( versionFile, "UTF-8" ).trim() );
        }
        catch ( IOException | NumberFormatException e )
        {
            Log.w( "Invatech", "Failed to read app version", e );
            return null;
        }
    }

    /**
     * Copies the device's database to the SD card and marks the card with this device's id. With
     * closeConnections the open connection first writes its log into the database file, so the
     * copy holds every committed change; the connection stays usable.
     */
    public boolean copyDatabaseToSdCard(Context context, boolean closeConnections)
    {
        if ( closeConnections )
        {
            flushConnection();
        }

        // Both ends come from the device profile roots rather than databasePath, so this copies
        // the device database whatever root this instance was built with.
        boolean copied = copyDatabase( getDatabaseFile( DeviceProfiles.getFileRoot( context ) ),
                getDatabaseFile( DeviceProfiles.getSdRoot( context ) ) );

        if ( copied )
        {
            // The card is marked only after a successful copy.
            DeviceUtils.writeDeviceIdToSdCard( context );
        }

        return copied;
    }

    /**
     * Replaces the device's database with the SD card's; the open connection is closed first, so
     * the database must be reopened afterwards.
     */
    public boolean copyDatabaseFromSdCard(Context context)
    {
        // The connection is closed before the SD file is checked, so it stays closed even when
        // copyDatabase then returns false.
        closeConnection();

        return copyDatabase( getDatabaseFile( DeviceProfiles.getSdRoot( context ) ),
                getDatabaseFile( DeviceProfiles.getFileRoot( context ) ) );
    }

    public void copyDatabaseToSdCardAsync(final Context context, final boolean closeConnections)
    {
        // AsyncTask's default executor runs tasks one at a time, so a second copy waits for the
        // first to finish.
        new CopyTask()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                return copyDatabaseToSdCard( context, closeConnections );
            }
        }.execute();
    }

    public void copyDatabaseFromSdCardAsync(final Context context)
    {
        new CopyTask()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                return copyDatabaseFromSdCard( context );
            }
        }.execute();
    }

    /**
     * Copies this database to the backup file beside it, after the open connection has written
     * its log into the file.
     */
    public boolean copyDatabaseToBackup(Context context)
    {
        File databaseFile = getDatabaseFile( databasePath );

        // The flush happens before the copy and is not undone if the copy fails.
        flushConnection();

        return copyDatabase( databaseFile, getBackupFile( databaseFile ) );
    }

    /**
     * Replaces this database with its backup; the open connection is closed first, so the database
     * must be reopened afterwards.
     */
    public boolean copyDatabaseFromBackup(Context context)
    {
        File databaseFile = getDatabaseFile( databasePath );
        File backupFile = getBackupFile( databaseFile );

        // This is checked before closing, so a missing backup leaves the open connection in use.
        if ( !backupFile.exists() )
        {
            return false;
        }

        closeConnection();

        return copyDatabase( backupFile, databaseFile );
    }

    /**
     * Copies the database file and the app version recorded beside it. False when the source does
     * not exist or the copy fails.
     */
    private boolean copyDatabase(File source, File destination)
    {
        if ( !source.exists() )
        {
            Log.w( "Invatech", "No database to copy at " + source );
            return false;
        }

        try
        {
            FileUtils.copyFile( source, destination );

            File versionFile = getVersionFile( source );
            // When the source has no version file, any version file already at the destination is
            // left untouched.
            if ( versionFile.exists() )
            {
                FileUtils.copyFile( versionFile, getVersionFile( destination ) );
            }

            return true;
        }
        catch ( IOException e )
        {
            Log.e( "Invatech", "Failed to copy database from " + source + " to " + destination, e );
            return false;
        }
    }

    /**
     * Moves what the write-ahead log holds into the database file; without a log this does
     * nothing.
     */
    private void flushConnection()
    {
        if ( connectionSource != null )
        {
            try
            {
                connectionSource.getReadWriteConnection().queryForLong( "PRAGMA wal_checkpoint(TRUNCATE)" );
            }
            catch ( SQLException e )
            {
                Log.w( "Invatech", "Failed to flush database connection", e );
            }
        }
    }

    private void closeConnection()
    {
        if ( connectionSource != null )
        {
            try
            {
                connectionSource.getReadWriteConnection().close();
            }
            catch ( SQLException e )
            {
                Log.w( "Invatech", "Failed to close database connection", e );
            }
        }
    }

    /**
     * The root is followed directly by the database name, as in SqliteDatabaseHelper.
     */
    private File getDatabaseFile(String root)
    {
        // Nothing is inserted between root and name, so the root must end with a separator. A root
        // of "/data/" and a name of "x.db" give "/data/x.db".
        return new File( root + databaseName );
    }

    private File getBackupFile(File databaseFile)
    {
        // The backup's own version file is the database path plus ".bak.version", because
        // copyDatabase derives it from the destination.
        return new File( databaseFile.getPath() + ".bak" );
    }

    private File getVersionFile(File databaseFile)
    {
        return new File( databaseFile.getPath() + ".version" );
    }

    /**
     * Runs a copy off the main thread and posts its outcome on the bus from the main thread.
     */
    private abstract class CopyTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected void onPostExecute(Boolean copied)
        {
            // copied comes from a boolean-returning copy method, so the unboxing never meets null.
            if ( copied )
            {
                eventBus.post( new CopySucceededEvent() );
            }
            else
            {
                eventBus.post( new CopyFailedEvent() );
            }
        }
    }
}
