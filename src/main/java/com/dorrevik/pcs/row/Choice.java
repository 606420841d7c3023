package com.dorrevik.pcs.row;

import com.dorrevik.pcs.main.ActionableRow;

/**
 * A selectable option row; it reports itself as not actionable, and position starts at 0 because
 * the constructor takes none.
 */
public class Choice implements ActionableRow
{
	public String code;
	public String label;
	public int position;

	public Choice( final String code, final String label )
	{
		this.code = code;
		this.label = label;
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
