/*
 * Runs full-text searches on tblPrescribedItemFts through raw SQLite, while the ORMLite DAO from
 * createDao handles the plain inserts and updates that PrescribedItemDao issues. searchByWrittenAs
 * turns the search words into one MATCH argument and reads the id and WrittenAs of each hit. It
 * then sorts the hits by how early any search word appears in the text. Failures inside the query
 * block are logged and return whatever was collected, and the cursor is closed on every exit from
 * that block.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.SqliteDatabaseHelper;
import com.dorrevik.pcs.database.dao4.BaseDao;
import com.dorrevik.pcs.model.dictionary.PrescribedItemFts;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Instrumented
public class PrescribedItemFtsDao extends BaseDao<PrescribedItemFts, Integer> {


	public PrescribedItemFtsDao(Context context) {
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}

	@Override
	protected Class<PrescribedItemFts> getEntityClass() {
		return PrescribedItemFts.class;
	}

	@Override
	protected RuntimeExceptionDao<PrescribedItemFts, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(PrescribedItemFts.class);

	}

	public List<PrescribedItemFts> searchByWrittenAs(String name) throws SQLException
	{
		List<PrescribedItemFts> reportList = new ArrayList<PrescribedItemFts>();
		Cursor cs = null;

		// The cast assumes the helper manager returns a SqliteDatabaseHelper; any other type
		// throws ClassCastException.
		SQLiteDatabase db = ((SqliteDatabaseHelper) helperManager.getDatabaseHelper(this.context)).openReadableDatabase();

		// The split runs before the try, so a null name throws NullPointerException instead of
		// returning an empty list.
		String[] tokens = name.split(" ");
		StringBuilder param = new StringBuilder();
		if (tokens != null)
		{
			for(int j = 0; j < tokens.length; j++)
			{
				// Each word is wrapped in asterisks and joined without spaces, so "para tab" gives
				// *para**tab*.
				param.append("*" + tokens[j] + "*");
			}	
		}

		try
		{
			String columns[] = new String[2];
			columns[0] = "PrescribedItemFtsID";
			columns[1] = "WrittenAs";

			// The search expression is bound as an argument instead of being concatenated into the SQL
			String selection = "WrittenAs" + " MATCH ?";
			// The whole pattern is sent inside double quotes, so FTS reads it as one quoted
			// string.
			String[] selectionArgs = new String[] { "\"" + param.toString() + "\"" };

			// The true argument asks for DISTINCT rows; the four trailing nulls leave out GROUP
			// BY, HAVING, ORDER BY and LIMIT.
			cs = SQLiteInstrumentation.query(db,true,"tblPrescribedItemFts",columns,selection,selectionArgs,null,null,null,null);
			if(cs != null && cs.getCount() > 0)
			{
				if (cs.moveToFirst()) 
				{ 
					int IDColumn = cs.getColumnIndex("PrescribedItemFtsID");
					int writtenAsColumn = cs.getColumnIndex("WrittenAs");

					do 
					{
						// The id is read as text and parsed, so a non-numeric value throws
						// NumberFormatException, and the catch below then returns the hits read so
						// far.
						PrescribedItemFts item = new PrescribedItemFts(Integer.parseInt(cs.getString(IDColumn)),cs.getString(writtenAsColumn));
						reportList.add(item);
					} 
					while (cs.moveToNext()); 
				}
			}

			Collections.sort(reportList, new Comparator() 
			{
				@Override
				public int compare(Object o1, Object o2) 
				{
					return compareByMatch((PrescribedItemFts) o1,(PrescribedItemFts) o2);
				}
				
				public int compareByMatch(PrescribedItemFts o1, PrescribedItemFts o2)
				{
					// Both sides are lowercased, so positions are found regardless of case. Hits
					// sort by ascending earliest position, and since both positions are
					// non-negative, the subtraction below cannot overflow.
					int index1 = findEarliestMatchIndex(o1.getWrittenAs().toLowerCase(),tokens);
					int index2 = findEarliestMatchIndex(o2.getWrittenAs().toLowerCase(),tokens);
					
					if(index1 == -1 || index2 == -1)
						return 1;
					else
						return index1-index2;
				}
			});

			return reportList;

		} 	
		catch(Exception e)
		{
			// The exception is swallowed after logging; the caller receives the hits gathered
			// before the failure, which may not be sorted.
			Log.e("Invatech","Failed to run searchByDrugName query",e);

			return reportList;
		}
		finally 
		{
			// Closing in finally releases the cursor on both the normal return and the error
			// return.
			if (cs != null && !cs.isClosed()) 
			{
				cs.close();
			}
		}

	}
	
	/**
	 * Returns the smallest position of any token in the text, or Integer.MAX_VALUE when none
	 * occurs; e.g. "paracetamol tabs" with tokens [tab] gives 12, and "tablet" gives 0, so
	 * "tablet" sorts first.
	 */
	private int findEarliestMatchIndex(String stringToBeMatched, String[] tokens)
	{
		int index = Integer.MAX_VALUE;
		
		for(String token : tokens)
		{
			int p = stringToBeMatched.indexOf(token.toLowerCase());
			index = (p >= 0 && p < index) ? p : index;
		}
		
		return index;
	}
}
