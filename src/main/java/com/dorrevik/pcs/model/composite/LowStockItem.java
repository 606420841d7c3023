/*
 * Holds one low-stock row for a patient's repeat medication, built by one of two constructors that
 * fill different sets of fields, and defines the LowStockStatus codes that map a numeric status id
 * to the texts for that state. Fields the chosen constructor does not set keep their Java
 * defaults: null, 0 or false.
 */
package com.dorrevik.pcs.model.composite;

public class LowStockItem {
    private String repeatMedicationId;
    private String patientGuId;
    /**
     * Boxed so the second constructor can take null; the first takes int for the ids, so values it
     * stores are never null.
     */
    private Integer rxId;
    private Integer dispenseItemId;
    private String patientName;
    private String writtenAs;
    private String unitOfAdministration;
    private String dosageText;
    private boolean byPassStockControl;
    private float averageUsage;
    private String totalInStock;
    private String totalDaysWorth;
    /**
     * Plain int, so it is 0 rather than null when not given; LowStockStatus.getFromStockStatusId
     * maps it to a constant or to null.
     */
    private int statusId;
    private Integer pendingDispenseId;
    private Integer pendingOwingId;
    /**
     * Accepted as Float by both constructors, so it may be null.
     */
    private Float usage;
    /**
     * Set only by the second constructor; items from the first keep 0 here and false for the two
     * flags below.
     */
    private int productTypeId;
    private boolean ignored;
    private boolean needStockTake;

    /**
     * Display constructor: fills the patient name, drug text and stock fields, but leaves
     * productTypeId at 0 and ignored and needStockTake false.
     */
    public LowStockItem(String repeatMedicationId, String patientGuId, int rxId,
                        int dispenseItemId, String patientName, String writtenAs, String unitOfAdministration,
                        String dosageText, boolean byPassStockControl, float averageUsage,
                        String totalInStock, String totalDaysWorth, int statusId,
                        int pendingDispenseId, int pendingOwingId, Float usage) {

        this.repeatMedicationId = repeatMedicationId;
        this.patientGuId = patientGuId;
        this.rxId = rxId;
        this.dispenseItemId = dispenseItemId;
        this.patientName = patientName;
        this.writtenAs = writtenAs;
        this.unitOfAdministration = unitOfAdministration;
        this.dosageText = dosageText;
        this.byPassStockControl = byPassStockControl;
        this.averageUsage = averageUsage;
        this.totalInStock = totalInStock;
        this.totalDaysWorth = totalDaysWorth;
        this.statusId = statusId;
        this.pendingDispenseId = pendingDispenseId;
        this.pendingOwingId = pendingOwingId;
        this.usage = usage;

    }

    /**
     * Status-only constructor: fills the ids, status, usage and flags, leaving patientName and the
     * text and stock fields null, averageUsage 0 and byPassStockControl false.
     */
    public LowStockItem(String repeatMedicationId, String patientGuId, Integer rxId, Integer dispenseItemId, int statusId, Integer pendingDispenseId, Integer pendingOwingId, Float usage, Boolean ignored, Integer productTypeId, boolean needStockTake) {
        this.repeatMedicationId = repeatMedicationId;
        this.patientGuId = patientGuId;
        this.rxId = rxId;
        this.dispenseItemId = dispenseItemId;
        this.statusId = statusId;
        this.pendingDispenseId = pendingDispenseId;
        this.pendingOwingId = pendingOwingId;
        this.usage = usage;
        // productTypeId is unboxed into an int field, so a null argument throws
        // NullPointerException here; ignored on the next line is unboxed the same way.
        this.productTypeId = productTypeId;
        this.ignored = ignored;
        this.needStockTake = needStockTake;
    }


    public String getRepeatMedicationId() {
        return repeatMedicationId;
    }

    public Integer getRxId() {
        return rxId;
    }

    public String getPatientId() {
        return patientGuId;
    }

    public Integer getDispenseItemId() {
        return dispenseItemId;
    }

    public int getStatusId() {
        return statusId;
    }

    public Integer getPendingDispenseId() {
        return pendingDispenseId;
    }

    public Float getUsage() {
        return usage;
    }

    public Integer getPendingOwingId() {
        return pendingOwingId;
    }

    public boolean getIgnored() {
        return ignored;
    }

    /**
     * Boxes the int field, so it never returns null, even when the first constructor left it at 0.
     */
    public Integer getProductTypeId() {
        return productTypeId;
    }

    public boolean getNeedStockTake() {
        return needStockTake;
    }


    public String getPatientName() {
        return patientName;
    }

    /**
     * Each constant holds an id with a body text, an action label and a status label. Ids run 1
     * and 3 to 9 with no 2, and SEND_EARLY and OWING share all three texts, differing only in id.
     */
    public enum LowStockStatus {
        PENDING_BOOK_IN(1, "This item needs to be booked in. Go to the book in screen from the main menu to clear this item", "OK", "Requires book in"),
        SEND_EARLY(3, "There is a prescription available for this item at the pharmacy. Would you like this sent to you?", "Send item", "Prescription available"),
        RX_ON_WAY(4, "This item is already on the way to you", "OK", "Item being delivered"),
        OWING(5, "There is a prescription available for this item at the pharmacy. Would you like this sent to you?", "Send item",  "Prescription available"),
        INTERIM(6, "There is a pending interim order for this item, please check with your pharmacy", "OK",  "Interim Ordered"),
        MONTHLY_LATE(7, "This item has been ordered as a monthly however it will not be delivered in time", "Order Interim", "Monthly order won't arrive in time"),
        MONTHLY_OK(8, "There is a pending monthly order for this item, please check with your pharmacy", "OK",  "Monthly Ordered"),
        NO_ORDERS(9, "There are no pending orders or prescriptions available", "Order Interim", "");

        int id;
        String bodyText;
        String actionText;
        String statusText;

        LowStockStatus(int id, String bodyText, String actionText, String statusText) {
            this.id = id;
            this.bodyText = bodyText;
            this.actionText = actionText;
            this.statusText = statusText;
        }

        /**
         * Compares statusId against each constant's id in a fixed order and returns the first
         * match, or null if none matches. For example, 5 yields OWING, while 2, which no constant
         * uses, yields null, so callers must handle null.
         */
        public static LowStockStatus getFromStockStatusId(int statusId) {
            return
                    statusId == PENDING_BOOK_IN.getId() ?
                            PENDING_BOOK_IN : statusId == SEND_EARLY.getId() ?
                            SEND_EARLY : statusId == RX_ON_WAY.getId() ?
                            RX_ON_WAY : statusId == OWING.getId() ?
                            OWING : statusId == MONTHLY_LATE.getId() ?
                            MONTHLY_LATE : statusId == INTERIM.getId() ?
                            INTERIM :statusId == MONTHLY_OK.getId() ?
                            MONTHLY_OK : statusId == NO_ORDERS.getId() ?
                            NO_ORDERS : null;
        }

        public int getId() {
            return id;
        }

        public String getBodyText() {
            return bodyText;
        }

        public String getActionText() {
            return actionText;
        }

        public String getStatusText() {
            return statusText;
        }
    }
}
