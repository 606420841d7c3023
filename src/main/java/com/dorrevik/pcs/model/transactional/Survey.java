/*
 * Holds one survey for a patient, stored in tblSurvey and exchanged as JSON. The template link
 * exists in two forms: ORMLite writes the foreign SurveyTemplate object's ID to the
 * SurveyTemplateID column, while Gson sees only the plain surveyTemplateId string. So
 * convertForJson must run before serialising, and convertForDatabase must run after deserialising
 * and before saving. The setCompleted overload that takes answers marks the survey done and packs
 * the answer list into one Base64 string of XML.
 */
package com.dorrevik.pcs.model.transactional;

import android.util.Base64;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@DatabaseTable(tableName = "tblSurvey")
public class Survey {
    public static final String COLUMN_SURVEY_ID = "SurveyID";
    public static final String COLUMN_TEMPLATE_ID = "SurveyTemplateID";
    public static final String COLUMN_ANSWERS = "SurveyAnswers";
    public static final String COLUMN_PATIENT_ID = "PatientID";
    public static final String COLUMN_PROFESSIONAL_ID = "ProfessionalID";
    public static final String COLUMN_COMPLETED = "Completed";
    public static final String COLUMN_COMPLETED_DATE = "CompletedDate";
    public static final String COLUMN_COMPLETED_BY_PROFESSIONAL_ID = "CompletedBy";

    @SerializedName(value = COLUMN_SURVEY_ID)
    @DatabaseField(columnName = COLUMN_SURVEY_ID, id = true)
    private String id = UUID.randomUUID().toString();
    /**
     * With canBeNull=false, a Survey cannot be written while this is null, and foreignAutoRefresh
     * makes ORMLite load the full template row whenever a survey is read.
     */
    @DatabaseField(columnName = COLUMN_TEMPLATE_ID, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private transient SurveyTemplate surveyTemplate;
    //The template object is transient, so JSON carries only its ID
    @SerializedName(value = COLUMN_TEMPLATE_ID)
    private String surveyTemplateId;
    @SerializedName(value = COLUMN_ANSWERS)
    @DatabaseField(columnName = "SurveyAnswers")
    private String answers;
    @SerializedName(value = COLUMN_PATIENT_ID)
    @DatabaseField(columnName = "PatientID")
    private String patientGuId;
    @SerializedName(value = COLUMN_PROFESSIONAL_ID)
    @DatabaseField(columnName = "ProfessionalID")
    private int professionalId;

    @SerializedName(value = COLUMN_COMPLETED)
    @DatabaseField(columnName = COLUMN_COMPLETED)
    private boolean completed;
    @SerializedName(value = COLUMN_COMPLETED_DATE)
    @DatabaseField(columnName = COLUMN_COMPLETED_DATE, dataType = DataType.DATE)
    private Date completedDate;
    @SerializedName(value = COLUMN_COMPLETED_BY_PROFESSIONAL_ID)
    @DatabaseField(columnName = COLUMN_COMPLETED_BY_PROFESSIONAL_ID)
    private int completedByProfessionalId;

    /**
     * Delegates to convertForJson and returns the same instance.
     */
    public Survey convertDatabaseReadyForJson() {
        return convertForJson();
    }

    public Survey convertJsonReadyForDatabase() {
        return convertForDatabase();
    }

    public String getId() {
        return id;
    }

    public SurveyTemplate getSurveyTemplate() {
        return surveyTemplate;
    }

    public String getPatientGuId() {
        return patientGuId;
    }

    public int getProfessionalId() {
        return professionalId;
    }

    public void setSurveyTemplate(SurveyTemplate surveyTemplate) {
        this.surveyTemplate = surveyTemplate;
    }

    public void setSurveyTemplateId(String surveyTemplateId) {
        this.surveyTemplateId = surveyTemplateId;
    }

    public void setProfessionalId(int professionalId) {
        this.professionalId = professionalId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public void setCompletedByProfessionalId(int completedByProfessionalId) {
        this.completedByProfessionalId = completedByProfessionalId;
    }

    /**
     * The three completion fields are set first, so they change even when the answer list is null,
     * empty or fails to serialise; in those cases the answers field keeps its previous value and
     * only a log entry records the failure.
     */
    public void setCompleted(int completedByProfessionalId, Date completedDate, ArrayList<SurveyAnswer> answers) {
        this.completed = true;
        this.completedDate = completedDate;
        this.completedByProfessionalId = completedByProfessionalId;

        //Convert the answers into XML
        if (answers != null && !answers.isEmpty()) {
            try {
                Serializer serializer = new Persister();
                StringWriter xml = new StringWriter();
                SurveyAnswerList answerList = new SurveyAnswerList();
                answerList.setAnswers(answers);
                serializer.write(answerList, xml);
                // The answer list is written with Simple XML and the bytes are Base64-encoded;
                // flag 2 is Base64.NO_WRAP, so the result has no line breaks and fits one column
                // and one JSON string.
                this.answers = Base64.encodeToString(xml.toString().getBytes(), 2);
            } catch (Exception e) {
                Log.e("Invatech", "Failed to convert survey answers to XML");
            }
        }
    }

    /**
     * Copies the ID from the loaded template into surveyTemplateId so Gson emits it; with no
     * template the field keeps any earlier value.
     */
    public Survey convertForJson() {
        if (surveyTemplate != null) {
            surveyTemplateId = surveyTemplate.getId();
        }

        return this;
    }

    /**
     * Replaces the template with a stub that carries only the ID, which is all ORMLite needs to
     * fill the foreign column; the stub has no title or questions, so code that reads them must
     * reload the template. With a null ID the current template object is kept.
     */
    public Survey convertForDatabase() {
        if (surveyTemplateId != null) {
            surveyTemplate = new SurveyTemplate(surveyTemplateId);
        }

        return this;
    }
}
