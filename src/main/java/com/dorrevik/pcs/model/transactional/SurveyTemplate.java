/*
 * Holds a survey template made of an ID, a title and its questions. When Simple XML parses
 * template XML, the questions arrive in questionsXml; ORMLite reads them from tblSurveyQuestion
 * into questions. setQuestions moves a list into the ORMLite-side collection and points each
 * question back at this template.
 */
package com.dorrevik.pcs.model.transactional;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@DatabaseTable(tableName = "tblSurveyTemplate")
@Root(name = "SurveyTemplate")
public class SurveyTemplate {
    public static final String COLUMN_ID = "SurveyTemplateID";
    public static final String COLUMN_TITLE = "Title";
    public static final String COLUMN_QUESTIONS = "SurveyQuestions";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    @Element(name = COLUMN_ID)
    private String id = UUID.randomUUID().toString();
    @DatabaseField(columnName = COLUMN_TITLE)
    @Element(name = COLUMN_TITLE)
    private String title;
    //This is the portion that ORMLite uses when reading / writing from / to the database.
    @ForeignCollectionField(eager = true)
    Collection<SurveyQuestion> questions;
    //This is the portion that SimpleXml uses when reading the XML
    @ElementList(name = COLUMN_QUESTIONS)
    ArrayList<SurveyQuestion> questionsXml;

    public SurveyTemplate() {
    }

    /**
     * Builds a stub that carries only the ID, as Survey.convertForDatabase does to fill a foreign
     * key.
     */
    public SurveyTemplate(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Collection<SurveyQuestion> getQuestions() {
        return questions;
    }

    /**
     * Always replaces the collection with a new list, so a null argument leaves an empty list;
     * each question's template reference and ID are set before it is added, and its foreign column
     * is saved from them.
     */
    public void setQuestions(Collection<SurveyQuestion> questions) {
        this.questions = new ArrayList<>();

        if (questions != null) {
            for (SurveyQuestion question : questions) {
                question.setSurveyTemplate(this);
                this.questions.add(question);
            }
        }
    }

    public ArrayList<SurveyQuestion> getQuestionsXml() {
        return questionsXml;
    }
}
