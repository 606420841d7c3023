package com.dorrevik.pcs.database;

/**
 * The views the stock, order, book-in and stock-take DAOs read, created by DatabaseEvents with the
 * tables. A view used by another comes before it. Each row covers one active repeat medication
 * unless its name says otherwise; the stock level is the running total of the stock entry the
 * medication points to (LastMedicationStockID), as StockManager keeps it.
 */
public final class DatabaseViews
{
    /**
     * Per active repeat medication: its stock level, the quantity given over the last 14 days
     * (Usage), the days the stock lasts (from the schedule's quantity per day, else from Usage,
     * 99999 when neither tells), its non-archived ignores and its LowStockItem.LowStockStatus:
     * 1 packaged item left the pharmacy and awaits book-in, 4 packaged item still at the pharmacy
     * or the pending prescription was requested, 3 pending dispense, 5 pending owing, 6 active
     * interim order, 7 or 8 monthly order of the current cycle arriving (DeliveryDate) after or
     * before the stock runs out, 9 none.
     */
    private static final String STOCK_LOW_DETAILS =
            "CREATE VIEW IF NOT EXISTS vwStock_low_Details AS"
            + " SELECT PatientGUID, RepeatMedGUID, RxID, DispenseItemID, PendingDispenseID, PendingOwingID,"
            + " CASE WHEN AwaitingBookIn = 1 THEN 1"
            + " WHEN AwaitingBookIn = 0 OR Requested = 1 THEN 4"
            + " WHEN PendingDispenseID IS NOT NULL THEN 3"
            + " WHEN PendingOwingID IS NOT NULL THEN 5"
            + " WHEN InterimOrdered = 1 THEN 6"
            + " WHEN MonthlyOrdered = 1 AND julianday(DeliveryDate) - julianday('now', 'localtime') > DaysLeft THEN 7"
            + " WHEN MonthlyOrdered = 1 THEN 8"
            + " ELSE 9 END AS StatusID,"
            + " Usage, StockLevel, DaysLeft, TotalIgnored, NeedStockTake, ProductTypeID, ByPassStockControl, FromWhere"
            + " FROM (SELECT b.*, CASE WHEN StockLevel <= 0 THEN 0"
            + " WHEN CanCalculate = 1 AND QtyPerDay > 0 THEN StockLevel / QtyPerDay * ScheduleDays"
            + " WHEN Usage > 0 THEN StockLevel / (Usage / 14.0)"
            + " ELSE 99999 END AS DaysLeft"
            + " FROM (SELECT rm.PatientGUID, rm.RepeatMedGUID, rm.NeedStockTake, pi.ProductTypeID, pi.ByPassStockControl,"
            + " COALESCE(ms.RunningTotal, 0) AS StockLevel, ms.FromWhere, s.CanCalculate, s.QtyPerDay,"
            + " CASE WHEN s.DurationTypeID = 1 AND s.Duration > 0 THEN s.Duration ELSE 1 END AS ScheduleDays,"
            + " (SELECT SUM(Qty) FROM tblMedicationStock WHERE RepeatMedGUID = rm.RepeatMedGUID AND FromWhere = 2"
            + " AND CreatedOn >= datetime('now', 'localtime', '-14 days')) AS Usage,"
            + " (SELECT COUNT(*) FROM tblIgnoredLowStock WHERE RepeatMedGUID = rm.RepeatMedGUID AND Archived = 0) AS TotalIgnored,"
            + " pd.PendingDispenseID, pd.DispenseItemID, po.PendingOwingID, po.RxID,"
            + " (SELECT MAX(LeftPharmacy) FROM tblPackagedItems WHERE RepeatMedGUID = rm.RepeatMedGUID AND BookedIn = 0) AS AwaitingBookIn,"
            + " EXISTS (SELECT 1 FROM tblRxRequests WHERE tblRxRequests.PendingDispenseID = pd.PendingDispenseID"
            + " OR tblRxRequests.PendingOwingID = po.PendingOwingID) AS Requested,"
            + " EXISTS (SELECT 1 FROM tblPCSOrderItems WHERE RepeatMedGUID = rm.RepeatMedGUID AND CycleID IS NULL"
            + " AND PharmacyStatusID IN (5, 7, 11, 13)) AS InterimOrdered,"
            + " EXISTS (SELECT 1 FROM tblPCSOrderItems WHERE RepeatMedGUID = rm.RepeatMedGUID AND CycleID = loc.CurrentCycleID"
            + " AND OrderStatusID IN (1, 3)) AS MonthlyOrdered,"
            + " loc.DeliveryDate"
            + " FROM tblRepeatMed rm"
            + " JOIN tblPrescribedItem pi ON pi.PrescribedItemID = rm.PrescribedItemID"
            + " LEFT JOIN tblPatient p ON p.PatientGUID = rm.PatientGUID"
            + " LEFT JOIN tblOrganisationLocation loc ON loc.OrganisationLocationID = p.OrganisationLocationID"
            + " LEFT JOIN tblMedicationStock ms ON ms.MedicationStockID = rm.LastMedicationStockID"
            + " LEFT JOIN tblRepeatMedTemp t ON t.RepeatMedTempGUID = rm.CurrentRepeatMedTempGUID"
            + " LEFT JOIN tblRepeatMedSchedule s ON s.RepeatMedScheduleGUID = t.CurrentRepeatMedicationScheduleGUID"
            + " LEFT JOIN tblPendingDispense pd ON pd.PendingDispenseID ="
            + " (SELECT MIN(PendingDispenseID) FROM tblPendingDispense WHERE RepeatMedGUID = rm.RepeatMedGUID)"
            + " LEFT JOIN tblPendingOwing po ON po.PendingOwingID ="
            + " (SELECT MIN(PendingOwingID) FROM tblPendingOwing WHERE RepeatMedGUID = rm.RepeatMedGUID)"
            + " WHERE rm.Active = 1) b) d";

