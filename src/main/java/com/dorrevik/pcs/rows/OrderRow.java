/*
 * Groups OrderItem rows under a code, label and position and exposes them through getters; like
 * its items, the row never reports itself actionable.
 */
package com.dorrevik.pcs.rows;

import com.dorrevik.pcs.main.ActionableRow;

import java.util.ArrayList;

/**
 * A titled list of OrderItem rows; it is not actionable itself.
 */
public class OrderRow implements ActionableRow
{
	public String code;
	public String label;
	public int position;
	public ArrayList<OrderItem> items;

	public OrderRow( final String code, final String label, final int position, final ArrayList<OrderItem> items )
	{
		this.code = code;
		this.label = label;
		this.position = position;
		this.items = items;
	}

	/**
	 * Code and label stay null here, while items starts as an empty list rather than null.
	 */
	public OrderRow()
	{
		this.items = new ArrayList<OrderItem>();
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

	/**
	 * Returns the stored list itself, so adding to it changes this row.
	 */
	public ArrayList<OrderItem> getItems()
	{
		return items;
	}

	@Override
	public boolean isActionable()
	{
		return false;
	}
}
