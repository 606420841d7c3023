/*
 * Reads and updates packaged items. It looks them up by barcode or dispense item, through book-in
 * views for a location or a patient, and by their HasUpdate flag for sync. markBookedIn sets the
 * booked-in flag and raises HasUpdate along with the audit columns. findItemsWithUpdates builds
 * each flagged row by hand from raw SQL and passes the list through the inherited readForSync.
 * clearUpdateFlags then resets HasUpdate only for the keys held in the inherited rowsReadForSync.
 */
package com.dorrevik.pcs.database.dao2;

import android.content.Context;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.database.DatabaseHelper;
import com.dorrevik.pcs.database.dao4.ResultRow;
import com.dorrevik.pcs.database.dao4.VersionedDao;
import com.dorrevik.pcs.main.PatientListItem;
import com.dorrevik.pcs.model.dictionary.PrescribedItem;
import com.dorrevik.pcs.model.lookup.PackagedItem;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PackagedItemDao extends VersionedDao<PackagedItem, String>{

    /**
     * Injected members stay unset until VersionedDao's constructor has returned.
     */
    public PackagedItemDao(final Context context){
        super(context);
        PCSApplication.getComponent(context).inject(this);
    }

    @Override
    protected Class<PackagedItem> getEntityClass() {
        return PackagedItem.class;
    }

    @Override
    protected String getOrderColumn() {
        return "PackagedItemID";
    }

    /**
     * Find a packaged item which matches a barcode.
     *
     * @param barcode Barcode of PackagedItem to find.
     * @return First PackagedItem that matches, or null if none matches.
     */
    public PackagedItem findByBarcode(final String barcode) throws SQLException {
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        final QueryBuilder<PackagedItem, String> queryBuilder = dao.queryBuilder();
        // eq matches the barcode exactly. When several rows share it, queryForFirst returns
        // whichever row the database yields first, and it returns null when none match.
        queryBuilder.where().eq("BarcodeNo", barcode);
        return dao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * Finds all PackagedItems with the specified DispenseItem
     *
     * @param ID Id of DispenseItem to search for.
     * @return List of PackagedItems with specified DispenseItem id.
     */
    public List<PackagedItem> findByDispenseItemId(final int ID) throws SQLException {
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        final QueryBuilder<PackagedItem, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("DispenseItemID", ID);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Marks a packaged item as having been booked in.
     *
     * @param packagedItemID ID of packaged Item to update.
     */
    public void markBookedIn(final String packagedItemID, final int userID) throws SQLException {
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        final UpdateBuilder<PackagedItem, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("BookedIn", true);
        updateBuilder.updateColumnValue("HasUpdate", true);
        updateBuilder.updateColumnValue("LastUpdatedOn", new Date());
        updateBuilder.updateColumnValue("LastUpdatedBy", userID);
        // Only the row with this key changes; an unknown ID updates no rows and raises no error.
        // Setting HasUpdate lets findItemsWithUpdates pick the row up later.
        updateBuilder.where().eq("PackagedItemID", packagedItemID);
        dao.update(updateBuilder.prepare());
    }

    public List<PackagedItem> findItemsWithUpdates() throws SQLException, IOException {
        final List<PackagedItem> ret = new ArrayList<>();
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        final GenericRawResults<String[]> rawResults = dao.queryRaw("Select * from tblPackagedItems Where HasUpdate = 1");
        // Values are looked up by column name through ResultRow, so the mapping does not depend on
        // the column order of tblPackagedItems.
        final List<String> colNames = Arrays.asList(rawResults.getColumnNames());
        for(final String[] rawRow : rawResults){
            final ResultRow row = new ResultRow(rawRow, colNames);
            final String pakagedItemID = row.getString("PackagedItemID");
            // A null RepeatMedGUID or PrescribedItemID leaves that reference null instead of
            // creating an object with a null key. The integer columns below are assigned straight
            // to int locals.
            final RepeatMedication repeatMed = row.getString("RepeatMedGUID")==null? null : new RepeatMedication(row.getString("RepeatMedGUID"));
            final String patientGUID = row.getString("PatientGUID");
            final PrescribedItem prescribedItem = row.getInteger("PrescribedItemID")==null ? null : new PrescribedItem(row.getInteger("PrescribedItemID"));
            final String barcodeNo = row.getString("BarcodeNo");
            final Date createdOn = row.getDate("CreatedOn");
            final int createdBy = row.getInteger("CreatedBy");
            final Date updatedOn = row.getDate("LastUpdatedOn");
            final int updatedBy = row.getInteger("LastUpdatedBy");
            final boolean bookedIn = row.getBoolean("BookedIn");
            final boolean hasUpdate = row.getBoolean("HasUpdate");
            final float quantity = row.getFloat("Quantity");
            final int stockSessionID = row.getInteger("StockSessionID");
            final int dispenseItemID = row.getInteger("DispenseItemID");
            final boolean leftPharmacy = row.getBoolean("LeftPharmacy");
            ret.add(new PackagedItem(pakagedItemID, repeatMed, patientGUID, prescribedItem, barcodeNo, createdOn, createdBy, updatedOn, updatedBy, bookedIn, hasUpdate, quantity, stockSessionID, dispenseItemID, leftPharmacy));
        }
        // Closing frees the database resources held by the raw results, once every row has been
        // read.
        rawResults.close();
        return readForSync(ret);
    }

    public List<PatientListItem> findBookInItemsByLocation(final int organisationLocationID) throws IOException, SQLException {
        final List<PatientListItem> patientList = new ArrayList<>();
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        // organisationLocationID is an int and is concatenated into the SQL text rather than bound
        // as a parameter.
        final GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT * FROM vwBookInItems_by_organisationlocation WHERE OrganisationLocationID = " + organisationLocationID);
        for(final String[] result : rawResults){
            final String name = result[0];
            // Columns are read by position from the view: 0 is the name, 1 the date of birth and 3
            // the book-in number, and column 2 is not used. Long.parseLong throws
            // NumberFormatException if either numeric column is null or not a whole number.
            final long dateOfBirth = Long.parseLong(result[1]);
            final long bookInNo = Long.parseLong(result[3]);
            final PatientListItem item = new PatientListItem(name, dateOfBirth, bookInNo);
            patientList.add(item);
        }
        rawResults.close();
        return patientList;
    }

    public List<PackagedItem> findBookedInByPatient(final String patientGUID) throws IOException, SQLException {
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        // Two queries are needed here. The view supplies packaged item IDs from its second column,
        // and the entity query then loads the full PackagedItem rows for those IDs.
        final GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT * FROM vwBookInItems_ByPatient WHERE PatientGUID = ?", String.valueOf(patientGUID));
        final List<String> IDs = new ArrayList<>();
        for(final String[] result : rawResults){
            IDs.add(result[1]);
        }
        rawResults.close();
        final QueryBuilder<PackagedItem, String> queryBuilder = dao.queryBuilder();
        // If the view repeats an ID, the row is still returned once, because IN matches each row
        // only once.
        queryBuilder.where().in("PackagedItemID", IDs);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Removes the update flag from the packaged items findItemsWithUpdates returned
     */
    public void clearUpdateFlags() throws SQLException {
        final RuntimeExceptionDao<PackagedItem, String> dao = getDao();
        final UpdateBuilder<PackagedItem, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("HasUpdate", false);
        // Only rows whose key is in rowsReadForSync are reset; flagged rows outside that
        // collection keep HasUpdate true.
        updateBuilder.where().in(PackagedItem.COLUMN_ID, rowsReadForSync);
        dao.update(updateBuilder.prepare());
    }

    @Override
    protected RuntimeExceptionDao<PackagedItem, String> createDao(DatabaseHelper dbHelper) {
        // Calls on this DAO report database errors as unchecked RuntimeException, although prepare
        // calls still throw SQLException.
        return dbHelper.getRuntimeExceptionDao(PackagedItem.class);
    }

}
