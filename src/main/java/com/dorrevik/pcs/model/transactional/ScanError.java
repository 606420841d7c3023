/*
 * Records one scan error for a patient, of a type such as the two constants below, as an ORMLite
 * row in tblScanError that Gson can also write. The constructor captures the patient, the
 * professional, the scanned pack and barcode, the error type, the location and the last-given
 * date, and copies the professional into CreatedBy. scanDate and createdOn start at construction
 * time. setMedicationAdministrationId adds the administration link later, and setCreatedOn
 * replaces createdOn.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblScanError")
public class ScanError {

    /** ScanErrorTypeID of a barcode that matches no pack on the device. */
    public static final int TYPE_UNKNOWN_BARCODE = 1;
    /** ScanErrorTypeID of a pack of another resident's medicine scanned on a resident's medicines. */
    public static final int TYPE_WRONG_RESIDENT = 2;

    @SerializedName(value = "MedicationAdministrationID")
    @DatabaseField(columnName = "MedicationAdministrationID")
    private String medicationAdministrationId;

    /**
     * An Integer so it can be null. No constructor or setter here assigns it, so it gets a value
     * only from a loaded row or JSON; its JSON key and its column name differ.
     */
    @SerializedName(value = "SelectedRepeatMedGUID")
    @DatabaseField(columnName = "SelectedRepeatMedID")
    private Integer selectedRepeatMedId;

    @SerializedName(value = "ScanErrorID")
    @DatabaseField(columnName = "ScanErrorID", id = true)
    private String id = UUID.randomUUID().toString();

    @SerializedName(value = "ScanDate")
    @DatabaseField(columnName = "ScanDate", dataType = DataType.DATE)
    private Date scanDate = new Date();

    @SerializedName(value = "CreatedOn")
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    private Date createdOn = new Date();

    @SerializedName(value = "PatientGUID")
    @DatabaseField(columnName = "PatientGUID")
    private String patientGuId;

    @SerializedName(value = "ProfessionalID")
    @DatabaseField(columnName = "ProfessionalID")
    private int professionalId;

    @SerializedName(value = "ScannedBarcodeNo")
    @DatabaseField(columnName = "ScannedBarcodeNo")
    private String scannedBarcodeNo;

    /**
     * The JSON key ends in GUID while the column ends in ID; both map to this one string field.
     */
    @SerializedName(value = "ScannedRepeatMedGUID")
    @DatabaseField(columnName = "ScannedRepeatMedID")
    private String scannedRepeatMedId;

    @SerializedName(value = "ScanErrorTypeID")
    @DatabaseField(columnName = "ScanErrorTypeID")
    private int scanErrorType;

    @SerializedName(value = "CreatedBy")
    @DatabaseField(columnName = "CreatedBy")
    private int createdBy;

    @SerializedName(value = "OrganisationLocationID")
    @DatabaseField(columnName = "OrganisationLocationID")
    private int organisationLocationId;

    @SerializedName(value = "DateLastGiven")
    @DatabaseField(columnName = "DateLastGiven", dataType = DataType.DATE)
    private Date lastGiven;

    public ScanError() {

    }

    /**
     * Mind the argument order: scannedRepeatMedId comes before scannedBarcodeNo, and both are
     * strings, so swapped arguments still compile. scanErrorType takes any int;
     * TYPE_UNKNOWN_BARCODE is 1 and TYPE_WRONG_RESIDENT is 2.
     */
    public ScanError(String patientGuId, int professionalId, String scannedRepeatMedId, String scannedBarcodeNo, int scanErrorType, int organisationLocationId, Date lastGiven) {
        this.patientGuId = patientGuId;
        this.professionalId = professionalId;
        this.scannedBarcodeNo = scannedBarcodeNo;
        this.scannedRepeatMedId = scannedRepeatMedId;
        this.scanErrorType = scanErrorType;
        this.createdBy = professionalId;
        this.organisationLocationId = organisationLocationId;
        this.lastGiven = lastGiven;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setMedicationAdministrationId(String medicationAdministrationId) {
        this.medicationAdministrationId = medicationAdministrationId;
    }
}
