/*
 * Represents one answered question, mapped both to tblSurveyAnswer through ORMLite and to a
 * SurveyAnswer XML element through Simple XML. Only the question, the question ID and the answer
 * take part in the XML, which is the form Survey packs into its Base64 answers string.
 */
package com.dorrevik.pcs.model.transactional;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@DatabaseTable(tableName = "tblSurveyAnswer")
@Root(name = "SurveyAnswer")
public class SurveyAnswer {
    public static final String COLUMN_ID = "AnswerID";
    public static final String COLUMN_SURVEY_ID = "SurveyID";
    public static final String COLUMN_QUESTION_ID = "QuestionId";
    public static final String COLUMN_QUESTION = "Question";
    public static final String COLUMN_ANSWER = "Answer";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = UUID.randomUUID().toString();
    /**
     * Without auto-refresh, an answer read from the database holds a Survey with only its ID set.
     */
    @DatabaseField(columnName = COLUMN_SURVEY_ID, foreign = true, foreignAutoRefresh = false)
    private transient Survey survey;

    /**
     * With required=false an element may be missing from the XML, and the field is then left null
     * instead of the read failing.
     */
    @DatabaseField(columnName = COLUMN_QUESTION)
    @Element(name = COLUMN_QUESTION, required = false)
    private String question;
    @DatabaseField(columnName = COLUMN_QUESTION_ID)
    @Element(name = COLUMN_QUESTION_ID, required = false)
    private String questionId;
    @DatabaseField(columnName = COLUMN_ANSWER)
    @Element(name = COLUMN_ANSWER, required = false)
    private String answer;

    public SurveyAnswer() {
    }

    public SurveyAnswer(String question, String questionId, String answer, Survey survey) {
        this.question = question;
        this.questionId = questionId;
        this.answer = answer;
        this.survey = survey;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
