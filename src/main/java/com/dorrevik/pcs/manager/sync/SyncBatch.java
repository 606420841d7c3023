/*
 * Builds one JSON upload body with two sections, NewItems and Amendments, each a group of named
 * lists of model records. The outer constructor creates both sections, and each section's
 * constructor starts every list empty, so a list that is never filled is still serialized as an
 * empty array. Callers fill the lists in two ways. The add methods append whatever each record's
 * convertDatabaseReadyForJson() returns and build up over repeated calls, while the set methods
 * swap in the caller's own list unconverted. The sections have no getters of their own, so their
 * contents are read only by serialization.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.lookup.OrganisationLocation;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.Patient;
import com.dorrevik.pcs.model.lookup.PatientAllergy;
import com.dorrevik.pcs.model.lookup.PatientCondition;
import com.dorrevik.pcs.model.lookup.PatientObservation;
import com.dorrevik.pcs.model.lookup.Professional;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.lookup.RepeatMedicationSchedule;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTemp;
import com.dorrevik.pcs.model.lookup.RepeatMedicationTime;
import com.dorrevik.pcs.model.lookup.RxRequest;
import com.dorrevik.pcs.model.lookup.UserNotification;
import com.dorrevik.pcs.model.transactional.ClinicalNote;
import com.dorrevik.pcs.model.transactional.FaxBack;
import com.dorrevik.pcs.model.transactional.IgnoredLowStock;
import com.dorrevik.pcs.model.transactional.LowStockAction;
import com.dorrevik.pcs.model.transactional.ManualStockReturn;
import com.dorrevik.pcs.model.transactional.MedicationAdministration;
import com.dorrevik.pcs.model.transactional.MedicationMissing;
import com.dorrevik.pcs.model.transactional.MedicationPaper;
import com.dorrevik.pcs.model.transactional.MedicationStock;
import com.dorrevik.pcs.model.transactional.MedicationStockReturn;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.dorrevik.pcs.model.transactional.PatientAbsence;
import com.dorrevik.pcs.model.transactional.PatientAudit;
import com.dorrevik.pcs.model.transactional.PatientAuditItem;
import com.dorrevik.pcs.model.transactional.ProfessionalAudit;
import com.dorrevik.pcs.model.transactional.ProfessionalSession;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAudit;
import com.dorrevik.pcs.model.transactional.RepeatMedicationAuditItem;
import com.dorrevik.pcs.model.transactional.ScanError;
import com.dorrevik.pcs.model.transactional.StockCollection;
import com.dorrevik.pcs.model.transactional.StockCollectionItem;
import com.dorrevik.pcs.model.transactional.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level upload object whose two fields become the JSON keys NewItems and Amendments. The
 * getters hand out the section objects themselves, so callers fill them in place.
 */
public class SyncBatch {

	@SerializedName(value = "NewItems")
	private NewItems newItems;
	@SerializedName(value = "Amendments")
	private Amendments amendments;
	
	//Constructors
	public SyncBatch() {
		// Both sections are created here, so a freshly built batch returns non-null sections from
		// both getters and callers can start adding straight away.
		this.newItems = new NewItems();
		this.amendments = new Amendments();
	}

	//Getters
	public NewItems getNewItems() { return newItems; }
	public Amendments getAmendments() { return amendments; }

	/**
	 * Section serialized under NewItems, with thirty lists, one per record type. As a non-static
	 * inner class it is always created through an enclosing SyncBatch, which is what the outer
	 * constructor does.
	 */
	public class NewItems {

