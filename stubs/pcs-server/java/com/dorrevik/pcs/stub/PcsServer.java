/*
 * Stand-in for the pharmacy server (not the real service). It answers every endpoint of the app's
 * manager/sync/PcsService from its own store (PcsStore), seeded with one care home from seed.json,
 * and listens on 127.0.0.1 only.
 */
package com.dorrevik.pcs.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code java com.dorrevik.pcs.stub.PcsServer <port> [seed.json]}, or in a test:
 * {@code PcsServer server = new PcsServer(); int port = server.start(0); ... server.stop();}
 *
 * Devices sign in in two steps: GET /authenticate with the Device-Serial header returns a
 * challenge; POST /authenticate answers it with the Authenticate header set to Base64(SHA-512(
 * serial + challenge + device key)) and returns an access token. Every other endpoint wants that
 * token in Access-Token; an unknown device, a bad signature or a bad token get 401.
 */
public class PcsServer {

    /** Seed file used when none is given: the system property pcs.seed, else stubs/pcs-server/seed.json. */
    public static final String DEFAULT_SEED = System.getProperty("pcs.seed", "stubs/pcs-server/seed.json");

    private static final int CAN_WITNESS_ADDING_NEW_USER = 321;

    private final Gson gson = new Gson();
    private final PcsStore store;
    private final Path seedDirectory;
    private final Map<String, String> challenges = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public PcsServer() throws IOException {
        this(new File(DEFAULT_SEED));
    }

