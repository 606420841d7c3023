/*
 * Connects MedicationPaper rows to the versioned base DAO, supplying the entity class, the id
 * column and an ORMLite runtime DAO; it adds no queries of its own.
 */
package com.dorrevik.pcs.database.dao3;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.transactional.MedicationPaper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Versioned DAO for doses recorded on the paper MAR, keyed by a String id.
 */
public class MedicationPaperDao extends VersionedDao<MedicationPaper, String> {
    public MedicationPaperDao(Context context) {
        super(context);
        // Runs after super(context), so the base constructor cannot use anything this injection
        // sets.
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<MedicationPaper> getEntityClass() {
        return MedicationPaper.class;
    }

    @Override
    protected String getOrderColumn() {
        return MedicationPaper.COLUMN_ID;
    }

    @Override
    protected RuntimeExceptionDao<MedicationPaper, String> createDao(DatabaseHelper helper) {
        return helper.getRuntimeExceptionDao(MedicationPaper.class);
    }
}
