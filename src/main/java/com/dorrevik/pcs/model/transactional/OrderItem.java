/*
 * Models one order line in tblPCSOrderItems for ORMLite and Gson: a repeat medication id, the
 * cycle it belongs to, stock and ordered quantities, and two status codes. The building
 * constructor takes the order status as an OrderItemStatus and stores only its integer id, and
 * getOrderItemStatus turns the stored id back into a new OrderItemStatus. The nested enums give
 * named integer codes and display text for order and pharmacy statuses. Several ids are boxed
 * Integers that the int getters unbox, so those getters need the values to be present.
 */
package com.dorrevik.pcs.model.transactional;

import com.google.gson.annotations.SerializedName;
import com.dorrevik.pcs.model.ModelVersion;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "tblPCSOrderItems")
public class OrderItem extends ModelVersion {

    /**
     * Column-name constants; COLUMN_ID, COLUMN_REPEAT_MED, COLUMN_PHARMACY_STATUS and
     * COLUMN_ORDER_STATUS feed the annotations below, while the rest repeat literals that must be
     * kept in step with them.
     */
    public static final String COLUMN_ID = "PCSOrderItemID";
    public static final String COLUMN_REPEAT_MED = "RepeatMedGUID";
    public static final String COLUMN_IS_NEW = "IsNew";
    public static final String COLUMN_HAS_UPDATE = "HasUpdate";
    public static final String COLUMN_ORDER_QUANTITY = "OrderQty";
    public static final String COLUMN_ORDER_STATUS = "OrderStatusID";
    public static final String COLUMN_PHARMACY_STATUS = "PharmacyStatusID";
    public static final String COLUMN_LAST_UPDATED_ON = "LastUpdatedOn";
    public static final String COLUMN_LAST_UPDATED_BY = "LastUpdatedBy";

    /**
     * Codes are explicit and not contiguous (1, 2, 3, 5, 7, 9, 11, 13), so ordinal() cannot stand
     * in for getId(): ORDER_CANCELLED has ordinal 5 but id 9. The display text comes back from
     * getString().
     */
    public enum OrderStatus {

        MONTHLY_REQUIRED(1, "Item Required"),
        MONTHLY_NOT_REQUIRED(2, "Item Not Required"),

        // when automatic order gets generated
        MONTHLY_AUTO_ORDER(3, "Monthly Auto Order"),

        ORDER_BEING_PROCESSED(5, "Order being processed"),

        RX_RECEIVED(7, "Received the Rx and dispensing"),
        ORDER_CANCELLED(9, "Order cancelled"),
        INTERIM_ORDER_NOT_PRINTED(11, "Item Required, not yet printed"),
        INTERIM_ORDER_HOME_PRINTED(13, "Item Required, home printed");

        int id;
        String description;

        OrderStatus(int id, String description) {
            this.id = id;
            this.description = description;
        }

        public int getId() {
            return this.id;
        }

        public String getString() {
            return description;
        }

    }

    /**
     * Reuses ids 5, 7 and 9 from OrderStatus for the matching states, and overrides toString so
     * that concatenation or String.valueOf shows the description, such as "Order cancelled" for
     * CANCELLED.
     */
    public enum PharmacyOrderStatus {

        ORDER_BEING_PROCESSED(5, "Order being processed"),
        RX_RECEIVED(7, "Prescriptions received"),
        CANCELLED(9, "Order cancelled");

        int id;
        String description;

        PharmacyOrderStatus(int id, String description) {
            this.id = id;
            this.description = description;
        }

        public int getId() {
            return this.id;
        }

        public String getDescription() {
            return this.description;
        }

        @Override
        public String toString() {
            return getDescription();
        }
    }

    /**
     * PK Unique Identifier for the Table
     */
    @DatabaseField(id = true, columnName = COLUMN_ID)
    @SerializedName("PCSOrderItemID")
    private String id = UUID.randomUUID().toString();

    /**
     * Repeat Medication id
     */
    @DatabaseField(columnDefinition = "INTEGER REFERENCES tblRepeatMed(RepeatMedGUID)",
            columnName = COLUMN_REPEAT_MED, indexName = "tblRepeatMed_RepeatMedGUID_CycleID_idx")
    @SerializedName("RepeatMedGUID")
    private String repeatMedicationId;

    /**
     * Professional id
     */
    @DatabaseField(columnName = "ProfessionalID")
    @SerializedName("ProfessionalID")
    private int professionalId;

    /**
     * Cycle id
     */
    @DatabaseField(columnName = "CycleID", indexName = "tblRepeatMed_RepeatMedGUID_CycleID_idx")
    @SerializedName("CycleID")
    private Integer cycleId;

