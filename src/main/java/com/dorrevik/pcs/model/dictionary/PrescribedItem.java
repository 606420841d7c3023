/*
 * Holds one prescribed item row with its identifying ids, written name, administration details,
 * dose limits, timing and control flags. Gson and ORMLite fill it through the annotated fields.
 * Apart from the two constructors, the class only reads values through getters and offers no
 * setters. Equality and hashing use the id alone, so two instances with the same id compare equal
 * even if other fields differ.
 */
package com.dorrevik.pcs.model.dictionary;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "tblPrescribedItem")
public class PrescribedItem extends ModelVersion implements Serializable {

	/**
	 * Public column-name constants let other code refer to these columns by the same strings the
	 * mappings use; changing one renames the column.
	 */
	public static final String COLUMN_ID = "PrescribedItemID";
	public static final String COLUMN_DRUG_STRENGTH = "TotalDrugStrength";
	public static final String COLUMN_VTM_ID = "VTMID";
	public static final String COLUMN_DRUG_ID = "DrugID";
	public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
	/**
	 * Constants are shared by the column and SerializedName mappings where used, keeping both names
	 * identical.
	 */
	public static final String COLUMN_NM = "NM";
	public static final String COLUMN_WRITTEN_AS = "WrittenAs";

	@SerializedName("PrescribedItemID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("ProductTypeID")
	@DatabaseField(columnName = "ProductTypeID")
	private int productTypeId;

	@SerializedName(COLUMN_VTM_ID)
	@DatabaseField(columnName = COLUMN_VTM_ID)
	private long VTMId;

	@SerializedName(COLUMN_DRUG_ID)
	@DatabaseField(columnName = COLUMN_DRUG_ID)
	private int drugID;

	/**
	 * index = true makes ORMLite add an index on WrittenAs when it creates the table. The JSON key
	 * is the literal "WrittenAs", the same text as COLUMN_WRITTEN_AS.
	 */
	@SerializedName("WrittenAs")
	@DatabaseField(columnName = COLUMN_WRITTEN_AS, index = true)
	private String writtenAs;

	@SerializedName("UnitofAdministration")
	@DatabaseField(columnName = "UnitofAdministration")
	private String unitofAdministration;

	/**
	 * The SerializedName name DrugFormulationID differs from the stored column FormulationID, so both names
	 * must stay as they are for the mapping on each side.
	 */
	@SerializedName("DrugFormulationID")
	@DatabaseField(columnName = "FormulationID")
	private int formulationID;

	@SerializedName("RouteOfAdministration")
	@DatabaseField(columnName = "RouteOfAdministration")
	private String routeOfAdministration;

	@SerializedName(COLUMN_DRUG_STRENGTH)
	@DatabaseField(columnName = COLUMN_DRUG_STRENGTH)
	private float drugStrength;

	@SerializedName("MaxSafePerDay")
	@DatabaseField(columnName = "MaxSafePerDay")
	private int maxSafePerDay;

	@SerializedName("MinSafePerDay")
	@DatabaseField(columnName = "MinSafePerDay")
	private int minSafePerDay;

	@SerializedName("Interval")
	@DatabaseField(columnName = "Interval")
	private float interval;

	@SerializedName("IntervalUnit")
	@DatabaseField(columnName = "IntervalUnit")
	private int intervalUnit;

	@SerializedName("MinHoursApart")
	@DatabaseField(columnName = "MinHoursApart")
	private int minHoursApart;

	@SerializedName("ByPassQty")
	@DatabaseField(columnName = "ByPassQty")
	private boolean byPassQty;

	@SerializedName("ByPassStockControl")
	@DatabaseField(columnName = "ByPassStockControl")
	private boolean byPassStockControl;

	@SerializedName("WitnessRequired")
	@DatabaseField(columnName = "WitnessRequired")
	private boolean witnessRequired;

	@SerializedName(COLUMN_NM)
	@DatabaseField(columnName = COLUMN_NM)
	private String NM;

	@SerializedName(COLUMN_LAST_UPDATED_ON)
	@DatabaseField(columnName = COLUMN_LAST_UPDATED_ON, dataType = DataType.DATE)
	private Date lastUpdatedOn;

	public PrescribedItem() {
	}

	public PrescribedItem(int id) {
		this.id = id;
	}

	/**
	 * Sets 8 fields. productTypeId, drugID, formulationID, routeOfAdministration, drugStrength,
	 * the interval fields, minHoursApart, witnessRequired, NM and lastUpdatedOn stay at 0, 0f,
	 * false or null.
	 */
	public PrescribedItem(int id, String writtenAs,
			String unitofAdministration, int maxSafePerDay, int minSafePerDay,
			boolean byPassQty, boolean byPassStockControl, long VTMID) {
		this.id = id;
		this.writtenAs = writtenAs;
		this.unitofAdministration = unitofAdministration;
		this.maxSafePerDay = maxSafePerDay;
		this.minSafePerDay = minSafePerDay;
		this.byPassQty = byPassQty;
		this.byPassStockControl = byPassStockControl;
		this.VTMId = VTMID;
	}

	public int getId() {
		return this.id;
	}

	public String getWrittenAs() {
		return this.writtenAs;
	}

	public String getUnitofAdministration() {
		return unitofAdministration;
	}

	public String getRouteOfAdministration() {
		return routeOfAdministration;
	}

	public int getMaxSafePerDay() {
		return maxSafePerDay;
	}

	public int getMinSafePerDay() {
		return minSafePerDay;
	}

	/**
	 * The boolean getters here use a get prefix rather than is.
	 */
	public boolean getByPassQty() {
		return byPassQty;
	}

	public int getProductTypeId() {
		return this.productTypeId;
	}

	public boolean getWitnessRequired() {
		return this.witnessRequired;
	}

	/**
	 * Returns the raw formulation id as stored; it is not resolved to a DrugFormulation object.
	 */
	public int getFormulationID() {
		return formulationID;
	}

	public boolean getByPassStockControl() {
		return byPassStockControl;
	}

	public float getInterval() {
		return interval;
	}

	public int getIntervalUnit() {
		return intervalUnit;
	}

	public int getMinHoursApart() {
		return minHoursApart;
	}

	public long getVTMId() {
		return VTMId;
	}

	public int getDrugID() {
		return drugID;
	}

	public Date getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public String getNM() {
		return NM;
	}

	public float getDrugStrength() {
		return drugStrength;
	}


	/**
	 * Only the id is compared, so a row reloaded with new dose limits still equals its older copy
	 * with the same id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (this == obj)
			return true;
		PrescribedItem other = (PrescribedItem) obj;
		return this.id == other.id;
	}

	@Override
	public int hashCode() {
		// Derived from id alone to agree with equals; id 100 gives 131.
		return id + 31;
	}
}
