/*
 * Stand-in for the college's portal server, which can't be had here. It answers the app's
 * form-encoded POSTs on 127.0.0.1 from a JSON data file (stubs/portal-data.json): each reply is
 * selected and filtered from that file by the request's fields.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class PortalStandIn {

    /** One line per apk_details.php call: version_code, version_name, package_name. */
    public final List<String> appDetails = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final JSONObject data;

    private PortalStandIn(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port (0 = any free port) and returns it running. */
    public static PortalStandIn start(int port, String dataFile) throws IOException, JSONException {
        return new PortalStandIn(port, dataFile);
    }

    /** The base address for portal.url, ending in "/" as the app expects. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/portal/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        // The app's paths arrive under url()'s "/portal/" with a doubled slash ("/portal//api/x.php");
        // served at the root, "//x.php" would read as a host name and reach no handler.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/portal/", "/");
        byte[] reply;
        int status = 200;
        try {
            JSONObject answer = answer(path, form);
            if (answer == null) {
                status = 404;
                answer = fail("Unknown request");
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 500;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (path.equals("/apk_details.php")) {
            String line = "version_code=" + form.get("version_code") + " version_name=" + form.get("version_name")
                    + " package_name=" + form.get("package_name");
            System.out.println("apk_details: " + line);
            appDetails.add(line);
            return new JSONObject().put("return_val", 1);
        }
        String request = form.getOrDefault("request", "");
        JSONObject student = data.getJSONObject("students").optJSONObject(
                form.getOrDefault("application", form.getOrDefault("application_no", "")));
        switch (path + " " + request) {
            case "/api/login.php LOGIN":
                if (student == null || !student.getString("password").equals(form.get("password"))) {
                    return fail("Invalid application number or password.");
                }
                JSONObject details = new JSONObject();
                for (String key : new String[]{"name", "email", "mobile", "rollno"}) {
                    details.put(key, student.getString(key));
                }
                return new JSONObject().put("return_val", 1).put("details", details);
            case "/api/homepage.php HOME_PAGE_ZONE":
                return student == null ? fail("Unknown student.") : new JSONObject().put("return_val", 1)
                        .put("student_zone", student.getString("zone")).put("message", student.getString("zone_message"));
            case "/api/homepage.php HOME_PAGE":
                return list(records(student, "profile"));
            case "/api/fee_slip.php FEES_SLIP_LIST":
                return list(records(student, "fee_slips"));
            case "/api/fees_payment.php FEES_PAYMENT":
                return fees(student == null ? new JSONObject() : student.getJSONObject("fees"));
            case "/api/exam_result.php EXAM_RESULTS":
                return list(records(student, "results"));
            case "/api/answer_sheet.php ANSWER_SHEET":
                return list(records(student, "answer_sheets"));
            case "/api/attendance_details.php ATTENDANCE_YEARS":
                return years(records(student, "attendance"), "No attendance records found.");
            case "/api/attendance_details.php FETCH_ATTENDANCE":
                // An empty month still answers 1: the app shows its no-data placeholder for that.
                return new JSONObject().put("return_val", 1)
                        .put("details", inMonth(records(student, "attendance"), form.get("month"), form.get("year")));
            case "/api/notice.php NOTICE_WEBSITE":
                return list(data.getJSONArray("notices"));
            case "/api/notice.php SPECIAL_NOTICE":
                return list(records(student, "special_notices"));
            case "/api/holidays.php HOLIDAY_YEARS":
                return years(data.getJSONArray("holidays"), "No holidays found.");
            case "/api/holidays.php FETCH_HOLIDAYS":
                return list(inMonth(data.getJSONArray("holidays"), form.get("month"), form.get("year")));
            case "/api/college_events.php EVENTS_YEARS":
                return years(data.getJSONArray("events"), "No events found.");
            case "/api/college_events.php FETCH_EVENTS":
                return list(inMonth(data.getJSONArray("events"), form.get("month"), form.get("year")));
            case "/api/library_details.php STUDENT_LIBRARY_DETAILS":
                return list(records(student, "library"));
            default:
                return null;
        }
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("return_val", 0).put("message", message);
    }

    private static JSONArray records(JSONObject student, String key) {
        JSONArray array = student == null ? null : student.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static JSONObject list(JSONArray details) throws JSONException {
        return details.length() == 0 ? fail("No records found.") : new JSONObject().put("return_val", 1).put("details", details);
    }

    /** Records whose "date" (yyyy-mm-dd) falls in the year and month; month "0" takes the whole year. */
    private static JSONArray inMonth(JSONArray records, String month, String year) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            String date = records.getJSONObject(i).getString("date");
            if (date.startsWith(year + "-") && ("0".equals(month) || date.substring(5, 7).equals(month))) {
                found.put(records.getJSONObject(i));
            }
        }
        return found;
    }

    private static JSONObject years(JSONArray records, String none) throws JSONException {
        TreeSet<String> years = new TreeSet<>();
        for (int i = 0; i < records.length(); i++) {
            years.add(records.getJSONObject(i).getString("date").substring(0, 4));
        }
        JSONArray details = new JSONArray();
        for (String year : years) {
            details.put(new JSONObject().put("year", year));
        }
        return years.isEmpty() ? fail(none) : new JSONObject().put("return_val", 1).put("details", details);
    }

    /** One flag and one-element details array per fee section the student has. */
    private static JSONObject fees(JSONObject fees) throws JSONException {
        JSONObject reply = new JSONObject();
        String[][] sections = {{"semester", "semester_fee", "semester_details"},
                {"university", "university_fee", "university_details"}, {"yearly", "fees_payment", "fees_details"}};
        for (String[] section : sections) {
            JSONObject fee = fees.optJSONObject(section[0]);
            reply.put(section[1], fee == null ? 0 : 1);
            if (fee != null) {
                reply.put(section[2], new JSONArray().put(fee));
            }
        }
        return reply;
    }
}
