/*
 * Describes one question of a survey template: its label, its type, a pipe-separated option
 * string, a default option and a mandatory flag. It is mapped to tblSurveyQuestion, where the
 * SurveyTemplateID column points to the owning template, and to a SurveyQuestion XML element.
 * Questions parsed from template XML can be saved as rows once SurveyTemplate.setQuestions has
 * linked them to a template.
 */
package com.dorrevik.pcs.model.transactional;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@DatabaseTable(tableName = "tblSurveyQuestion")
@Root(name = "SurveyQuestion")
public class SurveyQuestion {
    public static final String COLUMN_ID = "QuestionID";
    public static final String COLUMN_SURVEY_ID = "SurveyTemplateID";
    public static final String COLUMN_LABEL = "Label";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_OPTIONS = "Options";
    public static final String COLUMN_DEFAULT = "DefaultOption";
    public static final String COLUMN_MANDATORY = "Mandatory";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @Element(name = "QuestionID")
    private String id = UUID.randomUUID().toString();
    /**
     * ORMLite alone uses this foreign link; without auto-refresh, a loaded question's template
     * holds just its ID.
     */
    @DatabaseField(columnName = COLUMN_SURVEY_ID, foreign = true, foreignAutoRefresh = false)
    private transient SurveyTemplate surveyTemplate;
    /**
     * Has no ORMLite or Simple XML annotation, so it lives only in memory and is filled by the
     * constructor and setSurveyTemplate.
     */
    private String surveyTemplateId;
    @DatabaseField(columnName = COLUMN_LABEL)
    @Element(name = "Label")
    private String label;
    @DatabaseField(columnName = COLUMN_TYPE)
    @Element(name = "Type")
    private String type;
    @DatabaseField(columnName = COLUMN_OPTIONS)
    @Element(name = "Options", required = false)
    private String options;
    @DatabaseField(columnName = COLUMN_DEFAULT)
    @Element(name = "DefaultOption", required = false)
    private String defaultOption;
    @DatabaseField(columnName = COLUMN_MANDATORY)
    @Element(name = "Mandatory")
    private boolean mandatory;

    public SurveyQuestion() {
    }

    /**
     * The template must not be null, because its ID is read at once.
     */
    public SurveyQuestion(SurveyTemplate surveyTemplate, String label, String type, String options, String defaultOption, boolean mandatory) {
        this.surveyTemplate = surveyTemplate;
        this.surveyTemplateId = surveyTemplate.getId();
        this.label = label;
        this.type = type;
        this.options = options;
        this.defaultOption = defaultOption;
        this.mandatory = mandatory;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * Splits the stored string on a literal pipe and returns a fresh list on each call. For
     * example, "Yes|No|Unsure" gives three entries and a null string gives an empty list. An empty
     * string gives one empty entry, and trailing empty pieces, as in "Yes|No|", are dropped.
     */
    public List<String> getOptions() {
        List<String> optionList = new ArrayList<>();
        if (this.options != null) {
            String[] options = this.options.split("\\|");
            if (options != null) {
                for (String option : options) {
                    optionList.add(option);
                }
            }
        }
        return optionList;
    }

    public String getDefaultOption() {
        return defaultOption;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setSurveyTemplate(SurveyTemplate surveyTemplate) {
        this.surveyTemplate = surveyTemplate;
        this.surveyTemplateId = surveyTemplate.getId();
    }
}
