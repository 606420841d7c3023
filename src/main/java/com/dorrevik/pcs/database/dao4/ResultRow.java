/*
 * Reads one raw result row, held as a string array next to its column names, by column name and
 * converts the text to typed values. Positions in values must match positions in columnNames.
 */
package com.dorrevik.pcs.database.dao4;

import android.text.TextUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResultRow
{
    /**
     * Parses with the default time zone, down to milliseconds.
     */
    static private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.S" );

    private String[] values;
    private List<String> columnNames;

    public ResultRow(String[] values, List<String> columnNames) throws SQLException
    {
        this.values = values;
        this.columnNames = columnNames;
    }

    public String getString(String columnName)
    {
        // indexOf returns -1 for an unknown name, which throws ArrayIndexOutOfBoundsException.
        return values[columnNames.indexOf( columnName )];
    }

    public Integer getInteger( String columnName )
    {
        // Empty or null text gives null, not zero.
        return TextUtils.isEmpty( getString ( columnName ) ) ? null : Integer.parseInt( getString( columnName ) );
    }

    public Float getFloat( String columnName )
    {
        return TextUtils.isEmpty( getString ( columnName ) ) ? null : Float.parseFloat( getString( columnName ) );
    }

    public boolean getBoolean( String columnName )
    {
        // Only the text "1" gives true, "0" or "2" gives false, and empty or null text throws
        // NumberFormatException.
        return 1 == Integer.parseInt( getString( columnName ) ) ;
    }

    public Date getDate( String columnName ) throws SQLException
    {
        Date date;

        if ( TextUtils.isEmpty( getString( columnName ) ) )
        {
            date = null;
        }
        else
        {
            try
            {
                date = dateFormat.parse( getString( columnName ) );
            }
            catch ( Exception e )
            {
                // A parse failure is rethrown as SQLException with the original as its cause.
                throw new SQLException ( e );
            }
        }

        return date;
    }
}
