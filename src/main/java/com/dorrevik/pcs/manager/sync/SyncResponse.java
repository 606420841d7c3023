/*
 * Maps a sync reply read by Gson into a snapshot header, two payload blocks and per-table
 * integrity checksums. The header holds the time, request id and type. The two payload blocks, new
 * items and amendments, share one base class that keeps a list per record type and can count them
 * all. Callers read the header to tell a full sync from a partial one, then pull each list through
 * the getters. Several getters convert items for database storage on the way out, and survey
 * templates are decoded from Base64 XML only when asked for.
 */
package com.dorrevik.pcs.manager.sync;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.dictionary.ClinicalNoteStatus;
import com.dorrevik.pcs.model.dictionary.DrugFormulation;
import com.dorrevik.pcs.model.dictionary.FaxBackType;
import com.dorrevik.pcs.model.dictionary.NotGivenReason;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.dictionary.PatientObservationType;
import com.dorrevik.pcs.model.dictionary.PatientStatus;
import com.dorrevik.pcs.model.dictionary.StockReturnReason;
import com.dorrevik.pcs.model.lookup.DrugClinical;
import com.dorrevik.pcs.model.lookup.DrugObservation;
import com.dorrevik.pcs.model.lookup.HomelyRemedy;
import com.dorrevik.pcs.model.lookup.Organisation;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.model.lookup.PendingDispense;
import com.dorrevik.pcs.model.lookup.PendingOwing;
import com.dorrevik.pcs.model.lookup.Prescriber;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.ProfessionalAccess;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.lookup.RxRequest;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.model.transactional.DrugChange;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.model.transactional.PatientAbsence;
import com.dorrevik.pcs.model.transactional.StockCollection;
import com.dorrevik.pcs.model.transactional.StockCollectionItem;
import com.dorrevik.pcs.model.transactional.Survey;
import com.dorrevik.pcs.model.transactional.SurveyTemplate;
import com.dorrevik.pcs.model.transactional.SurveyTemplateJson;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SyncResponse {
    /**
     * Kept as the raw string from the reply; nothing here parses it.
     */
    @SerializedName("SnapshotTime")
    private String snapshotTime;

    @SerializedName("RequestID")
    private String requestId;

    @SerializedName("SnapshotType")
    private String snapshotType;

    @SerializedName("NewItems")
    private NewItemsPayload newItems;

    @SerializedName("Amendments")
    private AmendmentsPayload amendments;

    /**
     * Null when the reply has no IntegrityChecks key, and returned unchanged by its getter.
     */
    @SerializedName("IntegrityChecks")
    private IntegrityChecks integrityChecks;

    public String getSnapshotTime() {
        return snapshotTime;
    }

    public String getRequestId() { return requestId; }

    /**
     * The constant is the receiver, so a null snapshotType gives false instead of an exception.
     * Matching ignores case, so FULLSYNC and fullsync both count as full.
     */
    public boolean isFullSync() {
        return "FullSync".equalsIgnoreCase(snapshotType);
    }

    /**
     * The plain complement of isFullSync, so an absent or unrecognised SnapshotType counts as
     * partial.
     */
    public boolean isPartialSync() {
        return (!isFullSync());
    }

    /**
     * Both blocks must be present in the reply, since neither is null-checked here. For example, 3
     * new patients plus 2 amended clinical notes, with every other list absent, give 5.
     */
    public long getTotalChangeCount() {
        return newItems.getTotalCount() + amendments.getTotalCount();
    }

    /**
     * May be null when the reply lacks a NewItems key; the same holds for getAmendments.
     */
    public NewItemsPayload getNewItems() {
        return newItems;
    }

    public IntegrityChecks getIntegrityChecks() {
        return integrityChecks;
    }

    public AmendmentsPayload getAmendments() {
        return amendments;
    }

    /**
     * Per-table row counts and checksums sent with the data. The list is null when the Tables key
     * is missing.
     */
    public class IntegrityChecks {
        @SerializedName("Tables")
        private List<TableChecksum> tables;

        public List<TableChecksum> getTables() {
            return tables;
        }
    }

    /**
     * One table's expected row total and checksum string as sent. Nothing in this class compares
     * them with local data.
     */
    public class TableChecksum {
        @SerializedName("TableName")
        private String tableName;

        @SerializedName("TotalRows")
        private int totalRows;

        @SerializedName("Checksum")
        private String checksum;

        public String getTableName() {
            return tableName;
        }

        public int getTotalRows() {
            return totalRows;
        }

        public String getChecksum() {
            return checksum;
        }
    }

    /**
     * Both payload types add nothing to the base; only the JSON key that fills them differs.
     */
    public class NewItemsPayload extends SyncPayloadBase {
    }

    public class AmendmentsPayload extends SyncPayloadBase {
    }

    /**
     * Each field holds one record type's items under its JSON key and stays null when that key is
     * missing. Getters come in two kinds. Plain getters return the field as is, which may be null.
     * Converting getters return a new list, empty when the field is null, filled with each item's
     * convertJsonReadyForDatabase result.
     */
    public class SyncPayloadBase {
        @SerializedName("DrugFormulations")
        protected List<DrugFormulation> drugFormulations;

        @SerializedName("ClinicalNotes")
        protected List<ClinicalNote> clinicalNotes;

        @SerializedName("ClinicalNoteStatusList")
        protected List<ClinicalNoteStatus> clinicalNoteStatuses;

        @SerializedName("DrugClinicals")
        protected List<DrugClinical> drugClinicals;

        @SerializedName("DrugObservations")
        protected List<DrugObservation> drugObservations;

        @SerializedName("HomelyRemedies")
        protected List<HomelyRemedy> homelyRemedies;

        @SerializedName("MedicationAdministrations")
        protected List<MedicationAdministration> medicationAdministrations;

        @SerializedName("MedicationStocks")
        protected List<MedicationStock> medicationStocks;

        @SerializedName("NotGivenReasons")
        protected List<NotGivenReason> notGivenReasons;

        @SerializedName("Observations")
        protected List<PatientObservation> patientObservations;

        @SerializedName("ObservationTypes")
        protected List<PatientObservationType> observationTypes;

        /**
         * A single object rather than a list, so getTotalCount gives it no count.
         */
        @SerializedName("Organisation")
        protected Organisation organisation;

        @SerializedName("OrganisationLocations")
        protected List<OrganisationLocation> organisationLocations;

        @SerializedName("PackagedItemsList")
        protected List<PackagedItem> packagedItems;

        @SerializedName("Patients")
        protected List<Patient> patients;

        @SerializedName("PatientActiveStatusList")
        protected List<PatientStatus> patientStatuses;

        @SerializedName("PatientAllergies")
        protected List<PatientAllergy> patientAllergies;

        @SerializedName("PatientConditions")
        protected List<PatientCondition> patientConditions;

        @SerializedName("UserProfessionals")
        protected List<Professional> userProfessionals;

        @SerializedName("RepeatMeds")
        protected List<RepeatMedication> repeatMedications;

        @SerializedName("RepeatMedSchedules")
        protected List<RepeatMedicationSchedule> repeatMedSchedules;

        @SerializedName("RepeatMedTemps")
        protected List<RepeatMedicationTemp> repeatMedTemps;

        @SerializedName("RepeatMedTimes")
        protected List<RepeatMedicationTime> repeatMedTimes;

        @SerializedName("FaxBackTypes")
        protected List<FaxBackType> faxBackTypes;

        @SerializedName("StockReturnReasons")
        protected List<StockReturnReason> stockReturnReasons;

        @SerializedName("PcsOrderItems")
        protected List<OrderItem> orderItems;

        @SerializedName("PcsOrderItemStatusList")
        protected List<OrderItemStatus> orderItemStatuses;

        @SerializedName("PendingDispenses")
        private List<PendingDispense> pendingDispenses;

        @SerializedName("PendingOwings")
        private List<PendingOwing> pendingOwings;

        @SerializedName("RxRequests")
        protected List<RxRequest> rxRequests;

        @SerializedName("Prescribers")
        protected List<Prescriber> prescribers;

        @SerializedName("MedicationStockReturns")
        protected List<MedicationStockReturn> medicationStockReturns;

        @SerializedName("StockCollections")
        protected List<StockCollection> stockCollections;

        @SerializedName("StockCollectionItems")
        protected List<StockCollectionItem> stockCollectionItems;

        @SerializedName("IgnoredLowStocks")
        protected List<IgnoredLowStock> ignoredLowStocks;

        @SerializedName("MedicationMissings")
        protected List<MedicationMissing> medicationMissings;

        @SerializedName("Surveys")
        protected List<Survey> surveys;

        @SerializedName("PatientAbsences")
        protected List<PatientAbsence> patientAbsences;

        /**
         * Kept in its JSON form; getSurveyTemplates turns each entry into a SurveyTemplate only
         * when called.
         */
        @SerializedName("SurveyTemplates")
        protected List<SurveyTemplateJson> surveyTemplates;

        @SerializedName("UserNotifications")
        protected List<UserNotification> userNotifications;

        @SerializedName("UserProfessionalAccess")
        protected List<ProfessionalAccess> userProfessionalAccess;

        @SerializedName("Changes")
        protected List<DrugChange> drugChanges;

        /**
         * Adds up the list sizes, treating absent lists as zero, and the result is the same for
         * both payload blocks. The organisation object and the surveyTemplates list are not part
         * of the sum. For example, patients with 3 entries and surveys with 1, with all others
         * absent, give 4.
         */
        public long getTotalCount() {
            long total = 0;

            total += countItems(drugFormulations);
            total += countItems(clinicalNotes);
            total += countItems(clinicalNoteStatuses);
            total += countItems(drugClinicals);
            total += countItems(drugObservations);
            total += countItems(homelyRemedies);
            total += countItems(medicationAdministrations);
            total += countItems(medicationStocks);
            total += countItems(notGivenReasons);
            total += countItems(patientObservations);
            total += countItems(observationTypes);
            total += countItems(organisationLocations);
            total += countItems(packagedItems);
            total += countItems(patients);
            total += countItems(patientStatuses);
            total += countItems(patientAllergies);
            total += countItems(patientConditions);
            total += countItems(userProfessionals);
            total += countItems(repeatMedications);
            total += countItems(repeatMedSchedules);
            total += countItems(repeatMedTemps);
            total += countItems(repeatMedTimes);
            total += countItems(faxBackTypes);
            total += countItems(stockReturnReasons);
            total += countItems(pendingDispenses);
            total += countItems(pendingOwings);
            total += countItems(orderItems);
            total += countItems(rxRequests);
            total += countItems(prescribers);
            total += countItems(medicationMissings);
            total += countItems(orderItemStatuses);
            total += countItems(medicationStockReturns);
            total += countItems(stockCollections);
            total += countItems(stockCollectionItems);
            total += countItems(ignoredLowStocks);
            total += countItems(surveys);
            total += countItems(userNotifications);
            total += countItems(patientAbsences);
            total += countItems(userProfessionalAccess);
            total += countItems(drugChanges);

            return total;
        }

        /**
         * Null means the JSON key was absent, which counts as zero items instead of failing.
         */
        private long countItems(List<?> items) {
            if (items == null) return 0;

            return items.size();
        }

        public List<DrugFormulation> getDrugFormulations() {
            return drugFormulations;
        }

        public List<ClinicalNote> getClinicalNotes() {
            return clinicalNotes;
        }

        public List<ClinicalNoteStatus> getClinicalNoteStatuses() {
            return clinicalNoteStatuses;
        }

        public List<DrugClinical> getDrugClinicals() {
            return drugClinicals;
        }

        public List<DrugObservation> getDrugObservations() {
            return drugObservations;
        }

        public List<HomelyRemedy> getHomelyRemedies() {

            // Starts empty, so callers get an empty list rather than null when HomelyRemedies was
            // absent.
            List<HomelyRemedy> items = new ArrayList<>();
            if (homelyRemedies != null) {
                for (HomelyRemedy item: homelyRemedies) {
                    // Each call runs the conversion over every item again and builds a new list.
                    // The other converting getters below behave the same way.
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<MedicationAdministration> getMedicationAdministrations() {
            return medicationAdministrations;
        }

        public List<MedicationStock> getMedicationStocks() {
            List<MedicationStock> items = new ArrayList<>();
            if (medicationStocks != null) {
                for (MedicationStock item : medicationStocks) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }

            return items;
        }

        public List<NotGivenReason> getNotGivenReasons() {
            return notGivenReasons;
        }

        public List<PatientObservation> getPatientObservations() {
            List<PatientObservation> items = new ArrayList<>();
            if (patientObservations != null) {
                for (PatientObservation item : patientObservations) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<PatientObservationType> getObservationTypes() {
            return observationTypes;
        }

        /**
         * Returned as is and may be null, like the other plain getters.
         */
        public Organisation getOrganisation() {
            return organisation;
        }

        public List<OrganisationLocation> getOrganisationLocations() {
            return organisationLocations;
        }

        public List<PackagedItem> getPackagedItems() {
            List<PackagedItem> items = new ArrayList<>();
            if (packagedItems != null) {
                for (PackagedItem item : packagedItems) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<Patient> getPatients() {
            List<Patient> items = new ArrayList<>();
            if (patients != null) {
                for (Patient item : patients) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<PatientStatus> getPatientStatuses() {
            return patientStatuses;
        }

        public List<PatientAllergy> getPatientAllergies() {
            return patientAllergies;
        }

        public List<PatientCondition> getPatientConditions() {
            return patientConditions;
        }

        public List<Professional> getUserProfessionals() {
            return userProfessionals;
        }

        public List<ProfessionalAccess> getUserProfessionalAccess() {
            return userProfessionalAccess;
        }

        /**
         * A converting getter, so the list holds each item's convertJsonReadyForDatabase result
         * instead of the parsed item.
         */
        public List<RepeatMedication> getRepeatMedications() {
            List<RepeatMedication> items = new ArrayList<>();
            if (repeatMedications != null) {
                for (RepeatMedication item : repeatMedications) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<RepeatMedicationSchedule> getRepeatMedSchedules() {
            return repeatMedSchedules;
        }

        public List<RepeatMedicationTemp> getRepeatMedTemps() {
            List<RepeatMedicationTemp> items = new ArrayList<>();
            if (repeatMedTemps != null) {
                for (RepeatMedicationTemp item : repeatMedTemps) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<RepeatMedicationTime> getRepeatMedTimes() {
            List<RepeatMedicationTime> items = new ArrayList<>();
            if (repeatMedTimes != null) {
                for (RepeatMedicationTime item : repeatMedTimes) {
                    items.add(item.convertJsonReadyForDatabase());
                }
            }
            return items;
        }

        public List<FaxBackType> getFaxBackTypes() {
            return faxBackTypes;
        }

        public List<StockReturnReason> getStockReturnReasons() {
            return stockReturnReasons;
        }

        public List<OrderItem> getOrderItems() {
            return orderItems;
        }

        public List<OrderItemStatus> getOrderItemStatuses() {
            return orderItemStatuses;
        }

        /**
         * A plain getter; null when PendingDispenses was missing from the reply.
         */
        public List<PendingDispense> getPendingDispenses() {
            return pendingDispenses;
        }

        public List<PendingOwing> getPendingOwings() {
            return pendingOwings;
        }

        public List<RxRequest> getRxRequests() {
            return rxRequests;
        }

        public List<Prescriber> getPrescribers() { return prescribers; }

        public List<MedicationStockReturn> getMedicationStockReturns() { return medicationStockReturns; }

        public List<StockCollection> getStockCollections() { return stockCollections; }

        public List<IgnoredLowStock> getIgnoredLowStocks() { return ignoredLowStocks; }
        
        public List<StockCollectionItem> getStockCollectionItems() { return stockCollectionItems; }

        /**
         * Follows the same converting pattern and gives an empty list when MedicationMissings was
         * absent.
         */
        public List<MedicationMissing> getMedicationMissings() {
            List<MedicationMissing> medMiss = new ArrayList<>();

            if (medicationMissings != null) {
                for (MedicationMissing item : medicationMissings) {
                    medMiss.add(item.convertJsonReadyForDatabase());
                }
            }

            return medMiss;
        }

        /**
         * Each survey is converted before it is returned, and the result is never null.
         */
        public List<Survey> getSurveys() {
            List<Survey> surveyList = new ArrayList<>();

            if (surveys != null) {
                for (Survey item : surveys) {
                    surveyList.add(item.convertJsonReadyForDatabase());
                }
            }

            return surveyList;
        }

        public List<PatientAbsence> getPatientAbsences() {
            return patientAbsences;
        }

        /**
         * Entries with a null template XML are skipped. Each remaining entry is Base64-decoded
         * without line wrapping, turned into text with the default charset and parsed by Simple
         * XML's Persister into a SurveyTemplate. A decode or parse failure on any entry
         * propagates, so no list comes back, not even for entries already parsed.
         */
        public List<SurveyTemplate> getSurveyTemplates() throws Exception {
            List<SurveyTemplate> templateList = new ArrayList<>();

            if (surveyTemplates == null) return templateList;

            // One Persister is reused for every entry in the loop.
            Serializer xmlSerializer = new Persister();
            for (SurveyTemplateJson templateJson : surveyTemplates) {
                if (templateJson.getTemplateXml() == null) continue;

                SurveyTemplate template = xmlSerializer.read(SurveyTemplate.class,
                        new String(Base64.decode(templateJson.getTemplateXml().getBytes(), Base64.NO_WRAP)));
                // The id is taken from the JSON wrapper, not from the decoded XML.
                template.setId(templateJson.getSurveyTemplateId());
                // Copies the questions read from the XML into the template's questions property
                // before it is added.
                template.setQuestions(template.getQuestionsXml());

                templateList.add(template);
            }

            return templateList;
        }

        public List<UserNotification> getUserNotifications() {
            return userNotifications;
        }

        /**
         * A plain getter; null when the Changes key was missing.
         */
        public List<DrugChange> getDrugChanges() {
            return drugChanges;
        }
    }
}
