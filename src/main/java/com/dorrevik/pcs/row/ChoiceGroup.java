package com.dorrevik.pcs.row;

import com.dorrevik.pcs.main.ActionableRow;

import java.util.ArrayList;

/**
 * A titled list of Choice rows; it is not actionable itself.
 */
public class ChoiceGroup implements ActionableRow
{
	public String code;
	public String label;
	public int position;
	public ArrayList<Choice> items;

	/**
	 * The list is stored as given, not copied, so later changes to it show through getItems.
	 */
	public ChoiceGroup( final String code, final String label, final int position, final ArrayList<Choice> items )
	{
		this.code = code;
		this.label = label;
		this.position = position;
		this.items = items;
	}

	/**
	 * An empty group starts with a non-null item list, so callers can add to it at once; code and
	 * label stay null.
	 */
	public ChoiceGroup()
	{
		this.items = new ArrayList<Choice>();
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

	public int getPosition()
	{
		return position;
	}

	public ArrayList<Choice> getItems()
	{
		return items;
	}

	@Override
	public boolean isActionable()
	{
		return false;
	}
}
