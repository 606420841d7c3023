/*
 * Serializable holder of a positive and a negative wizard button; the constructor doesn't check
 * either one for null.
 */
package com.dorrevik.pcs.help.wizard;

import java.io.Serializable;

public class WizardButtonPair implements Serializable {
	
	private WizardButton positive;
	private WizardButton negative;
	
	public WizardButtonPair(WizardButton positive, WizardButton negative) {
		this.positive = positive;
		this.negative = negative;
	}
	
	public WizardButton getPositive() {
		return positive;
	}
	
	public WizardButton getNegative() {
		return negative;
	}

}
