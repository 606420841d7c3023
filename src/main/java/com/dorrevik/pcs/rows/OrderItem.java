/*
 * Pairs a code with a display label as a row that is never actionable.
 */
package com.dorrevik.pcs.rows;

import com.dorrevik.pcs.main.ActionableRow;

public class OrderItem implements ActionableRow
{
	public String code;
	public String label;
	public int position;

	public OrderItem( final String code, final String label )
	{
		this.code = code;
		this.label = label;
		// Position starts at 0, and nothing in this class changes it later.
		this.position = 0;
	}

	public String getCode()
	{
		return code;
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public boolean isActionable()
	{
		return false;
	}
}