		@SerializedName(value = "MedicationStocks")
		private List<MedicationStock> medicationStocks;
		@SerializedName(value = "MedicationAdministrations")
		private List<MedicationAdministration> medicationAdministrations;
		@SerializedName(value = "ClinicalNotes")
		private List<ClinicalNote> clinicalNotes;
		@SerializedName(value = "FaxBacks")
		private List<FaxBack> faxBacks;
		@SerializedName(value = "ScanErrors")
		private List<ScanError> scanErrors;
		@SerializedName(value = "Observations")
		private List<PatientObservation> observations;
		@SerializedName(value = "PcsOrderItems")
		private List<OrderItem> pcsOrderItems;
		@SerializedName(value = "IgnoredLowStocks")
		private List<IgnoredLowStock> ignoredLowStocks;
		@SerializedName(value = "RxRequests")
		private List<RxRequest> rxRequests;
		@SerializedName(value = "ManualStockReturns")
		private List<ManualStockReturn> manualStockReturns;
		/**
		 * The JSON key is the singular LowStockAction although the field holds a list. Only the
		 * serialized name reaches the JSON, so renaming the field changes nothing in the output,
		 * but editing the key does.
		 */
		@SerializedName(value = "LowStockAction")
		private List<LowStockAction> lowStockActions;
		@SerializedName(value = "Patients")
		private List<Patient> patients;
		@SerializedName(value = "PatientAllergies")
		private List<PatientAllergy> patientAllergies;
		@SerializedName(value = "PatientConditions")
		private List<PatientCondition> patientConditions;
		@SerializedName(value = "PatientAudits")
		private List<PatientAudit> patientAudits;
		@SerializedName(value = "PatientAuditItems")
		private List<PatientAuditItem> patientAuditItems;
		@SerializedName(value = "RepeatMedAudits")
		private List<RepeatMedicationAudit> repeatMedicationAudits;
		@SerializedName(value = "RepeatMedAuditItems")
		private List<RepeatMedicationAuditItem> repeatMedicationAuditItems;
		@SerializedName(value = "RepeatMeds")
		private List<RepeatMedication> repeatMedications;
		@SerializedName(value = "RepeatMedTemps")
		private List<RepeatMedicationTemp> repeatMedicationTemps;
		@SerializedName(value = "RepeatMedSchedules")
		private List<RepeatMedicationSchedule> repeatMedicationSchedules;
		@SerializedName(value = "RepeatMedTimes")
		private List<RepeatMedicationTime> repeatMedicationTimes;
		@SerializedName(value = "MedicationPapers")
		private List<MedicationPaper> medicationPapers;
		@SerializedName(value = "MedicationStockReturns")
		private List<MedicationStockReturn> medicationStockReturns;
		@SerializedName(value = "StockCollections")
		private List<StockCollection> stockCollections;
		@SerializedName(value = "StockCollectionItems")
		private List<StockCollectionItem> stockCollectionItems;
		/**
		 * These last four lists are protected rather than private, so classes in this package can
		 * reach them directly. Gson maps them exactly like the private ones.
		 */
		@SerializedName(value = "MedicationMissings")
		protected List<MedicationMissing> medicationMissings;
		@SerializedName(value = "PatientAbsences")
		protected List<PatientAbsence> patientAbsences;
		@SerializedName(value = "ProfessionalAudits")
		protected List<ProfessionalAudit> professionalAudits;
		@SerializedName(value = "ProfessionalSessions")
		protected List<ProfessionalSession> professionalSessions;

		//Constructors
		public NewItems() {
			this.medicationStocks = new ArrayList<>();
			this.medicationAdministrations = new ArrayList<>();
			this.clinicalNotes = new ArrayList<>();
			this.faxBacks = new ArrayList<>();
			this.scanErrors = new ArrayList<>();
			this.observations = new ArrayList<>();
			this.pcsOrderItems = new ArrayList<>();
			this.ignoredLowStocks = new ArrayList<>();
			this.rxRequests = new ArrayList<>();
			this.manualStockReturns = new ArrayList<>();
			this.lowStockActions = new ArrayList<>();
			this.patients = new ArrayList<>();
			this.patientAllergies = new ArrayList<>();
			this.patientConditions = new ArrayList<>();
			this.patientAudits = new ArrayList<>();
			this.patientAuditItems = new ArrayList<>();
			this.repeatMedicationAudits = new ArrayList<>();
			this.repeatMedicationAuditItems = new ArrayList<>();
			this.repeatMedications = new ArrayList<>();
			this.repeatMedicationTemps = new ArrayList<>();
			this.repeatMedicationSchedules = new ArrayList<>();
			this.repeatMedicationTimes = new ArrayList<>();
			this.medicationPapers = new ArrayList<>();
			this.medicationStockReturns = new ArrayList<>();
			this.stockCollections = new ArrayList<>();
			this.stockCollectionItems = new ArrayList<>();
			this.medicationMissings = new ArrayList<>();
			this.patientAbsences = new ArrayList<>();
			this.professionalAudits = new ArrayList<>();
			this.professionalSessions = new ArrayList<>();
		}

