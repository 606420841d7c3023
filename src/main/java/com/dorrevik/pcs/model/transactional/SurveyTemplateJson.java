/*
 * A Gson-mapped pair of a template ID and a template string, which sits under the JSON key Survey;
 * the class has no database mapping.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;

public class SurveyTemplateJson {
    @SerializedName(value = SurveyTemplate.COLUMN_ID)
    private String surveyTemplateId;
    @SerializedName(value = "Survey")
    private String templateXml;

    public String getSurveyTemplateId() {
        return surveyTemplateId;
    }

    public void setSurveyTemplateId(String surveyTemplateId) {
        this.surveyTemplateId = surveyTemplateId;
    }

    public String getTemplateXml() {
        return templateXml;
    }

    public void setTemplateXml(String templateXml) {
        this.templateXml = templateXml;
    }
}
