/*
 * Checked exception with no fields or message; callers tell it apart only by type.
 */
package com.dorrevik.pcs.manager.exception;

public class AllergyException extends Exception {
}
