/*
 * Base for entity DAOs. Each subclass names its entity class and builds an ORMLite
 * RuntimeExceptionDao from the DatabaseHelper that the injected DatabaseHelperManager selects.
 * getDao builds that DAO once and caches it, and every data method goes through it. The batch
 * methods stop at the first failing entry and rethrow with the DAO class and the entry in the
 * message. readForSync and clearFlagsOfRowsRead share rowsReadForSync: ids recorded by the first
 * are the only rows whose flag columns the second sets false. helperManager must be injected
 * before getDao or getTableName is first called.
 */
package com.dorrevik.pcs.database.dao4;

import android.content.Context;
import android.util.Log;

import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.DatabaseHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseDao<T, V>
{
    /**
     * Filled by field injection. Subclasses inject it in their constructor, as MetaDataDao does,
     * before any DAO call.
     */
    @Inject protected DatabaseHelperManager helperManager;

    protected Context context;
    protected RuntimeExceptionDao<T, V> dao;

    /**
     * Ids of the rows read to send to the server; a sync clears the flags of these rows only, so
     * a row saved while the upload runs keeps its flag for the next sync.
     */
    protected final List<V> rowsReadForSync = new ArrayList<>();

    public BaseDao(Context applicationContext)
    {
        // Keeps the application context, not the caller's, so the DAO does not hold on to an
        // activity.
        this.context = applicationContext.getApplicationContext();
    }

    protected abstract RuntimeExceptionDao<T, V> createDao(DatabaseHelper databaseHelper);

    protected abstract Class<T> getEntityClass();

    /**
     * This method opens no transaction. If the third of five entries fails, the first two stay
     * inserted unless a caller's transaction rolls them back. The count returned is the list size,
     * and a null list gives 0.
     */
    public long insertAll(List<T> entries)
    {
        if (entries != null)
        {
            RuntimeExceptionDao<T, V> dao = getDao();

            for (T entry : entries)
            {
                try
                {
                    dao.create( entry );
                }
                catch ( RuntimeException e )
                {
                    Log.e( "INVATECH HEALTH", "Failed to insert into database using dao " + getClass().getName() + " entry " + entry.toString() );

                    throw new RuntimeException("Failed to insert into database using dao " + getClass().getName() + " entry " + entry.toString(), e);
                }
            }

            return entries.size();
        }

        return 0;
    }

    public long insertOrUpdateAll(List<T> entries)
    {
        if(entries != null)
        {
            RuntimeExceptionDao<T,V> dao = getDao();

            for(T entry : entries)
            {
                try
                {
                    // createOrUpdate updates the row when its id already exists and inserts it
                    // otherwise. Either way the entry counts toward the returned list size.
                    dao.createOrUpdate( entry );
                }
                catch (RuntimeException e)
                {
                    Log.e( "INVATECH HEALTH", "Failed to insert into database using dao " + getClass().getName() + " entry " + entry.toString() );

                    throw new RuntimeException( "Failed to insert into database using dao " + getClass().getName() + " entry " + entry.toString(), e);
                }
            }
            return entries.size();
        }
        return 0;
    }

    /**
     * Notes the rows as read for sync and returns them.
     */
    public List<T> readForSync(List<T> rows)
    {
        // rows must not be null. Each row's id is appended, so a row read twice is listed twice.
        for (T row : rows)
        {
            rowsReadForSync.add(getDao().extractId(row));
        }
        return rows;
    }

    /**
     * Sets the given flag columns false on the rows read for sync only.
     */
    public void clearFlagsOfRowsRead(String... flagColumns) throws SQLException
    {
        // Sends one UPDATE per recorded id. For example, 3 ids and the columns "a" and "b" give 3
        // statements, each setting a and b to false for one id.
        for (V id : rowsReadForSync)
        {
            UpdateBuilder<T, V> updateBuilder = getDao().updateBuilder();
            for (String flagColumn : flagColumns)
            {
                updateBuilder.updateColumnValue(flagColumn, false);
            }
            updateBuilder.where().idEq(id);
            getDao().update(updateBuilder.prepare());
        }
    }

    public void insert(T entry)
    {
        getDao().create( entry );
    }

    public void update(T entry)
    {
        getDao().update(entry);
    }

    /**
     * Stops at the first failing entry, leaving the earlier updates applied. Null gives 0;
     * otherwise the result is the list size.
     */
    public long updateAll(List<T> entries)
    {
        if (entries != null)
        {
            RuntimeExceptionDao<T, V> dao = getDao();

            for (T entry : entries)
            {
                try
                {
                    dao.update( entry );
                }
                catch ( RuntimeException e )
                {
                    Log.e( "INVATECH HEALTH", "Failed to update database using dao " + getClass().getName() + " entry " + entry.toString() );

                    throw new RuntimeException("Failed to update database using dao " + getClass().getName() + " entry " + entry.toString(), e);
                }
            }

            return entries.size();
        }

        return 0;
    }

    public void delete(T entry)
    {
        getDao().delete( entry );
    }

    public void clearAll()
    {
        try
        {
            // clearTable deletes every row but keeps the table.
            TableUtils.clearTable( getDao().getConnectionSource(), getDao().getDataClass() );
        }
        catch ( SQLException e )
        {
            throw new RuntimeException("Failed to delete all records");
        }
    }

    public T findById(V id)
    {
        // queryForId returns null when no row has that id.
        return getDao().queryForId( id );
    }

    public List<T> findAll()
    {
        return getDao().queryForAll();
    }

    public long count()
    {
        return getDao().countOf();
    }

    /**
     * Synchronized so two threads cannot each build a DAO. Once built, it stays bound to the
     * helper chosen then, even if helperManager later switches or reopens its database.
     */
    public synchronized RuntimeExceptionDao<T, V> getDao()
    {
        if (dao == null)
        {
            dao = createDao( helperManager.getDatabaseHelper( context ) );
        }
        return dao;
    }

    public String getTableName() {
        // Asks the manager for the current helper on each call instead of using the cached DAO.
        return helperManager.getDatabaseHelper(context).getTableName(getEntityClass());
    }
}
