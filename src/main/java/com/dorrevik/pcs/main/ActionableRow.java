/*
 * Lets list rows report whether they accept an action through one query.
 */
package com.dorrevik.pcs.main;

public interface ActionableRow {
	public boolean isActionable();
}
