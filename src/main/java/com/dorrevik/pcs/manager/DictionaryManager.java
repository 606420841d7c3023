/*
 * Supplies lookup data: patient statuses, not-given reasons, observation types, fax-back types,
 * stock return reasons, the organisation and the current organisation location. Most getters load
 * from their DAO on first use and keep the result in a field until clear() nulls it, so later
 * calls return the same cached object. The patient status lists are built in code and stock return
 * reasons are queried on every call. The DAOs are created once from the supplied Context, which is
 * also used to read the chosen location from preferences.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;

import com.dorrevik.pcs.settings.AppPreferences;
import com.dorrevik.pcs.database.dao.ClinicalNoteStatusDao;
import com.dorrevik.pcs.database.dao.FaxBackTypeDao;
import com.dorrevik.pcs.database.dao.NotGivenReasonDao;
import com.dorrevik.pcs.database.dao.OrderItemStatusDao;
import com.dorrevik.pcs.database.dao.PatientObservationTypeDao;
import com.dorrevik.pcs.database.dao.PatientStatusDao;
import com.dorrevik.pcs.database.dao.StockReturnReasonDao;
import com.dorrevik.pcs.database.dao2.OrganisationDao;
import com.dorrevik.pcs.database.dao2.OrganisationLocationDao;
import com.dorrevik.pcs.model.dictionary.ClinicalNoteStatus;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;
import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.transactional.MedicationStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryManager {

    private PatientStatusDao patientStatusDao;
    private ClinicalNoteStatusDao clinicalNoteStatusDao;
    private NotGivenReasonDao notGivenReasonDao;
    private PatientObservationTypeDao patientObservationTypeDao;
    private FaxBackTypeDao faxBackTypeDao;
    private StockReturnReasonDao stockReturnReasonDao;
    private OrderItemStatusDao residentDao;
    private OrganisationDao organisationDao;
    private OrganisationLocationDao organisationLocationDao;
    private Context context;

    /**
     * Drops every cached lookup so the next getter call reloads from its DAO; the DAOs and context
     * are kept. Patient statuses and stock return reasons are rebuilt or re-queried on every call
     * anyway.
     */
    public void clear() {
        patientStatuses = null;
        clinicalNoteStatuses = null;
        notGivenReasons = null;
        patientObservationTypes = null;
        faxBackTypes = null;
        stockReturnReasons = null;
        orderItemStatuses = null;
        organisation = null;
        organisationLocation = null;

    }

    /**
     * A null field means not loaded yet, so a DAO result of null leaves the field null and the
     * load is retried on the next call.
     */
    private List<PatientStatus> patientStatuses;
    private List<ClinicalNoteStatus> clinicalNoteStatuses;
    private Map<Integer, NotGivenReason> notGivenReasons;
    private List<PatientObservationType> patientObservationTypes;
    private List<FaxBackType> faxBackTypes;
    private List<StockReturnReason> stockReturnReasons;
    private List<OrderItemStatus> orderItemStatuses;
    private Organisation organisation;
    private OrganisationLocation organisationLocation;

    public DictionaryManager(Context context) {
        this.context = context;

        patientStatusDao = new PatientStatusDao(context);
        clinicalNoteStatusDao = new ClinicalNoteStatusDao(context);
        notGivenReasonDao = new NotGivenReasonDao(context);
        patientObservationTypeDao = new PatientObservationTypeDao(context);
        faxBackTypeDao = new FaxBackTypeDao(context);
        stockReturnReasonDao = new StockReturnReasonDao(context);
        residentDao = new OrderItemStatusDao(context);
        organisationDao = new OrganisationDao(context);
        organisationLocationDao = new OrganisationLocationDao(context);
    }

    /**
     * Builds a new six-entry list on every call, with ids 0 to 5, and stores it in
     * patientStatuses, replacing whatever getCompactPatientStatuses left there.
     */
    public List<PatientStatus> getPatientStatuses() {
        patientStatuses = new ArrayList<PatientStatus>();
        patientStatuses.add(new PatientStatus(0, "Present"));
        patientStatuses.add(new PatientStatus(1, "Hospital"));
        patientStatuses.add(new PatientStatus(2, "Absent"));
        patientStatuses.add(new PatientStatus(3, "Away"));
        patientStatuses.add(new PatientStatus(4, "Deceased"));
        patientStatuses.add(new PatientStatus(5, "Discharged"));
        return patientStatuses;
    }
    /**
     * Holds only ids 0 to 3, leaving out Deceased and Discharged; it writes the same shared field,
     * so that field holds whichever list was built last.
     */
    public List<PatientStatus> getCompactPatientStatuses() {
        patientStatuses = new ArrayList<PatientStatus>();
        patientStatuses.add(new PatientStatus(0, "Present"));
        patientStatuses.add(new PatientStatus(1, "Hospital"));
        patientStatuses.add(new PatientStatus(2, "Absent"));
        patientStatuses.add(new PatientStatus(3, "Away"));
        return patientStatuses;
    }
    /**
     * Loads reasons once into a map keyed by id, and when two records share an id the later one
     * wins. The map is created before the DAO call, so a null result caches an empty map and there
     * is no reload until clear().
     */
    public List<NotGivenReason> getNotGivenReasons() {
        if (notGivenReasons == null) {
            notGivenReasons = new HashMap<Integer, NotGivenReason>();

            List<NotGivenReason> records = notGivenReasonDao.findAll();
            if (records != null) {
                for (NotGivenReason not : records) {
                    notGivenReasons.put(not.getId(), not);
                }
            }
        }

        // A new list is returned on each call, so callers cannot change the cache; its order
        // follows HashMap iteration, not the DAO's order.
        return new ArrayList<NotGivenReason>(notGivenReasons.values());
    }

    /**
     * Called for its side effect of filling the map; the lookup returns null when no reason has
     * that id.
     */
    public NotGivenReason getNotGivenReasonById(int id) {
        getNotGivenReasons();
        return notGivenReasons.get(id);
    }

    public List<PatientObservationType> getPatientObservationTypes() {
        if (patientObservationTypes == null) {
            patientObservationTypes = patientObservationTypeDao.findAll();
        }

        return patientObservationTypes;
    }

    /**
     * Private loader shared by the two fax-back lookups.
     */
    private List<FaxBackType> loadFaxBackTypes() {
        if (faxBackTypes == null) {
            faxBackTypes = faxBackTypeDao.findAll();
        }
        return faxBackTypes;
    }

    /**
     * Not cached: each call queries the DAO for the given origin, and the field only holds the
     * latest result.
     */
    public List<StockReturnReason> getStockReturnReasons(MedicationStock.FromWhere fromWhere) {
        stockReturnReasons = stockReturnReasonDao.getReasonsForWhere(fromWhere);
        return stockReturnReasons;
    }

    public List<FaxBackType> getPatientFaxBackTypes() {
        List<FaxBackType> patientFaxBacks = new ArrayList<FaxBackType>();

        if (loadFaxBackTypes() != null) {
            for (FaxBackType faxBackType : loadFaxBackTypes()) {
                if (faxBackType.isPatientType()) {
                    patientFaxBacks.add(faxBackType);
                }
            }
        }

        return patientFaxBacks;
    }

    /**
     * Only patient-type entries are searched, so the id of a non-patient fax-back type returns
     * null, the same as an unknown id.
     */
    public FaxBackType getFaxBackTypeById(int faxBackTypeId) {
        if (loadFaxBackTypes() != null) {
            for (FaxBackType faxBackType : loadFaxBackTypes()) {
                if (faxBackType.isPatientType()) {
                    if (faxBackType.getId() == faxBackTypeId) {
                        return faxBackType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Takes the first row the DAO returns; with no rows the field stays null, this returns null,
     * and the next call queries again.
     */
    public Organisation getOrganisation() {
        if (organisation == null) {
            List<Organisation> organisations = organisationDao.findAll();
            if (organisations != null && organisations.size() > 0) {
                organisation = organisations.get(0);
            }
        }

        return organisation;
    }

    /**
     * Dereferences getOrganisation() directly, so at least one organisation row must exist.
     */
    public int getOrganisationId() {
        return getOrganisation().getID();
    }

    /**
     * Finds the location whose id equals the one saved in preferences, and index tracks the loop
     * position so get(index) is the current element; for ids 4, 7, 9 and a saved id of 7, index is
     * 1 at the match. With no match the search repeats next call; once found, later preference
     * changes are ignored until clear().
     */
    public OrganisationLocation getOrganisationLocation() {
        if (organisationLocation == null) {
            List<OrganisationLocation> organisationLocations = organisationLocationDao.findAll();
            if (organisationLocations != null) {
                int index = 0;
                int currentLocation = AppPreferences.getOrganisationLocation(context);
                for (OrganisationLocation loopedOrganisationLocation : organisationLocations) {
                    if (loopedOrganisationLocation.getId() == currentLocation) {
                        organisationLocation = organisationLocations.get(index);
                        break;
                    }
                    index++;
                }
            }
        }

        return organisationLocation;
    }
}
