/*
 * Holds one drug formulation row with its text, creation date, hide flag and a numeric category.
 * The category is stored and parsed as a raw int. It becomes a FormulationCategory only when
 * getCategory runs the enum lookup, so unknown category ids never fail while loading.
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
@DatabaseTable(tableName = "tblDrugFormulation")
public class DrugFormulation extends ModelVersion implements Serializable {

	public static final String COLUMN_ID = "DrugFormulationID";

	/**
	 * Each constant carries the numeric CategoryID found in stored and JSON data. The ids run from
	 * 1 to 15 with no repeats, which lets the lookup below return the first match as the only
	 * match.
	 */
	public enum FormulationCategory {
		TABLET(1), CAPSULE(2), POWDER(3), DROP(4), MOUTHWASH(5), INHALER(6), OINTMENT(
				7), SPRAY(8), INJECTION(9), CREAM(10), GEL(11), LOTION(12), OTHER(
				13), SYRUP(14), PATCH(15);

		int id;

		private FormulationCategory(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Scans every constant in declaration order. An id with no match, such as 0 from an unset
		 * field or 99, falls back to OTHER, so callers never receive null.
		 */
		public static FormulationCategory getFormulationCategory(int id) {
			FormulationCategory[] values = FormulationCategory.values();

			for (FormulationCategory formulationCategory : values) {
				if (formulationCategory.getId() == id)
					return formulationCategory;
			}

			return OTHER;
		}
	}

	@SerializedName("DrugFormulationID")
	@DatabaseField(columnName = COLUMN_ID, id = true)
	private int id;

	@SerializedName("Formulation")
	@DatabaseField(columnName = "Formulation")
	private String formulation;

	@SerializedName("CreatedOn")
	@DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
	private Date createdOn;

	/**
	 * Kept as the raw number so any id survives storage unchanged; getCategory maps it on each
	 * read.
	 */
	@SerializedName("CategoryID")
	@DatabaseField(columnName = "CategoryID")
	private int category;

	@SerializedName("AllowHide")
	@DatabaseField(columnName = "AllowHide")
	private String allowHide;

	public DrugFormulation() {
	}

	public DrugFormulation(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public String getFormulation() {
		return formulation;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public String getAllowHide() {
		return allowHide;
	}

	/**
	 * Converts on every call, for example a stored 14 returns SYRUP and a stored 0 returns OTHER.
	 */
	public FormulationCategory getCategory() {
		return FormulationCategory.getFormulationCategory(category);
	}

}
