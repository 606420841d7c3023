/*
 * Stores one change made to a repeat medication as a chart note, with its time, the professional
 * who made it and the changed attributes flattened into a single text column. OrmLite maps it to
 * tblMarDrugChange and Gson to JSON. The full constructor does the flattening from a list of audit
 * items. The no-argument constructor only sets a random key and the current time.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The audit items of a RepeatMedication change are joined into a friendly string: changes.
 */
@DatabaseTable(tableName = "tblMarDrugChange")
public class MarDrugChange implements Serializable {
    public static final String COLUMN_ID = "MarDrugChangeID";
    public static final String COLUMN_REPEAT_MEDICATION_ID = "RepeatMedGUID";
    public static final String COLUMN_CREATED_ON = "CreatedOn";
    public static final String COLUMN_PROFESSIONAL_NAME = "ProfessionalName";
    public static final String COLUMN_CHANGES = "DrugChanges";

    @SerializedName(value = COLUMN_ID)
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id;

    @SerializedName(value = COLUMN_CREATED_ON)
    @DatabaseField(columnName = COLUMN_CREATED_ON, dataType = DataType.DATE)
    private Date createdOn;

    @SerializedName(value = COLUMN_REPEAT_MEDICATION_ID)
    @DatabaseField(columnName = COLUMN_REPEAT_MEDICATION_ID, canBeNull = true, index = true)
    private String repeatMedicationId;

    @SerializedName(value = COLUMN_PROFESSIONAL_NAME)
    @DatabaseField(columnName = COLUMN_PROFESSIONAL_NAME)
    private String professionalName;

    @SerializedName(value = COLUMN_CHANGES)
    @DatabaseField(columnName = COLUMN_CHANGES)
    private String changes;

    public MarDrugChange() {
        this.id = UUID.randomUUID().toString();
        this.createdOn = new Date();
    }

    public MarDrugChange(String repeatMedicationId, Date createdOn, List<RepeatMedicationAuditItem> changes, String professionalName) {
        this.id = UUID.randomUUID().toString();
        this.repeatMedicationId = repeatMedicationId;
        // The creation time comes from the caller, not the clock, unlike the no-argument
        // constructor.
        this.createdOn = createdOn;
        this.professionalName = professionalName;

        // A null list leaves changes null, while an empty list yields an empty string.
        if (changes != null) {
            StringBuilder sb = new StringBuilder();
            for (RepeatMedicationAuditItem item : changes) {
                // The separator goes only before the second and later items, so two items give
                // Dose: 1 -> 2, a line break, then Time: 08:00 -> 09:00, with no trailing line
                // break.
                if (sb.length() > 0)
                    sb.append("\n");
                sb.append(item.getAttribute());
                sb.append(": ");
                sb.append(item.getFromValue());
                sb.append(" -> ");
                sb.append(item.getToValue());
            }
            this.changes = sb.toString();
        }
    }  

    public Date getCreatedOn() {
        return createdOn;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public String getChanges() {
        return changes;
    }
}