    /**
     * Pharmacy order status id
     */
    @DatabaseField(columnName = COLUMN_PHARMACY_STATUS)
    @SerializedName("PharmacyStatusID")
    private Integer pharmacyStatusId;

    /**
     * Order status id
     */
    @DatabaseField(columnName = COLUMN_ORDER_STATUS)
    @SerializedName("OrderStatusID")
    private Integer orderStatusId;

    /**
     * Current stock
     */
    @DatabaseField(columnName = "CurrentStock")
    @SerializedName("CurrentStock")
    private float currentStock;

    /**
     * Order quantity
     */
    @DatabaseField(columnName = "OrderQty")
    @SerializedName("OrderQty")
    private float orderQty;

    /**
     * Date on which it is created
     */
    @DatabaseField(columnName = "CreatedOn", dataType = DataType.DATE)
    @SerializedName("CreatedOn")
    private Date createdOn = new Date();

    /**
     * Created by
     */
    @DatabaseField(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    private int createdById;

    /**
     * IsNew
     */
    @DatabaseField(columnName = "IsNew")
    @SerializedName("IsNew")
    private boolean isNew;


    /**
     * HasUpdate
     */
    @DatabaseField(columnName = "HasUpdate")
    @SerializedName("HasUpdate")
    private boolean hasUpdate;


    /**
     * Date on which it is last updated
     */
    @DatabaseField(columnName = "LastUpdatedOn", dataType = DataType.DATE)
    @SerializedName("LastUpdatedOn")
    private Date lastUpdatedOn = new Date();

    /**
     * LastUpdatedBy
     */
    @DatabaseField(columnName = "LastUpdatedBy")
    @SerializedName("LastUpdatedBy")
    private int lastUpdatedById;


    /**
     * Manual Order Text
     */
    @DatabaseField(columnName = "ManualOrderText")
    @SerializedName("ManualOrderText")
    private String manualOrderText;

    /**
     * No-argument constructor for ORMLite and Gson; it leaves cycleId, pharmacyStatusId and
     * orderStatusId null, which the int getters below cannot unbox.
     */
    public OrderItem() {
        super();
    }

    /**
     * Creates an Order Item
     *
     * @param repeatMedicationId repeat medication id
     * @param professionalId     professional id
     * @param cycleId            cycle id
     * @param status             status
     * @param currentStock       current stock
     * @param orderQty           order quantity
     * @param pharmacyStatusId   pharmacy status id
     */
    public OrderItem(String repeatMedicationId, int professionalId, Integer cycleId, OrderItemStatus status, float currentStock, float orderQty, int pharmacyStatusId) {
        // status must not be null, since its id is read at once; pharmacyStatusId arrives as an
        // int and is boxed. manualOrderText starts as a single space, and lastUpdatedById stays 0
        // while lastUpdatedOn keeps its initialiser time.
        super();
        this.repeatMedicationId = repeatMedicationId;
        this.professionalId = professionalId;
        this.cycleId = cycleId;
        this.orderStatusId = status.getId();
        this.currentStock = currentStock;
        this.orderQty = orderQty;
        this.isNew = true;
        this.createdOn = new Date();
        this.createdById = professionalId;
        this.cycleId = cycleId;
        this.manualOrderText = " ";
        this.pharmacyStatusId = pharmacyStatusId;
    }


    public String getId() {
        return id;
    }

    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public int getProfessionalId() {
        return professionalId;
    }

    /**
     * Unboxes cycleId, so it throws NullPointerException when the value is null, as on an item
     * built by the no-argument constructor and not yet filled from the database or JSON.
     */
    public int getCycleId() {
        return cycleId;
    }

    /**
     * Same unboxing rule as getCycleId: a null pharmacyStatusId throws NullPointerException.
     */
    public int getPharmacyStatusId() {
        return pharmacyStatusId;
    }

    /**
     * Same unboxing rule again: a null orderStatusId throws NullPointerException.
     */
    public int getOrderStatusId() {
        return orderStatusId;
    }

    public float getCurrentStock() {
        return currentStock;
    }

    public float getOrderQty() {
        return orderQty;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public int getCreatedById() {
        return createdById;
    }

    /**
     * Builds a new OrderItemStatus from the stored id on each call; intValue() throws
     * NullPointerException when orderStatusId is null.
     */
    public OrderItemStatus getOrderItemStatus()
    {
        return new OrderItemStatus(this.orderStatusId.intValue());
    }

    /**
     * Appends the parts with no separator, so id "a1" and repeat id "r9" give "id
     * :a1repeatMedicationId :r9"; all other fields are left out.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append("id :" + id)
                .append("repeatMedicationId :" + repeatMedicationId)
                .toString();
    }
}
