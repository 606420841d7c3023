/*
 * Registers OrderItemStatus with the versioned base DAO: entity class, ORMLite DAO and the order
 * column, which is named PCSOrderItemStatusID rather than after the class. That string must match
 * the entity's mapped column name, because the base class receives it as a raw column name.
 */
package com.dorrevik.pcs.database.dao;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class OrderItemStatusDao extends VersionedDao<OrderItemStatus, Integer>{

	public OrderItemStatusDao(Context context)
	{
		super(context);
		PCSApplication.getComponent(context).inject(this);
	}
	
	@Override
	protected Class<OrderItemStatus> getEntityClass() {
		return OrderItemStatus.class;
	}
	
	@Override
	protected String getOrderColumn()
	{
		return "PCSOrderItemStatusID";
	}
	

	@Override
	protected RuntimeExceptionDao<OrderItemStatus, Integer> createDao(DatabaseHelper helper) {
		return helper.getRuntimeExceptionDao(OrderItemStatus.class);
	}
}
