/*
 * Stand-in for the pharmacy server (not the real service): the data store behind PcsServer.
 * It holds one care home as JSON rows, seeded from seed.json, and keeps what devices upload.
 */
package com.dorrevik.pcs.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Tables of JSON rows named as in the sync reply ("Patients", "RepeatMeds", ...). Every row
 * carries the time it was created and last changed on this server, so a download can return what
 * changed since a snapshot time. All methods are synchronized; rows handed out are copies.
 */
public class PcsStore {

    /** Key field of each table; a table not listed here keeps its rows in arrival order. */
    static final Map<String, String> KEYS = new LinkedHashMap<>();

    static {
        String[][] keys = {
                {"DrugFormulations", "DrugFormulationID"}, {"ClinicalNotes", "ClinicalNoteID"},
                {"ClinicalNoteStatusList", "ClinicalNoteStatusID"}, {"DrugClinicals", "DrugClinicalID"},
                {"DrugObservations", "DrugObservationID"}, {"HomelyRemedies", "HomelyRemedyID"},
                {"MedicationAdministrations", "MedicationAdministrationID"}, {"MedicationStocks", "MedicationStockID"},
                {"NotGivenReasons", "NotGivenReasonID"}, {"Observations", "ObservationID"},
                {"ObservationTypes", "ObservationTypeID"}, {"Organisation", "OrganisationID"},
                {"OrganisationLocations", "OrganisationLocationID"}, {"PackagedItemsList", "PackagedItemID"},
                {"Patients", "PatientGUID"}, {"PatientActiveStatusList", "PatientActiveStatusID"},
                {"PatientAllergies", "PatientAllergyID"}, {"PatientConditions", "PatientConditionID"},
                {"UserProfessionals", "ProfessionalID"}, {"RepeatMeds", "RepeatMedGUID"},
                {"RepeatMedSchedules", "RepeatMedScheduleGUID"}, {"RepeatMedTemps", "RepeatMedTempGUID"},
                {"RepeatMedTimes", "RepeatMedTimeGUID"}, {"FaxBackTypes", "FaxBackTypeID"},
                {"StockReturnReasons", "StockReturnReasonID"}, {"PcsOrderItems", "PCSOrderItemID"},
                {"PcsOrderItemStatusList", "PCSOrderItemStatusID"}, {"PendingDispenses", "PendingDispenseID"},
                {"PendingOwings", "PendingOwingID"}, {"RxRequests", "RxRequestID"},
                {"Prescribers", "PrescriberID"}, {"MedicationStockReturns", "MedicationStockReturnID"},
                {"StockCollections", "StockCollectionID"}, {"StockCollectionItems", "StockCollectionItemID"},
                {"IgnoredLowStocks", "IgnoredLowStockID"}, {"MedicationMissings", "MedicationMissingID"},
                {"Surveys", "SurveyID"}, {"PatientAbsences", "PatientAbsenceID"},
                {"SurveyTemplates", "SurveyTemplateID"}, {"UserNotifications", "UserNotificationID"},
                {"UserProfessionalAccess", "OrganisationProfessionalAccessID"}, {"Changes", "ChangeId"},
                // kept from uploads only
                {"FaxBacks", "FaxBackID"}, {"ScanErrors", "ScanErrorID"},
                {"ManualStockReturns", "ManualStockReturnID"}, {"LowStockActions", "LowStockActionID"},
                {"PatientAudits", "PatientAuditID"}, {"PatientAuditItems", "PatientAuditItemID"},
                {"RepeatMedAudits", "RepeatMedAuditID"}, {"RepeatMedAuditItems", "RepeatMedAuditItemID"},
                {"MedicationPapers", "MedicationPaperID"}, {"SyncDevices", "SyncDeviceID"},
                {"DownloadStatuses", "RequestID"},
                // served by their own endpoints
                {"PrescribedItems", "PrescribedItemID"}, {"SimilarDrugs", "SimilarDrugID"},
                {"Devices", "DeviceSerial"},
        };
        for (String[] key : keys) KEYS.put(key[0], key[1]);
    }

