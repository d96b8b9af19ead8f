/*
 * Stand-in for the app's REST back end, which is not here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that serves every ApiUrls address from its own data file
 * (stubs/server/data.json). It does the work in memory: passwords are checked and tokens issued,
 * expire and are renewed; OTPs are issued (printed on the console, in place of the SMS) and
 * checked; attendance, leave, tasks and visits are recorded and read back.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackEnd {

    /** One issued token: whose it is and until when it holds. */
    public static class Session {
        public final int userId;
        public final long expiresAt;

        Session(int userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** What a request carries: its fields (query, form, JSON or multipart) and files. */
    public static class Call {
        public final HttpExchange exchange;
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JSONObject json;

        Call(HttpExchange exchange, String path) {
            this.exchange = exchange;
            this.path = path;
        }

        String field(String name) {
            if (json != null) {
                return json.has(name) && !json.isNull(name) ? json.opt(name).toString() : null;
            }
            return fields.get(name);
        }
    }

    public final String baseUrl;
    public final String prefix;
    public final JSONObject data;
    public final long tokenMillis;
    public final HttpServer http;
    public final Map<String, Session> accessTokens = new HashMap<>();
    public final Map<String, Session> refreshTokens = new HashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Today's attendance record of each user, with the date it belongs to. */
    public final Map<Integer, JSONObject> attendance = new HashMap<>();
    public final JSONArray leaves = new JSONArray();
    public final SecureRandom random = new SecureRandom();

    /**
     * Serves baseUrl, on its host, port and path, from the data file.
     */
    public BackEnd(String baseUrl, String dataFile) throws Exception {
        this.baseUrl = baseUrl;
        URI uri = URI.create(baseUrl);
        prefix = uri.getPath();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        tokenMillis = data.getLong("token_minutes") * 60000L;
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(prefix, exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                sendBytes(exchange, 500, "{\"message\":\"The server failed\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public BackEnd start() {
        http.start();
        System.out.println("Back end serving " + baseUrl);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void handle(HttpExchange exchange) throws Exception {
        Call call = read(exchange);
        switch (call.path) {
            case "login": login(call); break;
            case "request-otp": requestOtp(call); break;
            case "set-password": setPassword(call); break;
            case "refresh-token": refreshToken(call); break;
            case "customers": customers(call); break;
            case "day-login": dayLogin(call); break;
            case "day-end": dayEnd(call); break;
            case "on-leave": onLeave(call); break;
            case "leave-types": leaveTypes(call); break;
            case "leave-request": leaveRequest(call); break;
            case "employees": employees(call); break;
            case "customer-visit": customerVisit(call); break;
            case "tasks": tasks(call); break;
            case "task-update": taskUpdate(call); break;
            default:
                if (call.path.startsWith("files/") && files.containsKey(call.path.substring(6))) {
                    byte[] content = files.get(call.path.substring(6));
                    exchange.getResponseHeaders().set("Content-Type", call.path.endsWith(".png") ? "image/png" : "application/octet-stream");
                    sendBytes(exchange, 200, content);
                } else {
                    send(exchange, 404, new JSONObject().put("message", "Not found"));
                }
        }
    }

    // ---------------------------------------------------------------- sign-in

    public void login(Call call) throws Exception {
        JSONObject employee = employeeBy("employee_id", call.field("employee_id"));
        if (employee == null || !employee.getString("password").equals(call.field("password"))) {
            send(call, status("failed", "Invalid employee ID or password"));
            return;
        }
        JSONObject reply = issueTokens(employee.getInt("id")).put("status", "success")
                .put("user_id", employee.getInt("id")).put("email", employee.getString("email"))
                .put("user_name", employee.getString("name"));
        send(call, reply);
    }

    public void requestOtp(Call call) throws Exception {
        String employeeId = call.field("employee_id");
        if (employeeBy("employee_id", employeeId) == null) {
            send(call, status("failed", "No employee has the ID " + employeeId));
            return;
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(employeeId, otp);
        System.out.println("OTP for " + employeeId + ": " + otp);
        send(call, status("success", "An OTP has been sent to your registered mobile number"));
    }

    public void setPassword(Call call) throws Exception {
        String employeeId = call.field("employee_id");
        String password = call.field("password");
        JSONObject employee = employeeBy("employee_id", employeeId);
        if (employee == null || call.field("otp_code") == null || !call.field("otp_code").equals(otps.get(employeeId))) {
            send(call, status("failed", "The OTP is not valid"));
        } else if (password == null || password.length() < 8) {
            send(call, status("failed", "The password must have at least 8 characters"));
        } else {
            otps.remove(employeeId);
            employee.put("password", password);
            send(call, status("success", "Your password has been set. Please log in."));
        }
    }

    /** Takes the refresh token itself as Authorization; the old pair is replaced. */
    public void refreshToken(Call call) throws Exception {
        String refresh = call.exchange.getRequestHeaders().getFirst("Authorization");
        if (refresh == null || refresh.equals("null")) {
            send(call.exchange, 401, new JSONObject().put("message", "Not logged in"));
            return;
        }
        Session session = refreshTokens.get(refresh);
        if (session == null || !String.valueOf(session.userId).equals(call.field("user_id"))) {
            send(call, new JSONObject().put("status", "false").put("message", "The refresh token is not valid"));
            return;
        }
        refreshTokens.remove(refresh);
        send(call, issueTokens(session.userId).put("status", "true"));
    }

    public JSONObject issueTokens(int userId) throws JSONException {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(token, new Session(userId, System.currentTimeMillis() + tokenMillis));
        refreshTokens.put(refresh, new Session(userId, Long.MAX_VALUE));
        return new JSONObject().put("token", token).put("refresh_token", refresh);
    }

    /**
     * The user whose access token the call carries. Without one the answer is HTTP 401; an
     * unknown or expired one answers E1001; a token of another user than the call names (userId
     * not null) answers E4001. null when the call has been answered.
     */
    public JSONObject authorize(Call call, String userId) throws Exception {
        String header = call.exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ") || header.equals("Bearer null")) {
            send(call.exchange, 401, new JSONObject().put("message", "Not logged in"));
            return null;
        }
        Session session = accessTokens.get(header.substring(7));
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            send(call, error("E1001", "The session token has expired"));
            return null;
        }
        if (userId != null && !userId.equals(String.valueOf(session.userId))) {
            send(call, error("E4001", "This session belongs to another user. Please log in again."));
            return null;
        }
        return employeeBy("id", session.userId);
    }

    // ---------------------------------------------------------------- the day

    public void customers(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("user_id"));
        if (employee == null) {
            return;
        }
        JSONArray customers = new JSONArray();
        JSONArray visits = data.getJSONArray("visits");
        for (int i = 0; i < visits.length(); i++) {
            if (visits.getJSONObject(i).getInt("user_id") == employee.getInt("id")) {
                customers.put(visits.getJSONObject(i));
            }
        }
        JSONObject today = today(employee.getInt("id"));
        JSONObject reply = new JSONObject().put("status", true)
                .put("daystatus", today != null && !today.getBoolean("is_logout"))
                .put("office", employee.getString("office"))
                .put("customers", customers)
                .put("active_attendance", today != null ? today : JSONObject.NULL);
        for (String list : new String[]{"customer_categories", "verticals_data", "service_enagegements", "meetings_agenda"}) {
            reply.put(list, data.getJSONArray(list));
        }
        send(call, reply);
    }

    /** The user's attendance record of today, or null. */
    public JSONObject today(int userId) throws JSONException {
        JSONObject record = attendance.get(userId);
        return record != null && record.getString("date").equals(LocalDate.now().toString()) ? record : null;
    }

    public boolean onLeaveToday(int userId) throws JSONException {
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject leave = leaves.getJSONObject(i);
            if (leave.getInt("id") == userId && leave.optString("date").equals(LocalDate.now().toString())) {
                return true;
            }
        }
        return false;
    }

    public void dayLogin(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("id"));
        if (employee == null || !hasLocation(call)) {
            return;
        }
        int id = employee.getInt("id");
        if (today(id) != null) {
            send(call, new JSONObject().put("status", false).put("message", "You have already started your day"));
        } else if (onLeaveToday(id)) {
            send(call, new JSONObject().put("status", false).put("message", "You are on leave today"));
        } else {
            attendance.put(id, new JSONObject().put("id", id).put("date", LocalDate.now().toString())
                    .put("is_logged_in", true).put("is_logout", false)
                    .put("login_lat", call.json.getDouble("latitude")).put("login_long", call.json.getDouble("longitude")));
            send(call, new JSONObject().put("status", true).put("message", "Logged in successfully"));
        }
    }

    public void dayEnd(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("id"));
        if (employee == null || !hasLocation(call)) {
            return;
        }
        JSONObject today = today(employee.getInt("id"));
        if (today == null || today.getBoolean("is_logout")) {
            send(call, new JSONObject().put("status", false).put("message", "Your day has not started"));
        } else {
            today.put("is_logout", true).put("logout_lat", call.json.getDouble("latitude")).put("logout_long", call.json.getDouble("longitude"));
            send(call, new JSONObject().put("status", true).put("message", "Your day has ended"));
        }
    }

    /** Day login and day end need both coordinates; without them the call answers E2001. */
    public boolean hasLocation(Call call) throws Exception {
        if (call.field("latitude") == null || call.field("longitude") == null) {
            send(call, error("E2001", "Your location is required"));
            return false;
        }
        return true;
    }

    public void onLeave(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("id"));
        if (employee == null) {
            return;
        }
        int id = employee.getInt("id");
        if (today(id) != null) {
            send(call, new JSONObject().put("status", false).put("message", "You have already started your day"));
        } else if (onLeaveToday(id)) {
            send(call, new JSONObject().put("status", false).put("message", "Your leave for today is already recorded"));
        } else {
            leaves.put(new JSONObject().put("id", id).put("date", LocalDate.now().toString()).put("reason", call.field("reason")));
            send(call, new JSONObject().put("status", true).put("message", "Your leave for today is recorded"));
        }
    }

    // ---------------------------------------------------------------- leave

    public void leaveTypes(Call call) throws Exception {
        if (authorize(call, null) != null) {
            send(call, new JSONObject().put("status", true).put("data", data.getJSONArray("leave_types")));
        }
    }

    public void leaveRequest(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("id"));
        if (employee == null) {
            return;
        }
        String type = call.field("leavetype");
        Date from = date(call.field("from_date"));
        Date to = date(call.field("to_date"));
        String reason = call.field("reason");
        String refusal = null;
        JSONArray types = data.getJSONArray("leave_types");
        boolean known = false;
        for (int i = 0; i < types.length(); i++) {
            known |= types.getString(i).equals(type);
        }
        if (!known) {
            refusal = "Unknown leave type: " + type;
        } else if (from == null || to == null) {
            refusal = "The dates must be given as dd/MM/yyyy";
        } else if (to.before(from)) {
            refusal = "The to date is before the from date";
        } else if (reason == null || reason.trim().isEmpty()) {
            refusal = "A reason is required";
        } else if (onLeaveBetween(employee.getInt("id"), from, to)) {
            refusal = "You have already applied for leave on some of these dates";
        }
        if (refusal != null) {
            send(call, status("failed", refusal));
            return;
        }
        leaves.put(new JSONObject().put("id", employee.getInt("id")).put("type", type)
                .put("from_date", call.field("from_date")).put("to_date", call.field("to_date")).put("reason", reason));
        send(call, status("success", "Your leave request has been submitted"));
    }

    /** Whether a leave request of the user covers a day from from to to. */
    public boolean onLeaveBetween(int userId, Date from, Date to) throws JSONException {
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject leave = leaves.getJSONObject(i);
            if (leave.getInt("id") == userId && leave.has("from_date")
                    && !to.before(date(leave.getString("from_date"))) && !from.after(date(leave.getString("to_date")))) {
                return true;
            }
        }
        return false;
    }

    public static Date date(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            format.setLenient(false);
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- visits

    public void employees(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("user_id"));
        if (employee == null) {
            return;
        }
        JSONArray list = new JSONArray();
        JSONArray employees = data.getJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject other = employees.getJSONObject(i);
            if (other.getBoolean("can_accompany") && other.getInt("id") != employee.getInt("id")) {
                list.put(new JSONObject().put("id", other.getInt("id")).put("name", other.getString("name")));
            }
        }
        send(call, new JSONObject().put("status", true).put("data", list));
    }

    public void customerVisit(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("user_id"));
        if (employee == null) {
            return;
        }
        JSONObject category = byId(data.getJSONArray("customer_categories"), call.field("customer_category_id"));
        JSONObject today = today(employee.getInt("id"));
        String refusal = null;
        if (today == null || today.getBoolean("is_logout")) {
            refusal = "Please start your day before you submit a visit";
        } else if (category == null) {
            refusal = "Unknown customer category";
        } else if (blank(call.field("customer_name")) && !category.getString("id").equals("12")) {
            refusal = "The customer name is required";
        }
        for (String required : new String[]{"description", "agreed_next_steps", "outcome"}) {
            if (refusal == null && blank(call.field(required))) {
                refusal = "The field " + required + " is required";
            }
        }
        if (refusal == null && !"first_visit".equals(call.field("visit_type")) && !"follow_up".equals(call.field("visit_type"))) {
            refusal = "Unknown visit type";
        }
        if (refusal != null) {
            send(call, new JSONObject().put("status", false).put("message", refusal));
            return;
        }
        JSONArray visits = data.getJSONArray("visits");
        String visitId = String.valueOf(visits.length() + 1);
        JSONArray contacts = new JSONArray(call.fields.getOrDefault("contact_details", "[]"));
        JSONObject contact = contacts.length() > 0 ? contacts.getJSONObject(0) : new JSONObject();
        JSONArray accompanied = new JSONArray(call.fields.getOrDefault("user_accompanied", "[]"));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < accompanied.length(); i++) {
            names.append(i > 0 ? ", " : "").append(accompanied.getJSONObject(i).optString("accompanied"));
        }
        String signatureUrl = "";
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            String name = "visit-" + visitId + "-" + file.getKey();
            files.put(name, file.getValue());
            if (file.getKey().startsWith("signature")) {
                signatureUrl = baseUrl + "files/" + name;
            }
        }
        JSONObject visit = new JSONObject().put("user_id", employee.getInt("id")).put("id", visitId)
                .put("customer_name", call.fields.getOrDefault("customer_name", ""))
                .put("customer_category", category.getString("name"))
                .put("contact_number", contact.optString("contact_number"))
                .put("contact_person_name", contact.optString("contact_name"))
                .put("salutation", contact.optString("salutation"))
                .put("last_name", contact.optString("last_name"))
                .put("email", contact.optString("contact_email"))
                .put("user_accompanied", names.toString())
                .put("service_engagement_type", nameOf("service_enagegements", call.field("service_engagement_id")))
                .put("meeting_agenda_result", nameOf("meetings_agenda", call.field("meeting_agenda_id")))
                .put("pursued_acv_in_lakhs", call.fields.getOrDefault("pursued_acv_in_lakhs", ""))
                .put("zone", employee.getString("zone")).put("region", employee.getString("region"))
                .put("signature_url", signatureUrl)
                .put("employee_name", employee.getString("name")).put("employee_email", employee.getString("email"))
                .put("employee_karvy_id", employee.getString("karvy_id")).put("employee_hcl_id", employee.getString("hcl_id"));
        for (String field : new String[]{"customer_segment", "description", "agreed_next_steps", "follow_up_date", "outcome", "visit_type",
                "invoice_number", "invoice_date", "invoice_submission_date", "aggreed_payment_term", "age_of_the_outstanding",
                "total_sum_as_outstanding", "status_ofsubmitted_invoice", "total_previous_outstanding",
                "age_of_previous_outstanding", "invoice_value", "agreed_resolution_date"}) {
            visit.put(field, call.fields.getOrDefault(field, ""));
        }
        visits.put(visit);
        send(call, new JSONObject().put("status", true).put("message", "The customer visit has been submitted"));
    }

    public String nameOf(String list, String id) throws JSONException {
        JSONObject entry = byId(data.getJSONArray(list), id);
        return entry == null ? "" : entry.getString("name");
    }

    // ---------------------------------------------------------------- tasks

    public void tasks(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("user_id"));
        if (employee == null) {
            return;
        }
        JSONArray pending = new JSONArray();
        JSONArray tasks = data.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (task.getString("assigned_to").equals(String.valueOf(employee.getInt("id"))) && task.getString("status").equals("pending")) {
                pending.put(task);
            }
        }
        send(call, new JSONObject().put("status", true).put("data", pending));
    }

    /**
     * A form call moves an editable task's target date; a JSON call with status "completed"
     * closes the task, which then leaves the pending list.
     */
    public void taskUpdate(Call call) throws Exception {
        JSONObject employee = authorize(call, call.field("user_id"));
        if (employee == null) {
            return;
        }
        JSONObject task = byId(data.getJSONArray("tasks"), call.field("task_id"));
        String refusal = null;
        if (task == null || !task.getString("assigned_to").equals(String.valueOf(employee.getInt("id")))) {
            refusal = "No such task";
        } else if (call.json != null && "completed".equals(call.field("status"))) {
            task.put("status", "completed");
            send(call, new JSONObject().put("status", true).put("message", "The task has been closed"));
            return;
        } else if (!task.getBoolean("editable")) {
            refusal = "This task cannot be changed";
        } else if (date(call.field("target_date")) == null) {
            refusal = "The target date must be given as dd/MM/yyyy";
        }
        if (refusal != null) {
            send(call, new JSONObject().put("status", false).put("message", refusal));
            return;
        }
        task.put("target_date", call.field("target_date"));
        send(call, new JSONObject().put("status", true).put("message", "The target date has been updated"));
    }

    // ---------------------------------------------------------------- data and HTTP

    public JSONObject employeeBy(String key, Object value) throws JSONException {
        JSONArray employees = data.getJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            if (employees.getJSONObject(i).get(key).toString().equals(String.valueOf(value))) {
                return employees.getJSONObject(i);
            }
        }
        return null;
    }

    public static JSONObject byId(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).get("id").toString().equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    public static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static JSONObject status(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    public static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message)));
    }

    /** Reads the query, then the body as JSON, form fields or multipart parts. */
    public Call read(HttpExchange exchange) throws Exception {
        URI uri = exchange.getRequestURI();
        Call call = new Call(exchange, uri.getPath().substring(prefix.length()));
        parseForm(uri.getRawQuery(), call.fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return call;
        }
        if (type.startsWith("application/json")) {
            try {
                call.json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                call.json = new JSONObject();
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.fields);
        }
        return call;
    }

    public static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            fields.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Text parts become fields; a part with a file name is kept as a file, under its name plus a
     * number when the name repeats.
     */
    public static void parseMultipart(byte[] body, String boundary, Call call) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                int number = 1;
                while (call.files.containsKey(name + "-" + number + extension)) {
                    number++;
                }
                call.files.put(name + "-" + number + extension, bytes);
            } else {
                call.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    public static void send(Call call, JSONObject reply) throws IOException {
        send(call.exchange, 200, reply);
    }

    public static void send(HttpExchange exchange, int code, JSONObject reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(exchange, code, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Each connection serves one call, so no client keeps one to a stopped server. */
    public static void sendBytes(HttpExchange exchange, int code, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }
}