    public PcsServer(File seedFile) throws IOException {
        Path seed = seedFile.toPath().toAbsolutePath();
        this.store = new PcsStore(seed);
        this.seedDirectory = seed.getParent();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: PcsServer <port> [seed.json]");
            System.exit(2);
        }
        PcsServer server = args.length > 1 ? new PcsServer(new File(args[1])) : new PcsServer();
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("Pharmacy server stand-in listening on " + server.getBaseUrl() + " (port " + port + ")");
    }

    /** Listens on 127.0.0.1; port 0 takes a free port. Returns the port bound. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to put in Config.txt as server.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The rows the server holds for a table, named as in the sync reply ("Patients", ...). */
    public List<JsonObject> rows(String table) {
        return store.rows(table);
    }

    /** Stores a row as the pharmacy enters it; devices get it with their next sync. */
    public void put(String table, JsonObject row) {
        store.put(table, row);
    }

    /** Every row devices uploaded for a table, repeats included; a row sent twice shows twice. */
    public List<JsonObject> uploads(String table) {
        return store.uploads(table);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", e.getMessage());
            send(exchange, e.status, error);
        } catch (IllegalArgumentException e) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", e.getMessage());
            send(exchange, 400, error);
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            JsonObject error = new JsonObject();
            error.addProperty("Message", "An error has occurred.");
            error.addProperty("ExceptionMessage", e.getMessage());
            error.addProperty("ExceptionType", e.getClass().getName());
            error.addProperty("StackTrace", trace.toString());
            send(exchange, 500, error);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();

        if (path.equals("/authenticate") && method.equals("GET")) {
            authenticateStep1(exchange);
            return;
        }
        if (path.equals("/authenticate") && method.equals("POST")) {
            authenticateStep2(exchange);
            return;
        }

        String deviceSerial = checkToken(exchange);

        if (path.equals("/carehome") && method.equals("PUT")) {
            JsonObject batch = readJson(exchange).getAsJsonObject();
            store.putUpload(batch.getAsJsonObject("NewItems"));
            store.putUpload(batch.getAsJsonObject("Amendments"));
            send(exchange, 200, new JsonObject());
        } else if (path.startsWith("/carehome/") && method.equals("GET")) {
            send(exchange, 200, store.changesSince(since(path, "/carehome/"), UUID.randomUUID().toString()));
        } else if (path.equals("/MAR") && method.equals("GET")) {
            send(exchange, 200, mar(""));
        } else if (path.startsWith("/MARDrugChanges/") && method.equals("GET")) {
            JsonObject result = mar(since(path, "/MARDrugChanges/"));
            result.getAsJsonObject("NewItems").remove("MARAdmins");
            result.getAsJsonObject("NewItems").remove("MARStock");
            send(exchange, 200, result);
        } else if (path.startsWith("/prescribedItems/") && method.equals("GET")) {
            send(exchange, 200, prescribedItems(since(path, "/prescribedItems/")));
        } else if (path.startsWith("/similardrugs/") && method.equals("GET")) {
            send(exchange, 200, sections("SimilarDrugs", toArray(store.changedSince("SimilarDrugs", since(path, "/similardrugs/")))));
        } else if (path.equals("/device/sync") && method.equals("POST")) {
            JsonArray syncDevices = readJson(exchange).getAsJsonObject().getAsJsonArray("SyncDevices");
            if (syncDevices != null) {
                for (JsonElement syncDevice : syncDevices) {
                    JsonObject row = syncDevice.getAsJsonObject();
                    row.addProperty("DeviceSerial", deviceSerial);
                    store.put("SyncDevices", row);
                }
            }
            send(exchange, 200, new JsonObject());
        } else if (path.equals("/device/status") && method.equals("POST")) {
            JsonObject status = readJson(exchange).getAsJsonObject();
            status.addProperty("DeviceSerial", deviceSerial);
            store.put("DownloadStatuses", status);
            send(exchange, 200, new JsonObject());
        } else if (path.equals("/device/version") && method.equals("GET")) {
            send(exchange, 200, version(exchange));
        } else if (path.equals("/user/validateNew") && method.equals("POST")) {
            send(exchange, 200, validateNew(readJson(exchange).getAsJsonObject()));
        } else if (path.equals("/user/validateExisting") && method.equals("POST")) {
            send(exchange, 200, validateExisting(readJson(exchange).getAsJsonObject()));
        } else if (path.equals("/user/add") && method.equals("POST")) {
            send(exchange, 200, register(readJson(exchange).getAsJsonObject(), "add"));
        } else if (path.equals("/user/linkExisting") && method.equals("PUT")) {
            send(exchange, 200, register(readJson(exchange).getAsJsonObject(), "link"));
        } else if (path.equals("/user/forgotPIN") && method.equals("POST")) {
            send(exchange, 200, register(readJson(exchange).getAsJsonObject(), "pin"));
        } else if (method.equals("GET") && path.equals("/" + updateFileName())) {
            sendFile(exchange, seedDirectory.resolve(updateFileName()));
        } else {
            throw new HttpError(404, "No HTTP resource was found that matches the request URI '" + path + "'.");
        }
    }

    /** Step 1: a one-time challenge for a known device. */
    private void authenticateStep1(HttpExchange exchange) throws IOException {
        String deviceSerial = exchange.getRequestHeaders().getFirst("Device-Serial");
        if (deviceSerial == null || store.find("Devices", deviceSerial) == null) {
            throw new HttpError(401, "Unknown device.");
        }
        String challenge = UUID.randomUUID().toString();
        challenges.put(deviceSerial, challenge);
        sendText(exchange, 200, challenge);
    }

    /** Step 2: checks the signed answer to the challenge and hands out an access token. */
    private void authenticateStep2(HttpExchange exchange) throws Exception {
        String deviceSerial = exchange.getRequestHeaders().getFirst("Device-Serial");
        String signature = exchange.getRequestHeaders().getFirst("Authenticate");
        String userId = exchange.getRequestHeaders().getFirst("User-ID");
        JsonObject device = deviceSerial != null ? store.find("Devices", deviceSerial) : null;
        String challenge = deviceSerial != null ? challenges.remove(deviceSerial) : null;
        String answer = gson.fromJson(readBody(exchange), String.class);

        if (device == null || challenge == null || !challenge.equals(answer)) {
            throw new HttpError(401, "Authentication failed.");
        }
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512")
                .digest((deviceSerial + challenge + device.get("DeviceKey").getAsString()).getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(signature)) {
            throw new HttpError(401, "Authentication failed.");
        }
        if (userId != null && store.find("UserProfessionals", userId) == null) {
            throw new HttpError(401, "Unknown user.");
        }

        byte[] tokenBytes = new byte[24];
        random.nextBytes(tokenBytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(tokenBytes);
        tokens.put(token, deviceSerial);
        sendText(exchange, 200, token);
    }

    private String checkToken(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Access-Token");
        String deviceSerial = token != null ? tokens.get(token) : null;
        if (deviceSerial == null) {
            throw new HttpError(401, "Authorization has been denied for this request.");
        }
        return deviceSerial;
    }

    /**
     * The MAR chart as the server holds it: every administration and stock movement with the
     * name of who recorded it, and the drug changes made since a snapshot time.
     */
    private JsonObject mar(String since) {
        JsonArray admins = new JsonArray();
        for (JsonObject administration : store.rows("MedicationAdministrations")) {
            JsonObject row = new JsonObject();
            row.addProperty("MarAdministrationID", string(administration, "MedicationAdministrationID"));
            copy(administration, row, "PatientGUID", "DateRequired", "DateGiven", "RepeatMedGUID",
                    "RepeatMedScheduleGUID", "HomelyRemedyID", "QtyGiven");
            if (administration.has("WasNotGiven") && administration.get("WasNotGiven").getAsBoolean()) {
                copy(administration, row, "NotGivenReasonID");
            }
            row.addProperty("ProfessionalName", professionalName(administration.get("ProfessionalID")));
            row.addProperty("UnitofAdministration", unitOf(string(administration, "RepeatMedGUID")));
            admins.add(row);
        }

        JsonArray stock = new JsonArray();
        for (JsonObject medicationStock : store.rows("MedicationStocks")) {
            JsonObject row = new JsonObject();
            row.addProperty("MarStockID", string(medicationStock, "MedicationStockID"));
            copy(medicationStock, row, "CreatedOn", "Qty", "RunningTotal", "RepeatMedGUID", "FromWhere");
            row.addProperty("ProfessionalName", professionalName(medicationStock.get("ProfessionalID")));
            row.addProperty("UnitofAdministration", unitOf(string(medicationStock, "RepeatMedGUID")));
            stock.add(row);
        }

        JsonArray drugChanges = new JsonArray();
        List<JsonObject> auditItems = store.rows("RepeatMedAuditItems");
        for (JsonObject audit : store.changedSince("RepeatMedAudits", since)) {
            StringBuilder changes = new StringBuilder();
            for (JsonObject item : auditItems) {
                if (string(audit, "RepeatMedAuditID").equals(string(item, "RepeatMedAuditID"))) {
                    if (changes.length() > 0) changes.append("; ");
                    changes.append(string(item, "Attribute")).append(": ").append(string(item, "FromValue"))
                            .append(" -> ").append(string(item, "ToValue"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("MarDrugChangeID", string(audit, "RepeatMedAuditID"));
            copy(audit, row, "CreatedOn", "RepeatMedGUID");
            row.addProperty("ProfessionalName", professionalName(audit.get("ChangeProfessionalID")));
            row.addProperty("DrugChanges", changes.toString());
            drugChanges.add(row);
        }

        JsonObject items = new JsonObject();
        items.add("MARAdmins", admins);
        items.add("MARStock", stock);
        items.add("MARDrugChanges", drugChanges);
        JsonObject result = new JsonObject();
        result.add("NewItems", items);
        return result;
    }

    /** Prescribed items whose LastUpdatedOn is later than the device's newest ("" for all). */
    private JsonObject prescribedItems(String lastUpdated) {
        JsonArray items = new JsonArray();
        for (JsonObject item : store.rows("PrescribedItems")) {
            if (lastUpdated.isEmpty() || string(item, "LastUpdatedOn").compareTo(lastUpdated) > 0) items.add(item);
        }
        return sections("PrescribedItems", items);
    }

    private JsonObject version(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Software-Version");
        int deviceVersion = header != null ? Integer.parseInt(header.trim()) : 0;
        int offered = store.setting("AppVersionCode").getAsInt();

        JsonObject info = new JsonObject();
        info.addProperty("VersionCode", offered);
        info.addProperty("DownloadServer", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        info.addProperty("DownloadPath", updateFileName());
        info.addProperty("DownloadRequired", offered > deviceVersion && Files.isRegularFile(seedDirectory.resolve(updateFileName())));
        return info;
    }

    private JsonObject validateNew(JsonObject details) {
        JsonObject reply = new JsonObject();
        if (string(details, "Forename").isEmpty() || string(details, "Surname").isEmpty() || string(details, "Email").isEmpty()) {
            reply.addProperty("ErrorMessage", "Forename, surname and email are required.");
        } else if (findByEmail(string(details, "Email")) != null) {
            reply.addProperty("ErrorMessage", "A user with this email address already exists.");
        }
        reply.addProperty("Validated", !reply.has("ErrorMessage"));
        return reply;
    }

    private JsonObject validateExisting(JsonObject credentials) {
        JsonObject reply = new JsonObject();
        JsonObject professional = findByEmail(string(credentials, "Email"));
        if (professional == null || !string(professional, "PIN").equals(string(credentials, "PIN"))) {
            reply.addProperty("ErrorMessage", "The email address or PIN is not recognised.");
        } else {
            reply.add("UserProfessional", professional);
        }
        return reply;
    }

    /**
     * Adds a user ("add"), links a known user to this care home ("link") or sets a new PIN and
     * photo ("pin"). A witness allowed to witness new users must vouch for each.
     */
    private JsonObject register(JsonObject registration, String action) {
        JsonObject reply = new JsonObject();
        JsonObject newUser = registration.has("NewUser") ? registration.getAsJsonObject("NewUser") : new JsonObject();
        JsonElement witnessId = registration.get("WitnessID");

        if (witnessId == null || !hasAccess(witnessId.getAsInt(), CAN_WITNESS_ADDING_NEW_USER)) {
            reply.addProperty("ErrorMessage", "The witness is not allowed to approve users.");
            return reply;
        }

        JsonObject professional;
        if (action.equals("add")) {
            if (findByEmail(string(newUser, "Email")) != null) {
                reply.addProperty("ErrorMessage", "A user with this email address already exists.");
                return reply;
            }
            professional = newUser;
            professional.addProperty("ProfessionalID", store.nextId("UserProfessionals"));
        } else {
            professional = newUser.has("ProfessionalID") ? store.find("UserProfessionals", string(newUser, "ProfessionalID")) : null;
            if (professional == null) {
                reply.addProperty("ErrorMessage", "The user is not known.");
                return reply;
            }
            if (action.equals("pin")) {
                professional.add("PIN", newUser.get("PIN"));
                if (newUser.has("Photo")) professional.add("Photo", newUser.get("Photo"));
            }
        }

        int professionalId = professional.get("ProfessionalID").getAsInt();
        professional.addProperty("UpdatedOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        professional.addProperty("UpdatedBy", witnessId.getAsInt());
        if (!action.equals("pin")) {
            professional.addProperty("Active", true);
            professional.add("ContractEnd", store.setting("NewUserContractEnd"));
            for (JsonElement access : store.setting("NewUserAccess").getAsJsonArray()) {
                if (!hasAccess(professionalId, access.getAsInt())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("OrganisationProfessionalAccessID", store.nextId("UserProfessionalAccess"));
                    row.addProperty("RbacTypeID", access.getAsInt());
                    row.addProperty("ProfessionalID", professionalId);
                    store.put("UserProfessionalAccess", row);
                }
            }
        }
        store.put("UserProfessionals", professional);

        reply.addProperty("ProfessionalID", professionalId);
        return reply;
    }

    private boolean hasAccess(int professionalId, int rbacTypeId) {
        for (JsonObject access : store.rows("UserProfessionalAccess")) {
            if (access.get("ProfessionalID").getAsInt() == professionalId && access.get("RbacTypeID").getAsInt() == rbacTypeId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findByEmail(String email) {
        for (JsonObject professional : store.rows("UserProfessionals")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(string(professional, "Email"))) return professional;
        }
        return null;
    }

    private String professionalName(JsonElement professionalId) {
        JsonObject professional = professionalId != null && !professionalId.isJsonNull()
                ? store.find("UserProfessionals", professionalId.getAsString()) : null;
        return professional != null ? string(professional, "Forename") + " " + string(professional, "Surname") : null;
    }

    /** The unit a repeat medication is given in, from its prescribed item. */
    private String unitOf(String repeatMedGuid) {
        JsonObject repeatMed = store.find("RepeatMeds", repeatMedGuid);
        JsonObject item = repeatMed != null ? store.find("PrescribedItems", string(repeatMed, "PrescribedItemID")) : null;
        return item != null ? string(item, "UnitofAdministration") : null;
    }

    private String updateFileName() {
        return store.setting("AppUpdateFile").getAsString();
    }

    private static JsonObject sections(String listName, JsonArray newItems) {
        JsonObject newSection = new JsonObject();
        newSection.add(listName, newItems);
        JsonObject amendments = new JsonObject();
        amendments.add(listName, new JsonArray());
        JsonObject result = new JsonObject();
        result.add("NewItems", newSection);
        result.add("Amendments", amendments);
        return result;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) to.add(name, from.get(name));
        }
    }

    private static String string(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    private static String since(String path, String prefix) {
        return path.substring(prefix.length());
    }

    private JsonElement readJson(HttpExchange exchange) throws IOException {
        JsonElement json = gson.fromJson(readBody(exchange), JsonElement.class);
        if (json == null || json.isJsonNull()) throw new HttpError(400, "The request has no body.");
        return json;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        sendBytes(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) throw new HttpError(404, "No update file is available.");
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        sendBytes(exchange, 200, Files.readAllBytes(file));
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
