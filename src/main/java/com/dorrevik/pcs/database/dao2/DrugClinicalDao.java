/*
 * Gives access to the DrugClinical table through the inherited VersionedDao. It adds one raw SQL
 * query, findRepeatMedications, which joins repeat medications, patients, prescribed items and
 * drug clinical rows. The query lists the GUIDs of a patient's repeat medications whose prescribed
 * item shares a VTM with the given id. The table handle comes from createDao, and the query
 * fetches it through getDao.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.lookup.DrugClinical;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DrugClinicalDao extends VersionedDao<DrugClinical, Integer> {

    /**
     * The superclass constructor finishes before inject runs, so any injected members are still
     * unset while VersionedDao's constructor is running.
     */
    public DrugClinicalDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<DrugClinical> getEntityClass() {
        return DrugClinical.class;
    }

    @Override
    protected String getOrderColumn() {
        return "DrugClinicalID";
    }

    /**
     *
     * @param patientGUID GUID of the patient for whom repeat medications should be found.
     * @param ignoreRepeat Repeat medication that should be excluded from the results.
     * @param vtmId ID of the VTM to search for.
     * @return A list of repeat meds to a specific VTM and patient.
     */
    public List<RepeatMedication> findRepeatMedications(final String patientGUID, final String ignoreRepeat, final long vtmId) throws IOException, SQLException {
        final RuntimeExceptionDao<DrugClinical, Integer> dao = getDao();
        final String patient = "where  r.PatientGUID LIKE ? ";
        // vtmId is a long, so it is written straight into the SQL text and matches on either VTM
        // column; for example, 42 gives (dc.VTMID1= 42 or dc.VTMID2 = 42).
        final String vtmid = "AND (dc.VTMID1= " + vtmId + " or dc.VTMID2 = " + vtmId + ") ";
        final String ignoreRepeat_ = "AND r.RepeatMedGUID <> ?";
        // The two ? placeholders are bound in order, the patient GUID to the LIKE test and
        // ignoreRepeat to the <> test. Distinct keeps one row per RepeatMedGUID even when several
        // prescribed items or both VTM columns match.
        final GenericRawResults<String[]> rawResults = dao.queryRaw("Select Distinct RepeatMedGUID  from tblRepeatMed r inner join tblPatient pe on pe.PatientGUID = r.PatientGUID inner join tblPrescribedItem p on p.PrescribedItemID = r.PrescribedItemID inner join tblDrugClinical dc on (dc.VTMID1 = p.VTMID or dc.VTMID2 = p.VTMID) " + patient + vtmid + ignoreRepeat_,
                String.valueOf(patientGUID), String.valueOf(ignoreRepeat));
        final List<RepeatMedication> repeatMedications = new ArrayList<>();
        for (final String[] row : rawResults){
            // Only RepeatMedGUID is selected, so each RepeatMedication is built from its GUID
            // alone.
            repeatMedications.add(new RepeatMedication(row[0]));
        }
        rawResults.close();
        return repeatMedications;
    }

    @Override
    protected RuntimeExceptionDao<DrugClinical, Integer> createDao(DatabaseHelper dbHelper) {
        return dbHelper.getRuntimeExceptionDao(DrugClinical.class);
    }
}