		//Setters
		public void addMedicationStocks(List<MedicationStock> rxRequests) {
			if(rxRequests != null) {
				for (MedicationStock medicationStock : rxRequests) {
					this.medicationStocks.add(medicationStock.convertDatabaseReadyForJson());
				}
			}
		}

		/**
		 * Stores the caller's list itself, with no conversion, replacing what was there. Later
		 * changes to that list still show in the batch, and a second call discards the first list
		 * entirely.
		 */
		public void setMedicationAdministrations(List<MedicationAdministration> medicationAdministrations) {
			this.medicationAdministrations = medicationAdministrations;
		}

		public void setClinicalNotes(List<ClinicalNote> clinicalNotes) {
			this.clinicalNotes = clinicalNotes;
		}

		public void setFaxBacks(List<FaxBack> faxBacks) {
			this.faxBacks = faxBacks;
		}

		public void setScanErrors(List<ScanError> scanErrors) {
			this.scanErrors = scanErrors;
		}

		/**
		 * Follows the same accumulate-and-convert rule as addMedicationStocks: entries from
		 * earlier calls stay, and each new observation goes in as its converted form.
		 */
		public void addObservations(List<PatientObservation> observations) {
			if(observations != null) {
				for (PatientObservation patientObservation : observations) {
					this.observations.add(patientObservation.convertDatabaseReadyForJson());
				}
			}
		}

		public void setPcsOrderItems(List<OrderItem> pcsOrderItems) {
			this.pcsOrderItems = pcsOrderItems;
		}

		public void setIgnoredLowStocks(List<IgnoredLowStock> ignoredLowStocks) {
			this.ignoredLowStocks = ignoredLowStocks;
		}

		public void setRxRequests(List<RxRequest> rxRequests) {
			this.rxRequests = rxRequests;
		}

		public void setManualStockReturns(List<ManualStockReturn> manualStockReturns) {
			this.manualStockReturns = manualStockReturns;
		}

		public void setLowStockActions(List<LowStockAction> lowStockActions) {
			this.lowStockActions = lowStockActions;
		}

		/**
		 * Patients in this section are stored exactly as given, whereas Amendments.addPatients
		 * passes each one through convertDatabaseReadyForJson() first.
		 */
		public void setPatients(List<Patient> patients) {
			this.patients = patients;
		}

		public void setPatientAllergies(List<PatientAllergy> patientAllergies) {
			this.patientAllergies = patientAllergies;
		}

		public void setPatientConditions(List<PatientCondition> patientConditions) {
			this.patientConditions = patientConditions;
		}

		public void setPatientAudits(List<PatientAudit> patientAudits) {
			this.patientAudits = patientAudits;
		}

		public void setPatientAuditItems(List<PatientAuditItem> patientAuditItems) {
			this.patientAuditItems = patientAuditItems;
		}

		public void setRepeatMedicationAudits(List<RepeatMedicationAudit> repeatMedicationAudits) {
			this.repeatMedicationAudits = repeatMedicationAudits;
		}

		public void setRepeatMedicationAuditItems(List<RepeatMedicationAuditItem> repeatMedicationAuditItems) {
			this.repeatMedicationAuditItems = repeatMedicationAuditItems;
		}

		/**
		 * All four repeat-medication lists (medications, temps, schedules and times) are filled
		 * through converting add methods. Each can therefore be built up over several calls.
		 */
		public void addRepeatMedications(List<RepeatMedication> repeatMedications) {
			if(repeatMedications != null) {
				for (RepeatMedication repeatMedication : repeatMedications) {
					this.repeatMedications.add(repeatMedication.convertDatabaseReadyForJson());
				}
			}
		}