    /** Tables of the sync reply (GET /carehome), in its key names. */
    static final String[] SYNC_TABLES = {
            "DrugFormulations", "ClinicalNotes", "ClinicalNoteStatusList", "DrugClinicals", "DrugObservations",
            "HomelyRemedies", "MedicationAdministrations", "MedicationStocks", "NotGivenReasons", "Observations",
            "ObservationTypes", "OrganisationLocations", "PackagedItemsList", "Patients", "PatientActiveStatusList",
            "PatientAllergies", "PatientConditions", "UserProfessionals", "RepeatMeds", "RepeatMedSchedules",
            "RepeatMedTemps", "RepeatMedTimes", "FaxBackTypes", "StockReturnReasons", "PcsOrderItems",
            "PcsOrderItemStatusList", "PendingDispenses", "PendingOwings", "RxRequests", "Prescribers",
            "MedicationStockReturns", "StockCollections", "StockCollectionItems", "IgnoredLowStocks",
            "MedicationMissings", "Surveys", "PatientAbsences", "SurveyTemplates", "UserNotifications",
            "UserProfessionalAccess", "Changes",
    };

    /** Upload keys that name a table differently from the sync reply. */
    static final Map<String, String> UPLOAD_ALIASES = new HashMap<>();

    static {
        UPLOAD_ALIASES.put("PatientCondition", "PatientConditions");
        UPLOAD_ALIASES.put("IgnoredLowStock", "IgnoredLowStocks");
        UPLOAD_ALIASES.put("PackagedItems", "PackagedItemsList");
        UPLOAD_ALIASES.put("LowStockAction", "LowStockActions");
    }

    private static class Row {
        JsonObject data;
        long created;
        long changed;

        Row(JsonObject data, long stamp) {
            this.data = data;
            this.created = stamp;
            this.changed = stamp;
        }
    }

    private final Map<String, LinkedHashMap<String, Row>> tables = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> uploads = new LinkedHashMap<>();
    private final JsonObject settings = new JsonObject();
    private long clock;
    private long nextRowNumber;

