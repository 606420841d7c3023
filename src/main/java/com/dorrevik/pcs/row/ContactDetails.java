/*
 * Holds one person's name, title, address, phone and room number as public fields for display as a
 * row, and reports itself as never actionable.
 */
package com.dorrevik.pcs.row;

import com.dorrevik.pcs.main.ActionableRow;

public class ContactDetails implements ActionableRow
{
	public String forename;
	public String surname;
	public String title;
	public String address;
	public String phone;
	public int roomNumber;

	public ContactDetails( final String forename, final String surname, final String title, final String address, final String phone, final int roomNumber,
	                       final int position )
	{
		this.forename = forename;
		this.surname = surname;
		this.title = title;
		this.address = address;
		this.phone = phone;
		this.roomNumber = roomNumber;
	}

	@Override
	public boolean isActionable()
	{
		// Fixed false, so no action is offered for this row whatever its fields hold.
		return false;
	}
}