    /**
     * Per active repeat medication of an active resident: its stock and days left from
     * vwStock_low_Details, the monthly order item of the location's current cycle and the latest
     * interim order item (no cycle), with their order and pharmacy (Active) status texts.
     * 'PLEASE ORDER' when no monthly item exists yet and the stock lasts under a 28-day cycle.
     * BackGround: 2 monthly item made, 1 due now (please order), 0 not due.
     */
    private static final String STOCK_ORDER_ITEM_DETAILS =
            "CREATE VIEW IF NOT EXISTS vwStock_Order_Item_Details AS"
            + " SELECT l.PatientGUID, l.RepeatMedGUID, pi.WrittenAs, pi.UnitofAdministration,"
            + " COALESCE(rm.AvgUsage, 0) AS AvgUsage, rm.RptQty, l.StockLevel AS CurrentStock, l.StockLevel AS InStock,"
            + " CAST(ROUND(l.DaysLeft) AS INTEGER) AS TotalDaysWorth,"
            + " CASE WHEN mo.PCSOrderItemID IS NOT NULL THEN NULL WHEN COALESCE(l.DaysLeft, 0) < 28 THEN 'PLEASE ORDER'"
            + " ELSE 'NOT REQUIRED' END AS SuggestionText,"
            + " CASE WHEN mo.PCSOrderItemID IS NOT NULL THEN 2 WHEN COALESCE(l.DaysLeft, 0) < 28 THEN 1 ELSE 0 END AS BackGround,"
            + " loc.CurrentCycleID,"
            + " mo.PCSOrderItemID AS MonthlyPCSOrderItemID, mo.OrderQty AS MonthlyOrderQty,"
            + " mo.OrderStatusID AS MonthlyStatusID, mst.StatusText AS MonthlyStatusText,"
            + " mo.PharmacyStatusID AS MonthlyActiveStatusID, mas.StatusText AS MonthlyActiveStatusText,"
            + " io.PCSOrderItemID AS InterimPCSOrderItemID, io.OrderQty AS InterimOrderQty,"
            + " io.OrderStatusID AS InterimStatusID, ist.StatusText AS InterimStatusText,"
            + " io.PharmacyStatusID AS InterimActiveStatusID, ias.StatusText AS InterimActiveStatusText,"
            + " io.CreatedOn AS InterimCreated"
            + " FROM vwStock_low_Details l"
            + " JOIN tblRepeatMed rm ON rm.RepeatMedGUID = l.RepeatMedGUID"
            + " JOIN tblPrescribedItem pi ON pi.PrescribedItemID = rm.PrescribedItemID"
            + " JOIN tblPatient p ON p.PatientGUID = l.PatientGUID AND p.Active = 1"
            + " LEFT JOIN tblOrganisationLocation loc ON loc.OrganisationLocationID = p.OrganisationLocationID"
            + " LEFT JOIN tblPCSOrderItems mo ON mo.PCSOrderItemID = (SELECT PCSOrderItemID FROM tblPCSOrderItems"
            + " WHERE RepeatMedGUID = l.RepeatMedGUID AND CycleID = loc.CurrentCycleID ORDER BY CreatedOn DESC LIMIT 1)"
            + " LEFT JOIN tblPCSOrderItemStatus mst ON mst.PCSOrderItemStatusID = mo.OrderStatusID"
            + " LEFT JOIN tblPCSOrderItemStatus mas ON mas.PCSOrderItemStatusID = mo.PharmacyStatusID"
            + " LEFT JOIN tblPCSOrderItems io ON io.PCSOrderItemID = (SELECT PCSOrderItemID FROM tblPCSOrderItems"
            + " WHERE RepeatMedGUID = l.RepeatMedGUID AND CycleID IS NULL ORDER BY CreatedOn DESC LIMIT 1)"
            + " LEFT JOIN tblPCSOrderItemStatus ist ON ist.PCSOrderItemStatusID = io.OrderStatusID"
            + " LEFT JOIN tblPCSOrderItemStatus ias ON ias.PCSOrderItemStatusID = io.PharmacyStatusID";

