/*
 * Page colour scheme; the fragment recolours only RED and WHITE, leaving GREEN at layout defaults.
 */
package com.dorrevik.pcs.help.wizard;

public enum WizardTheme {
    WHITE,
    RED,
    GREEN;
}
