/*
 * Records and checks fax-back entries through a FaxBackDao created from the given Context; the
 * existence check turns SQLException into WrappedRuntimeException.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;

import com.dorrevik.pcs.database.dao3.FaxBackDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.transactional.FaxBack;

import java.sql.SQLException;

public class FaxBackManager {

    private Context context;
    private FaxBackDao faxBackDao;

    public FaxBackManager(Context context) {
        this.context = context;
        faxBackDao = new FaxBackDao(context);
    }

    public void saveFaxBack(String medicationRoundId, int faxBackTypeId, int patientInRoundId) {
        // The FaxBack takes the patient-in-round id first and the round id last, the reverse of
        // this method's parameters.
        FaxBack faxBack = new FaxBack(patientInRoundId, faxBackTypeId, medicationRoundId);
        faxBackDao.insert(faxBack);
    }

    public boolean hasFaxBack(String medicationRoundId, int patientInRoundId) {
        try {
            return faxBackDao.existsByParameterAndType(medicationRoundId, patientInRoundId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    public void recordFaxBack(int professionalId, int type, int headId, String startTime) {
        // Built from headId, type and startTime, in the same positions that saveFaxBack uses.
        FaxBack faxBack = new FaxBack(headId, type, startTime);
        faxBackDao.insert(faxBack);
    }
}
