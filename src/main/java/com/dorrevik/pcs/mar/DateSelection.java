package com.dorrevik.pcs.mar;

import java.util.Calendar;

/**
 * Bus event for selecting a date on the MAR Chart calendar.
 */
public class DateSelection {

	private Calendar calendar;
	
	/**
	 * Keeps the caller's Calendar, not a copy; later changes to it show through.
	 */
	public DateSelection(Calendar calendar) {
		this.calendar = calendar;
	}
	
	public Calendar getCalendar() {
		return calendar;
	}
}