    /**
     * OrderItemDao.findOrdersByPatient reads these columns by position, in this order.
     */
    private static final String STOCK_ORDERS_BY_PATIENT =
            "CREATE VIEW IF NOT EXISTS vwStock_Orders_by_Patient AS"
            + " SELECT RepeatMedGUID, WrittenAs, BackGround, MonthlyStatusText, PatientGUID, MonthlyOrderQty,"
            + " SuggestionText, CurrentCycleID, MonthlyActiveStatusID, MonthlyStatusID"
            + " FROM vwStock_Order_Item_Details";

    /**
     * Per resident: the items due now (TotalOutstanding); BackGround 1 while any is, else 2.
     */
    private static final String STOCK_ORDERS =
            "CREATE VIEW IF NOT EXISTS vwStock_Orders AS"
            + " SELECT PatientGUID, COUNT(CASE WHEN BackGround = 1 THEN 1 END) AS TotalOutstanding,"
            + " CASE WHEN COUNT(CASE WHEN BackGround = 1 THEN 1 END) > 0 THEN 1 ELSE 2 END AS BackGround"
            + " FROM vwStock_Order_Item_Details GROUP BY PatientGUID";

    /**
     * Per resident and pharmacy status of their monthly items: how many items have it, with the
     * resident's BackGround from vwStock_Orders.
     */
    private static final String STOCK_ORDERS_BY_PHARMACY_STATUS =
            "CREATE VIEW IF NOT EXISTS vwStock_Orders_by_pharmacy_status AS"
            + " SELECT d.PatientGUID, d.MonthlyActiveStatusID, COUNT(*) AS TotalOutstanding, o.BackGround"
            + " FROM vwStock_Order_Item_Details d JOIN vwStock_Orders o ON o.PatientGUID = d.PatientGUID"
            + " WHERE d.MonthlyActiveStatusID IS NOT NULL GROUP BY d.PatientGUID, d.MonthlyActiveStatusID";

    /**
     * Packaged items not booked in yet; PackagedItemDao reads the id at position 1.
     */
    private static final String BOOK_IN_ITEMS_BY_PATIENT =
            "CREATE VIEW IF NOT EXISTS vwBookInItems_ByPatient AS"
            + " SELECT PatientGUID, PackagedItemID, RepeatMedGUID, LeftPharmacy FROM tblPackagedItems WHERE BookedIn = 0";

    /**
     * Per resident with packaged items not booked in: all of them, and those that left the
     * pharmacy (due for book-in); PackagedItemDao reads positions 0, 1 and 3.
     */
    private static final String BOOK_IN_ITEMS_BY_LOCATION =
            "CREATE VIEW IF NOT EXISTS vwBookInItems_by_organisationlocation AS"
            + " SELECT b.PatientGUID, COUNT(*) AS TotalItems, p.OrganisationLocationID,"
            + " COUNT(CASE WHEN b.LeftPharmacy = 1 THEN 1 END) AS BookInItems"
            + " FROM vwBookInItems_ByPatient b JOIN tblPatient p ON p.PatientGUID = b.PatientGUID"
            + " GROUP BY b.PatientGUID, p.OrganisationLocationID";

    /**
     * Active repeat medications of active residents with their running total and stock-take flag;
     * RepeatMedicationDao reads positions 0, 2 and 3.
     */
    private static final String STOCK_TAKE_BY_PATIENT =
            "CREATE VIEW IF NOT EXISTS vwStockTake_By_Patient AS"
            + " SELECT rm.RepeatMedGUID, rm.PatientGUID, ms.RunningTotal, rm.NeedStockTake,"
            + " pi.ProductTypeID, pi.ByPassStockControl, p.OrganisationLocationID"
            + " FROM tblRepeatMed rm"
            + " JOIN tblPatient p ON p.PatientGUID = rm.PatientGUID"
            + " JOIN tblPrescribedItem pi ON pi.PrescribedItemID = rm.PrescribedItemID"
            + " LEFT JOIN tblMedicationStock ms ON ms.MedicationStockID = rm.LastMedicationStockID"
            + " WHERE rm.Active = 1 AND p.Active = 1";

    /**
     * Per resident, product type and stock control: the items, and those needing a stock take.
     */
    private static final String STOCK_TAKE_BY_LOCATION =
            "CREATE VIEW IF NOT EXISTS vwStockTake_By_OrganisationLocation AS"
            + " SELECT PatientGUID, OrganisationLocationID, ProductTypeID, ByPassStockControl, COUNT(*) AS TotalItems,"
            + " COUNT(CASE WHEN NeedStockTake = 1 THEN 1 END) AS TotalOutstanding"
            + " FROM vwStockTake_By_Patient GROUP BY PatientGUID, OrganisationLocationID, ProductTypeID, ByPassStockControl";

    public static final String[] VIEWS = {
            STOCK_LOW_DETAILS, STOCK_ORDER_ITEM_DETAILS, STOCK_ORDERS_BY_PATIENT, STOCK_ORDERS,
            STOCK_ORDERS_BY_PHARMACY_STATUS, BOOK_IN_ITEMS_BY_PATIENT, BOOK_IN_ITEMS_BY_LOCATION,
            STOCK_TAKE_BY_PATIENT, STOCK_TAKE_BY_LOCATION
    };

    /**
     * Holds only SQL constants; it is never instantiated.
     */
    private DatabaseViews()
    {
    }
}
