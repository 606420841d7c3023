/*
 * DAO for MetaData rows keyed by a String. Its constructor injects itself through the app
 * component, so helperManager is set before any database call. replaceMetaData leaves the table
 * holding a single row built from the given hash and version.
 */
package com.dorrevik.pcs.database.dao4;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.model.MetaData;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public class MetaDataDao extends BaseDao<MetaData, String>
{
    public MetaDataDao(Context applicationContext)
    {
        super( applicationContext );

        PCSApplication.getComponent( applicationContext ).inject( this );
    }

    protected RuntimeExceptionDao<MetaData, String> createDao(DatabaseHelper databaseHelper)
    {
        return databaseHelper.getRuntimeExceptionDao( MetaData.class );
    }

    protected Class<MetaData> getEntityClass()
    {
        return MetaData.class;
    }

    public void replaceMetaData(String versionHash, int databaseVersion )
    {
        // The clear and the insert are separate calls. If the insert throws, the table stays
        // empty.
        clearAll();

        insert( new MetaData( versionHash, databaseVersion ) );
    }

    public MetaData getMetaData() throws SQLException
    {
        RuntimeExceptionDao<MetaData, String> dao = getDao();

        // The query has no ordering, so queryForFirst returns whichever row SQLite yields first,
        // or null when the table is empty.
        return dao.queryForFirst( dao.queryBuilder().prepare() );
    }
}