    /**
     * Loads every table of the seed file (an array of rows, or one object for "Organisation");
     * its "Settings" object holds the server's own settings and plain values are notes.
     */
    public PcsStore(Path seedFile) throws IOException {
        long stamp = tick();
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            JsonObject seed = new Gson().fromJson(reader, JsonObject.class);
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                if ("Settings".equals(table.getKey())) {
                    for (Map.Entry<String, JsonElement> setting : table.getValue().getAsJsonObject().entrySet()) {
                        settings.add(setting.getKey(), setting.getValue());
                    }
                } else if (table.getValue().isJsonArray()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        table(table.getKey()).put(keyOf(table.getKey(), row.getAsJsonObject()), new Row(row.getAsJsonObject(), stamp));
                    }
                } else if (table.getValue().isJsonObject()) {
                    table(table.getKey()).put(keyOf(table.getKey(), table.getValue().getAsJsonObject()), new Row(table.getValue().getAsJsonObject(), stamp));
                }
            }
        }
    }

    public synchronized JsonElement setting(String name) {
        return settings.get(name);
    }

    /** A copy of every row of a table. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (Row row : table(table).values()) rows.add(row.data.deepCopy());
        return rows;
    }

    public synchronized JsonObject find(String table, String key) {
        Row row = table(table).get(key);
        return row != null ? row.data.deepCopy() : null;
    }

    /** Every row devices sent for a table through PUT /carehome, repeats included, in order. */
    public synchronized List<JsonObject> uploads(String table) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> received = uploads.get(UPLOAD_ALIASES.getOrDefault(table, table));
        if (received != null) for (JsonObject row : received) rows.add(row.deepCopy());
        return rows;
    }

    /**
     * Stores a row under its key. The device's own IsNew/HasUpdate flags are not kept. A row equal
     * to the stored one changes nothing, so it is not sent down again.
     */
    public synchronized void put(String table, JsonObject data) {
        JsonObject row = data.deepCopy();
        if (row.has("IsNew")) row.addProperty("IsNew", false);
        if (row.has("HasUpdate")) row.addProperty("HasUpdate", false);

        String key = keyOf(table, row);
        Row stored = table(table).get(key);
        if (stored == null) {
            table(table).put(key, new Row(row, tick()));
        } else if (!stored.data.equals(row)) {
            stored.data = row;
            stored.changed = tick();
        }
    }

    /** Stores one section (NewItems or Amendments) of an upload and records what arrived. */
    public synchronized void putUpload(JsonObject section) {
        if (section == null) return;
        for (Map.Entry<String, JsonElement> entry : section.entrySet()) {
            if (!entry.getValue().isJsonArray()) continue;
            String table = UPLOAD_ALIASES.getOrDefault(entry.getKey(), entry.getKey());
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                uploads.computeIfAbsent(table, t -> new ArrayList<>()).add(row.getAsJsonObject().deepCopy());
                put(table, row.getAsJsonObject());
            }
        }
    }

    /**
     * The sync reply since a snapshot time ("" for everything): rows created after it go under
     * NewItems, rows only changed after it under Amendments.
     */
    public synchronized JsonObject changesSince(String since, String requestId) {
        long sinceStamp = parseSnapshot(since);
        JsonObject newItems = new JsonObject();
        JsonObject amendments = new JsonObject();

        for (String table : SYNC_TABLES) {
            JsonArray created = new JsonArray();
            JsonArray changed = new JsonArray();
            for (Row row : table(table).values()) {
                if (row.created > sinceStamp) created.add(row.data.deepCopy());
                else if (row.changed > sinceStamp) changed.add(row.data.deepCopy());
            }
            newItems.add(table, created);
            amendments.add(table, changed);
        }
        for (Row row : table("Organisation").values()) {
            if (row.created > sinceStamp) newItems.add("Organisation", row.data.deepCopy());
            else if (row.changed > sinceStamp) amendments.add("Organisation", row.data.deepCopy());
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("SnapshotTime", formatSnapshot(clock));
        reply.addProperty("RequestID", requestId);
        reply.addProperty("SnapshotType", sinceStamp < 0 ? "FullSync" : "PartialSync");
        reply.add("NewItems", newItems);
        reply.add("Amendments", amendments);
        return reply;
    }

    /** Rows of one table changed after a snapshot time ("" for all). */
    public synchronized List<JsonObject> changedSince(String table, String since) {
        long sinceStamp = parseSnapshot(since);
        List<JsonObject> rows = new ArrayList<>();
        for (Row row : table(table).values()) {
            if (row.changed > sinceStamp) rows.add(row.data.deepCopy());
        }
        return rows;
    }

    /** A new whole-number key for a table: one more than the largest held. */
    public synchronized int nextId(String table) {
        int max = 0;
        for (Row row : table(table).values()) {
            JsonElement id = row.data.get(KEYS.get(table));
            if (id != null && !id.isJsonNull()) max = Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    private LinkedHashMap<String, Row> table(String name) {
        return tables.computeIfAbsent(name, t -> new LinkedHashMap<>());
    }

    private String keyOf(String table, JsonObject row) {
        String keyField = KEYS.get(table);
        JsonElement key = keyField != null ? row.get(keyField) : null;
        return key != null && !key.isJsonNull() ? key.getAsString() : "#" + (++nextRowNumber);
    }

    /** A server time that only moves forward, one millisecond at least per change. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    static String formatSnapshot(long stamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(stamp);
    }

    /** "" means before everything; anything else must be a SnapshotTime this server gave out. */
    static long parseSnapshot(String since) {
        if (since == null || since.isEmpty()) return -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(since).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a snapshot time: " + since);
        }
    }
}