		public void addRepeatMedicationTemps(List<RepeatMedicationTemp> repeatMedicationTemps) {
			if(repeatMedicationTemps != null) {
				for (RepeatMedicationTemp repeatMedicationTemp : repeatMedicationTemps) {
					this.repeatMedicationTemps.add(repeatMedicationTemp.convertDatabaseReadyForJson());
				}
			}
		}

		public void addRepeatMedicationSchedules(List<RepeatMedicationSchedule> repeatMedicationSchedules) {
			if(repeatMedicationSchedules != null) {
				for (RepeatMedicationSchedule repeatMedicationSchedule : repeatMedicationSchedules) {
					this.repeatMedicationSchedules.add(repeatMedicationSchedule.convertDatabaseReadyForJson());
				}
			}
		}

		public void addRepeatMedicationTimes(List<RepeatMedicationTime> repeatMedicationTimes) {
			if(repeatMedicationTimes != null) {
				for (RepeatMedicationTime repeatMedicationTime : repeatMedicationTimes) {
					this.repeatMedicationTimes.add(repeatMedicationTime.convertDatabaseReadyForJson());
				}
			}
		}

		public void setMedicationStockReturns(List<MedicationStockReturn> medicationStockReturns) {
			this.medicationStockReturns = medicationStockReturns;
		}

		public void setStockCollections(List<StockCollection> stockCollections) {
			this.stockCollections = stockCollections;
		}

		public void setStockCollectionItems(List<StockCollectionItem> stockCollectionItems) {
			this.stockCollectionItems = stockCollectionItems;
		}

		public void setPatientAbsences(List<PatientAbsence> patientAbsences) {
			this.patientAbsences = patientAbsences;
		}

		/**
		 * Amendments has a method with the same behaviour. Each section writes only to its own
		 * list, so the section a caller chooses decides whether a record is sent under NewItems or
		 * Amendments.
		 */
		public void addMedicationMissings(List<MedicationMissing> medicationMissings) {
			if(medicationMissings != null) {
				for (MedicationMissing medicationMissing : medicationMissings) {
					this.medicationMissings.add(medicationMissing.convertDatabaseReadyForJson());
				}
			}
		}

		public void setProfessionalAudits(List<ProfessionalAudit> professionalAudits) {
			this.professionalAudits = professionalAudits;
		}

		public void setProfessionalSessions(List<ProfessionalSession> professionalSessions) {
			this.professionalSessions = professionalSessions;
		}

		public void setMedicationPapers(List<MedicationPaper> medicationPapers) {
			this.medicationPapers = medicationPapers;
		}
	}

	/**
	 * Section serialized under Amendments, with fifteen lists. Several hold the same record types
	 * as NewItems but are kept in separate lists with their own keys.
	 */
	public class Amendments {

		@SerializedName(value = "Patients")
		private List<Patient> patients;
		@SerializedName(value = "ClinicalNotes")
		private List<ClinicalNote> clinicalNotes;
		@SerializedName(value = "PackagedItems")
		private List<PackagedItem> packagedItems;
		@SerializedName(value = "RepeatMeds")
		private List<RepeatMedication> repeatMedications;
		@SerializedName(value = "UserProfessionals")
		private List<Professional> userProfessionals;
		@SerializedName(value = "MedicationAdministrations")
		private List<MedicationAdministration> medicationAdministrations;
		@SerializedName(value = "PcsOrderItems")
		private List<OrderItem> pcsOrderItems;
		@SerializedName(value = "OrganisationLocations")
		private List<OrganisationLocation> organisationLocations;
		@SerializedName(value = "PatientAllergies")
		private List<PatientAllergy> patientAllergies;
		/**
		 * This key is the singular PatientCondition, while NewItems uses PatientConditions. The
		 * two sections' keys are set independently, so changing one does not change the other.
		 */
		@SerializedName(value = "PatientCondition")
		private List<PatientCondition> patientConditions;
		@SerializedName(value = "MedicationMissings")
		protected List<MedicationMissing> medicationMissings;
		/**
		 * IgnoredLowStock is singular in the same way, unlike IgnoredLowStocks in NewItems.
		 */
		@SerializedName(value = "IgnoredLowStock")
		protected List<IgnoredLowStock> ignoredLowStocks;
		@SerializedName(value = "Surveys")
		protected List<Survey> surveys;
		@SerializedName(value = "UserNotifications")
		protected List<UserNotification> userNotifications;
		@SerializedName(value = "PatientAbsences")
		protected List<PatientAbsence> patientAbsences;

