/*
 * Handles staff users on the device: listing active users or those holding a given access role,
 * sorted by forename, checking PINs, closing sessions, changing PINs and checking permissions. The
 * constructor first has the application component inject the logger field, then creates its DAOs
 * from the same Context. A PIN check against a known user writes an audit row, and a correct PIN
 * also opens a session row. Database failures are wrapped, logged or absorbed depending on the
 * method.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;
import android.util.Log;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.database.dao3.ProfessionalAuditDao;
import com.dorrevik.pcs.database.dao3.ProfessionalSessionDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.transactional.ProfessionalAudit;
import com.dorrevik.pcs.model.transactional.ProfessionalSession;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ProfessionalManager {

    /**
     * Each constant carries a fixed numeric id exposed by getId; hasPermission passes the constant
     * itself to the access DAO.
     */
    public enum Permission {
        CAN_USE_PCS_DEVICE(18),
        CAN_WITNESS_ADDING_NEW_USER(321),
        CAN_ADMINISTER_MEDICATION(326),
        CAN_ADD_UPDATE_RESIDENT(327),
        CAN_ADD_UPDATE_DRUG(328),
        CAN_SET_ROUND_PAPER(329),
        CAN_ACCOUNT_MISSING(330),
        CAN_ORDER_ITEMS(331),
        CAN_WITNESS_MEDICATIONS(332);

        int id;

        private Permission(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private com.dorrevik.pcs.database.dao2.ProfessionalDao professionalDao;
    private ProfessionalAuditDao professionalAuditDao;
    private ProfessionalSessionDao professionalSessionDao;
    private com.dorrevik.pcs.database.dao2.ProfessionalAccessDao professionalPermissionDao;
    private Context context;

    @Inject
    AnalyticsLogger permissionChecker;

    public ProfessionalManager(Context context) {
        // Injection runs before anything else in the constructor, so permissionChecker is set
        // before any method can use it.
        PCSApplication.getComponent(context).inject(this);

        this.context = context;
        professionalDao = new com.dorrevik.pcs.database.dao2.ProfessionalDao(context);
        professionalAuditDao = new ProfessionalAuditDao(context);
        professionalSessionDao = new ProfessionalSessionDao(context);
        professionalPermissionDao = new com.dorrevik.pcs.database.dao2.ProfessionalAccessDao(context);
    }


    public List<Professional> getProfessionals() {
        List<Professional> professionals = null;
        try {
            professionals = professionalDao.getActiveDeviceUsers();
            sortByForename(professionals);
        } catch (Exception ex) {

        }

        return professionals;
    }

    /**
     * Sorts the caller's list in place by forename, ignoring case, so "anna" and "Anna" compare
     * equal; a null list is left alone.
     */
    private void sortByForename(List<Professional> professionals) {
        if (professionals != null) {
            // Sort this list by name
            Collections.sort(professionals, new Comparator<Professional>() {
                @Override
                public int compare(Professional a, Professional b) {
                    return a.getForename().compareToIgnoreCase(b.getForename());
                }
            });
        }
    }

    /**
     * Any failure here, including one from sorting, is rethrown wrapped in
     * WrappedRuntimeException.
     */
    public List<Professional> getProfessionalsByRole(int role, Integer organisationLocationId) {
        List<Professional> professionals = null;

        try {
            professionals = professionalDao.getProfessionalsForAccess(role, organisationLocationId);
            sortByForename(professionals);
        } catch (Exception ex) {
            throw new WrappedRuntimeException(ex);
        }

        return professionals;
    }

    public Professional getProfessional(int professionalId) {
        return professionalDao.findById(professionalId);
    }

    /**
     * Returns false without a database lookup for a null PIN, and without an audit row when no
     * user has that id. Otherwise every comparison result is audited and only a match opens a
     * session; a wrong PIN for user 12 writes one audit row with false and no session.
     */
    public boolean verifyPin(int countryStaffId, String pin) {
        if (pin == null) {
            return false;
        } else {
            Professional record = professionalDao.findById(countryStaffId);
            if (record == null) {
                return false;
            } else {
                boolean result = pin.equals(record.getPIN());

                // Organisation, location and device serial come from saved preferences; the
                // organisation id is used only for the session row.
                int organisationId = AppPreferences.getOrganisationId(context);
                int organisationLocationId = AppPreferences.getOrganisationLocation(context);
                String deviceSerial = AppPreferences.getDeviceSerial(context);

                professionalAuditDao.insert(new ProfessionalAudit(countryStaffId, deviceSerial, organisationLocationId, result));

                if (result) {
                    professionalSessionDao.insert(new ProfessionalSession(countryStaffId, deviceSerial, organisationId, organisationLocationId));
                }

                return result;
            }
        }
    }

    public boolean verifyAdminPin(String pin) {
        // Find the admin user
        try {
            // Looks up the admin account by the fixed name pair; a missing account or a
            // SQLException both end in the false result below.
            Professional user = professionalDao.findByName("Pcs", "Admin");
            if (user != null) {
                return user.getPIN().equals(pin);
            }
        } catch (SQLException e) {
        }

        return false;
    }

    /**
     * Failures are logged and not rethrown, so callers cannot tell whether the open sessions were
     * closed.
     */
    public void endAllSessions() {
        try {
            professionalSessionDao.closeOpenSessions();
        } catch (SQLException e) {
            Log.w("Invatech", "Failed to end all sessions", e);
        }
    }

    public Professional findProfessionalByCode(String code) {
        try {
            return professionalDao.findByEmail(code);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * The event is logged only after updatePin returns without a SQLException.
     */
    public void changePin(int professionalId, String newPin) {
        try {
            professionalDao.updatePin(professionalId, newPin);
            permissionChecker.logEvent("Changed PIN");
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }

    }

    public boolean hasPermission(int professionalId, Permission permission) {
        try {
            return professionalPermissionDao.hasAccess(professionalId, permission);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }
}
