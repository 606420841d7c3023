/*
 * Runs raw SQL queries without any cancellation support, sending each query through the imported
 * SQLite instrumentation wrapper.
 */
package com.j256.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Base/fall-back API compatibility which does not support cancelling queries.
 */
@Instrumented
public class BasicApiCompatibility implements ApiCompatibility {

	@Override
	public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs,
			CancellationHook cancellationHookObj) {
		if (db instanceof SQLiteDatabase) {
			return SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,sql,selectionArgs);
		} else {
			return db.rawQuery(sql, selectionArgs);
		}

	}

	@Override
	public CancellationHook createCancellationHook() {
		// No hook is offered here, so callers pass null back into rawQuery, which ignores its hook
		// argument anyway.
		return null;
	}
}
