/*
 * Runs raw SQL queries that can be cancelled while in progress. createCancellationHook hands out a
 * hook that wraps a fresh CancellationSignal. Passing that hook back into rawQuery ties the query
 * to the signal, so calling cancel on the hook aborts the query. A null hook falls back to a query
 * that cannot be cancelled.
 */
package com.j256.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * API compatibility which supports cancelling in-progress queries through a {@link CancellationSignal}.
 */
@Instrumented
public class JellyBeanApiCompatibility extends BasicApiCompatibility {

	@Override
	public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs,
			CancellationHook cancellationHookObj) {

		Cursor cursor;
		if (cancellationHookObj == null) {
			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, selectionArgs);
			} else {
				cursor = db.rawQuery(sql, selectionArgs);
			}
		} else {
			// Any hook not created by this class fails this cast with a ClassCastException.
			JellyBeanCancellationHook hook = (JellyBeanCancellationHook) cancellationHookObj;
			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sql, selectionArgs,hook.cancellationSignal);
			} else {
				cursor = db.rawQuery(sql, selectionArgs, hook.cancellationSignal);
			}
		}

		return cursor;
	}

	@Override
	public CancellationHook createCancellationHook() {
		return new JellyBeanCancellationHook();
	}

	/**
	 * Support for cancelling running queries.
	 */
	protected static class JellyBeanCancellationHook implements CancellationHook {

		/**
		 * Each hook has one signal, and a CancellationSignal cannot be reset. Once the hook is
		 * cancelled, any later query given the same hook is cancelled too.
		 */
		private final CancellationSignal cancellationSignal = new CancellationSignal();

		public JellyBeanCancellationHook() {
		}

		@Override
		public void cancel() {
			cancellationSignal.cancel();
		}
	}
}
