/*
 * Hashes a table's versions. It reads the RowVersion column of every row, ordered ascending by the
 * subclass's getOrderColumn, feeds each value as 8 little-endian bytes into SHA-512, and returns
 * the digest in Base64 on one line. The same versions in the same order always give the same hash.
 * An empty table gives the hash of no input.
 */
package com.dorrevik.pcs.database.dao4;

import android.content.Context;
import android.util.Base64;

import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;

public abstract class VersionedDao<T extends ModelVersion, V> extends BaseDao<T, V>
{
    public VersionedDao(Context applicationContext)
    {
        super( applicationContext );
    }

    protected abstract String getOrderColumn();

    public String computeVersionHash() throws NoSuchAlgorithmException, SQLException, IOException
    {
        RuntimeExceptionDao<T, V> dao = getDao();

        QueryBuilder<T, V> builder = dao.queryBuilder();
        builder.selectColumns( "RowVersion" );
        // The hash depends on order, so a stable order column makes equal tables hash equally.
        builder.orderBy( getOrderColumn(), true );

        GenericRawResults<String[]> results = dao.queryRaw( builder.prepareStatementString() );

        String hash;

        MessageDigest digest;

        digest = MessageDigest.getInstance( "SHA-512" );

        for ( String[] result : results )
        {
            ByteBuffer buffer = ByteBuffer.allocate( 8 );

            buffer.order( ByteOrder.LITTLE_ENDIAN );
            // Each value must parse as a long. For example, 1 goes in as the bytes 01 00 00 00 00
            // 00 00 00.
            buffer.putLong( Long.parseLong( result[0] ) );

            digest.update( buffer.array() );
        }

        results.close();

        hash = Base64.encodeToString( digest.digest(), Base64.NO_WRAP );

        return hash;
    }
}