		//Constructors
		public Amendments() {
			this.patients = new ArrayList<>();
			this.clinicalNotes = new ArrayList<>();
			this.packagedItems = new ArrayList<>();
			this.repeatMedications = new ArrayList<>();
			this.userProfessionals = new ArrayList<>();
			this.medicationAdministrations = new ArrayList<>();
			this.pcsOrderItems = new ArrayList<>();
			this.organisationLocations = new ArrayList<>();
			this.patientAllergies = new ArrayList<>();
			this.patientConditions = new ArrayList<>();
			this.medicationMissings = new ArrayList<>();
			this.ignoredLowStocks = new ArrayList<>();
			this.surveys = new ArrayList<>();
			this.userNotifications = new ArrayList<>();
			this.patientAbsences = new ArrayList<>();
		}

		//Setters
		public void addPatients(List<Patient> rxRequests) {
			if(rxRequests != null) {
				for (Patient patient : rxRequests) {
					this.patients.add(patient.convertDatabaseReadyForJson());
				}
			}
		}

		public void setClinicalNotes(List<ClinicalNote> clinicalNotes) {
			this.clinicalNotes = clinicalNotes;
		}

		/**
		 * Packaged items appear only in this section. A null list is skipped, and every element
		 * must be non-null for its conversion call.
		 */
		public void addPackagedItems(List<PackagedItem> packagedItems) {
			if(packagedItems != null) {
				for (PackagedItem packagedItem : packagedItems) {
					this.packagedItems.add(packagedItem.convertDatabaseReadyForJson());
				}
			}
		}

		public void addRepeatMedications(List<RepeatMedication> repeatMedications) {
			if(repeatMedications != null) {
				for (RepeatMedication repeatMedication : repeatMedications) {
					this.repeatMedications.add(repeatMedication.convertDatabaseReadyForJson());
				}
			}
		}

		public void setUserProfessionals(List<Professional> userProfessionals) {
			this.userProfessionals = userProfessionals;
		}

		public void setMedicationAdministrations(List<MedicationAdministration> medicationAdministrations) {
			this.medicationAdministrations = medicationAdministrations;
		}

		public void setPcsOrderItems(List<OrderItem> pcsOrderItems) {
			this.pcsOrderItems = pcsOrderItems;
		}

		public void setOrganisationLocations(List<OrganisationLocation> organisationLocations) {
			this.organisationLocations = organisationLocations;
		}

		public void setPatientAllergies(List<PatientAllergy> patientAllergies) {
			this.patientAllergies = patientAllergies;
		}

		public void setPatientConditions(List<PatientCondition> patientConditions) {
			this.patientConditions = patientConditions;
		}

		/**
		 * Stores the list unconverted and replaces any earlier one, the same as
		 * NewItems.setIgnoredLowStocks.
		 */
		public void setIgnoredLowStocks(List<IgnoredLowStock> ignoredLowStocks) { this.ignoredLowStocks = ignoredLowStocks; }

		public void addMedicationMissings(List<MedicationMissing> medicationMissings) {
			if(medicationMissings != null) {
				for (MedicationMissing medicationMissing : medicationMissings) {
					this.medicationMissings.add(medicationMissing.convertDatabaseReadyForJson());
				}
			}
		}

		/**
		 * Surveys appear only in this section, and each is appended as its converted form, keeping
		 * entries from earlier calls.
		 */
		public void addSurveys(List<Survey> surveys) {
			if(surveys != null) {
				for (Survey survey : surveys) {
					this.surveys.add(survey.convertDatabaseReadyForJson());
				}
			}
		}

		/**
		 * Replaces the whole list. Notifications are not passed through any conversion before
		 * serialization.
		 */
		public void setUserNotifications(List<UserNotification> userNotifications) { this.userNotifications = userNotifications; }

		public void setPatientAbsences(List<PatientAbsence> patientAbsences) {
			this.patientAbsences = patientAbsences;
		}
	}
}
