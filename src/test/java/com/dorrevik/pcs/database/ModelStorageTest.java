package com.dorrevik.pcs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The models' ORMLite mapping on Robolectric's SQLite: rows go in and come back by column. */
@RunWith(RobolectricTestRunner.class)
public class ModelStorageTest
{
	@Test
	public void storesAndFindsRowsByColumn() throws Exception
	{
		SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "models.db", null, 1)
		{
			@Override public void onCreate(SQLiteDatabase db) { }
			@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
		};
		AndroidConnectionSource source = new AndroidConnectionSource(helper);
		TableUtils.createTable(source, PatientStatus.class);
		RuntimeExceptionDao<PatientStatus, Integer> dao =
				new RuntimeExceptionDao<>(DaoManager.<com.j256.ormlite.dao.Dao<PatientStatus, Integer>, PatientStatus>createDao(source, PatientStatus.class));

		dao.create(new PatientStatus(1, "Active"));
		dao.create(new PatientStatus(2, "Deceased"));

		assertEquals(2, dao.countOf());
		assertEquals(new PatientStatus(2, "Deceased"), dao.queryForId(2));
		List<PatientStatus> active = dao.queryForEq("Description", "Active");
		assertEquals(1, active.size());
		assertEquals(1, active.get(0).getId());
		assertTrue(dao.queryForEq("Description", "Discharged").isEmpty());
		source.close();
	}
}
