package com.dorrevik.pcs.help.wizard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen of the help wizard: a title, an optional subtitle and the texts, images and buttons
 * shown in the order they were added. Serializable so it can go into fragment arguments.
 */
public class WizardStep implements Serializable {

    private String title;
    private String subtitle;
    /**
     * Items must be Serializable for the whole step to serialize.
     */
    private List<Serializable> items = new ArrayList<>();

    /**
     * The subtitle stays null.
     */
    public WizardStep(String title) {
        this.title = title;
    }

    public WizardStep(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Adds a WizardText, WizardImage, WizardButton or WizardButtonPair after the items already
     * added.
     */
    public void addItem(Serializable item) {
        items.add(item);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the live list, so changes made through it change the step.
     */
    public List<Serializable> getItems() {
        return items;
    }
}
