/*
 * Stand-in for the app's web service (Constant.BaseUrl, .../LogEase/webservice.php), which cannot be
 * had here. It reads the POSTed form field "method" (register, login, forgot, blDetails, bl_email,
 * roadTracking, rateQueryDetails, airRate, seaSchedule, roadRate, pickup, complaint, booking, offices,
 * newsfeed) and answers with the JSON {"status": "SUCCESS" or a failure, ...} the app's screens read,
 * built from the seed data in stubs/seed.json; what users send is kept in memory. Tests (and the start
 * class) call start(); the test JVM maps www.shipping-app.example and m.google.com to 127.0.0.1
 * (stubs/hosts). The service answers over HTTPS (port 443) only, with the key pair the build makes
 * and the test JVM trusts (pom.xml); port 80 serves the reachability probe and the news pages.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebServiceStub {

    public static final String SEED = "stubs/seed.json";
    public static final String SERVICE_PATH = "/LogEase/webservice.php";
    public static final String HOST = "http://www.shipping-app.example";

    private static HttpServer server;          // non-null once this class loader has bound the port
    private static JSONObject seed;
    private static final Object LOCK = new Object();
    private static final List<Map<String, String>> accounts = new ArrayList<>();
    private static final Map<String, List<Map<String, String>>> recorded = new HashMap<>();
    private static final List<Map<String, String>> mails = new ArrayList<>();
    private static Map<String, String> current;   // the entry record() added for the request in hand

    private WebServiceStub() {
    }

    /** Binds 127.0.0.1:80 and :443 once; does nothing if this or another class loader already holds port 80. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
            final HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (BindException e) {
                if (String.valueOf(e.getMessage()).contains("in use")) return; // started elsewhere
                throw e;
            }
            synchronized (LOCK) {
                accounts.clear();
                JSONArray a = seed.getJSONArray("accounts");
                for (int i = 0; i < a.length(); i++) accounts.add(toMap(a.getJSONObject(i)));
            }
            HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            serve(tls);
            serve(s);
            server = s;
        } catch (IOException | JSONException | InterruptedException | GeneralSecurityException e) {
            throw new IllegalStateException("web service stub: cannot start: " + e, e);
        }
    }

    private static void serve(HttpServer s) throws InterruptedException {
        s.createContext("/", WebServiceStub::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "webservice-stub");
            t.setDaemon(true);
            return t;
        }));
        // The HTTP dispatcher thread inherits the daemon flag of the thread calling start().
        Thread starter = new Thread(s::start, "webservice-stub-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** The key pair in the store the test JVM trusts (javax.net.ssl.trustStore, made by keytool in pom.xml). */
    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Accepted (SUCCESS) requests of one method, oldest first: the form fields plus "_ref" and "_message". */
    public static List<Map<String, String>> recorded(String method) {
        return readBack("recorded", method);
    }

    /** The mails it would have sent (bl_email, forgot): keys ref, to, subject, body. */
    public static List<Map<String, String>> mails() {
        return readBack("mails", "");
    }

    private static List<Map<String, String>> readBack(String what, String method) {
        synchronized (LOCK) {
            List<Map<String, String>> src = what.equals("mails") ? mails : recorded.get(method);
            List<Map<String, String>> copy = new ArrayList<>();
            if (src != null) for (Map<String, String> m : src) copy.add(new LinkedHashMap<>(m));
            return copy;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(SERVICE_PATH) && ex instanceof HttpsExchange && ex.getRequestMethod().equalsIgnoreCase("POST")) {
                Map<String, String> p = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                for (Map.Entry<String, String> e : parseForm(ex.getRequestURI().getRawQuery()).entrySet())
                    p.putIfAbsent(e.getKey(), e.getValue());
                String body;
                try {
                    body = dispatch(p).toString();
                } catch (JSONException e) {
                    body = "{\"status\":\"FAILURE\",\"message\":\"Server error: " + e.getMessage().replace("\"", "'") + "\"}";
                }
                send(ex, "application/json; charset=utf-8", body);
            } else {
                readAll(ex.getRequestBody());
                send(ex, "text/html; charset=utf-8", page(path));
            }
        } catch (RuntimeException e) {
            send(ex, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** The reachability probe and the news pages: any path other than the service. */
    private static String page(String path) {
        try {
            JSONArray news = seed.getJSONArray("news");
            for (int i = 0; i < news.length(); i++) {
                JSONObject n = news.getJSONObject(i);
                if (path.equals("/news/" + n.getString("id") + ".html"))
                    return "<html><head><title>" + esc(n.getString("message")) + "</title></head><body><h1>"
                            + esc(n.getString("message")) + "</h1><p>" + esc(n.getString("body")) + "</p></body></html>";
            }
        } catch (JSONException e) {
            // fall through to the plain page
        }
        return "<html><body><p>OK</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** form-urlencoded, UTF-8; a repeated field keeps its last value; "name" without "=" gives "". */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.put(k, v); // a repeated name keeps its last value, as the PHP service's $_POST does
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- methods

    private static JSONObject dispatch(Map<String, String> p) throws JSONException {
        String method = get(p, "method");
        JSONObject r;
        synchronized (LOCK) {
            current = null;
            switch (method) {
                case "register": r = register(p); break;
                case "login": r = login(p); break;
                case "forgot": r = forgot(p); break;
                case "blDetails": r = blDetails(p); break;
                case "bl_email": r = blEmail(p); break;
                case "roadTracking": r = roadTracking(p); break;
                case "rateQueryDetails": r = rateQueryDetails(p); break;
                case "airRate": r = airRate(p); break;
                case "seaSchedule": r = seaSchedule(p); break;
                case "roadRate": r = roadRate(p); break;
                case "pickup": r = pickup(p); break;
                case "complaint": r = complaint(p); break;
                case "booking": r = booking(p); break;
                case "offices": r = offices(p); break;
                case "newsfeed": r = newsfeed(); break;
                default: r = fail("Unknown method '" + method + "'");
            }
            if (current != null) current.put("_message", r.getString("message"));
        }
        return r;
    }

    private static JSONObject register(Map<String, String> p) throws JSONException {
        String email = get(p, "email").trim(), password = get(p, "password");
        if (email.isEmpty() || password.isEmpty()) return fail("Email and password are required");
        if (account(email) != null) return fail("Email already in use: " + email);
        Map<String, String> a = new LinkedHashMap<>();
        a.put("id", String.valueOf(nextAccountId()));
        a.put("email", email);
        a.put("password", password);
        for (String k : new String[]{"name", "country", "city", "customer_id", "phone", "company", "desig", "addr"})
            a.put(k, get(p, k));
        a.put("is_csr", "0");
        accounts.add(a);
        record("register", p);
        return accountAnswer(a, "Account #" + a.get("id") + " registered for " + email);
    }

    private static JSONObject login(Map<String, String> p) throws JSONException {
        Map<String, String> a = account(get(p, "email").trim());
        if (a == null || !a.get("password").equals(get(p, "password")))
            return fail("Invalid email or password");
        record("login", p);
        return accountAnswer(a, "Welcome " + a.get("name"));
    }

    private static JSONObject accountAnswer(Map<String, String> a, String message) throws JSONException {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"id", "email", "name", "country", "city", "customer_id", "phone", "company", "desig", "addr", "is_csr"})
            d.put(k, a.get(k) == null ? "" : a.get(k));
        return ok(message).put("data", d);
    }

    private static JSONObject forgot(Map<String, String> p) throws JSONException {
        String email = get(p, "email").trim();
        Map<String, String> a = account(email);
        if (a == null) return fail("No account for " + email);
        int ref = mail(a.get("email"), "Your password", "Dear " + a.get("name") + ", your password is: " + a.get("password"));
        record("forgot", p);
        return ok("Password mail #" + ref + " sent to " + a.get("email"));
    }

    private static JSONObject blDetails(Map<String, String> p) throws JSONException {
        String code = get(p, "bl_code").trim();
        JSONObject s = find(seed.getJSONArray("shipments"), "BLNo", code);
        if (s == null) return fail(code.isEmpty() ? "Please enter a tracking number" : "No record found for " + code);
        JSONObject d = new JSONObject();
        for (String k : new String[]{"Remarks", "Vessel", "transit_days", "SailingDate", "BLNo", "origin", "NoofPackage", "destination", "ContainerNo"})
            d.put(k, s.getString(k));
        d.put("tracArray", new JSONArray(s.getJSONArray("tracArray").toString()));
        return ok((s.getString("kind").equals("air") ? "AWB " : "B/L ") + s.getString("BLNo")).put("data", d);
    }

    private static JSONObject blEmail(Map<String, String> p) throws JSONException {
        String email = get(p, "email").trim(), code = get(p, "bl_code").trim();
        if (email.isEmpty()) return fail("No email address to send to");
        JSONObject s = find(seed.getJSONArray("shipments"), "BLNo", code);
        JSONObject c = find(seed.getJSONArray("consignments"), "tracking_no", code);
        if (s == null && c == null) return fail("No record found for " + code);
        String what = s != null ? (s.getString("kind").equals("air") ? "AWB " : "B/L ") + s.getString("BLNo")
                : "CN " + c.getString("tracking_no");
        String body = s != null
                ? what + ": " + s.getString("origin") + " to " + s.getString("destination") + ", " + s.getString("Remarks")
                : what + ": " + c.getString("origin") + " to " + c.getString("destination") + ", " + c.getString("parcels") + " parcels";
        int ref = mail(email, "Tracking details for " + what, body);
        record("bl_email", p);
        return ok("Mail #" + ref + " with the tracking details of " + what + " sent to " + email);
    }

    private static JSONObject roadTracking(Map<String, String> p) throws JSONException {
        String code = get(p, "tracking_no").trim();
        JSONObject c = find(seed.getJSONArray("consignments"), "tracking_no", code);
        if (c == null) return fail(code.isEmpty() ? "Please enter a CN number" : "No record found for CN " + code);
        JSONObject d = new JSONObject();
        for (String k : new String[]{"shipper", "consignee", "origin", "destination", "parcels", "weights"})
            d.put(k, c.getString(k));
        d.put("tracArray", new JSONArray(c.getJSONArray("tracArray").toString()));
        return ok("CN " + code).put("data", d);
    }

    private static JSONObject rateQueryDetails(Map<String, String> p) throws JSONException {
        JSONArray rates = seed.getJSONArray("ocean_rates");
        String home = seed.getString("home_port");
        // The port: "origin" (FragmentOceanRateResult), else whichever of pol/pod (the Activities) is seeded.
        String port = null;
        for (String k : new String[]{"origin", "pol", "pod"}) {
            String v = get(p, k).trim();
            if (!v.isEmpty() && !v.equalsIgnoreCase(home) && find(rates, "port", v) != null) { port = v; break; }
        }
        if (port == null) {
            String asked = !get(p, "origin").isEmpty() ? get(p, "origin") : get(p, "pol") + "/" + get(p, "pod");
            return fail("No ocean rates for " + asked.trim());
        }
        List<String> sizes = new ArrayList<>();
        for (String k : new String[]{"fcl_1size", "fcl_2size", "fcl_3size"}) {
            String v = get(p, k).trim();
            if (!v.isEmpty() && !v.startsWith("--")) sizes.add(v.toUpperCase(Locale.ROOT));
        }
        // No size chosen: LCL when the form sent its (placeholder) fields, all rows for a bare pol/pod query.
        boolean lcl = sizes.isEmpty() && (p.containsKey("fcl_1size") || !get(p, "lcl_volume").isEmpty());
        boolean export = get(p, "imp_exp_type").equalsIgnoreCase("export");
        String commodity = get(p, "comodity").isEmpty() ? "General cargo" : get(p, "comodity");
        JSONArray out = new JSONArray();
        for (int i = 0; i < rates.length(); i++) {
            JSONObject r = rates.getJSONObject(i);
            if (!r.getString("port").equalsIgnoreCase(port)) continue;
            String size = r.getString("Size");
            if (!sizes.isEmpty() && !sizes.contains(size.toUpperCase(Locale.ROOT))) continue;
            if (lcl && !size.equalsIgnoreCase("LCL")) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[]{"Line", "Size", "OFT", "THC", "TransitTime", "Expiry", "CAF", "BAF", "HAU", "GRI",
                    "WHS", "PPS", "DOC", "HLD", "THD", "Validity"})
                row.put(k, r.getString(k));
            row.put("POD", export ? r.getString("port") : home);
            row.put("Commodity", commodity);
            out.put(row);
        }
        if (out.length() == 0)
            return fail("No " + (lcl ? "LCL" : String.join("/", sizes)) + " rates for " + port);
        int ref = record("rateQueryDetails", p);
        return ok("Rate query #" + ref + " recorded for " + port)
                .put("data", new JSONObject().put("RateArray", out));
    }

    private static JSONObject airRate(Map<String, String> p) throws JSONException {
        String region = get(p, "region").trim(), airport = get(p, "origin").trim();
        boolean export = get(p, "query").equalsIgnoreCase("export");
        JSONArray rates = seed.getJSONArray("air_rates"), out = new JSONArray();
        JSONObject first = null;
        for (int i = 0; i < rates.length(); i++) {
            JSONObject r = rates.getJSONObject(i);
            if (!r.getString("airport").equalsIgnoreCase(airport)) continue;
            if (!region.isEmpty() && !r.getString("region").equalsIgnoreCase(region)) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[]{"air_line", "min", "less45", "upto45", "upto100", "upto250", "upto500"})
                row.put(k, r.getString(k));
            out.put(row);
            if (first == null) first = r;
        }
        if (first == null) return fail("No air rates for " + airport + (region.isEmpty() ? "" : " (" + region + ")"));
        int ref = record("airRate", p);
        // Fragment reads the rateArray list; ActivityAirRateResult reads one flat record at the top level.
        JSONObject res = ok("Air rate query #" + ref + " recorded for " + airport).put("rateArray", out);
        res.put("region", first.getString("region"));
        res.put("destination", export ? first.getString("airport") : seed.getString("home_airport"));
        for (String k : new String[]{"air_line", "min", "less45", "upto45", "upto100", "upto250", "upto500"})
            res.put(k, first.getString(k));
        return res;
    }

    private static JSONObject seaSchedule(Map<String, String> p) throws JSONException {
        String region = get(p, "region").trim(), port = get(p, "origin").trim();
        boolean export = get(p, "query").equalsIgnoreCase("export");
        String home = seed.getString("home_port");
        JSONArray rows = seed.getJSONArray("sea_schedules"), out = new JSONArray();
        JSONObject first = null;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (!r.getString("port").equalsIgnoreCase(port)) continue;
            if (!region.isEmpty() && !r.getString("region").equalsIgnoreCase(region)) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[]{"shipping_line", "via", "eta", "etd", "departure_date", "arrival_date", "transit_time"})
                row.put(k, r.getString(k));
            out.put(row);
            if (first == null) first = r;
        }
        if (first == null) return fail("No sailings found for " + port + (region.isEmpty() ? "" : " (" + region + ")"));
        String loading = export ? home : first.getString("port"), discharge = export ? first.getString("port") : home;
        // Fragment reads top-level ports + rateArray; CargoScheduleResultActivity reads one record in "data".
        JSONObject data = new JSONObject().put("loading_port", loading).put("discharge_port", discharge);
        for (String k : new String[]{"shipping_line", "via", "eta", "etd", "departure_date", "arrival_date", "transit_time"})
            data.put(k, first.getString(k));
        record("seaSchedule", p);
        return ok(out.length() + " sailing(s) " + (export ? "from " + home + " to " + discharge : "from " + loading + " to " + home))
                .put("loading_port", loading).put("discharge_port", discharge).put("rateArray", out).put("data", data);
    }

    private static JSONObject roadRate(Map<String, String> p) throws JSONException {
        String pod = get(p, "pod").trim(), service = get(p, "type").trim(), w = get(p, "weight").trim();
        if (pod.isEmpty()) return fail("Please enter a destination");
        JSONObject t = find(seed.getJSONArray("road_tariffs"), "service", service);
        if (t == null) return fail("Unknown service '" + service + "'");
        double weight;
        try {
            weight = Double.parseDouble(w);
        } catch (NumberFormatException e) {
            return fail("Invalid weight '" + w + "'");
        }
        if (weight <= 0) return fail("Invalid weight '" + w + "'");
        double total = Math.max(t.getDouble("minimum"), t.getDouble("per_kg") * weight);
        int ref = record("roadRate", p);
        return ok("Road rate query #" + ref + " recorded for " + pod)
                .put("pod", pod).put("type", t.getString("service")).put("weight", w)
                .put("totalWt", t.getString("currency") + " " + String.format(Locale.ROOT, "%.2f", total));
    }

    private static JSONObject pickup(Map<String, String> p) throws JSONException {
        for (String k : new String[]{"cbxFrom_city", "cbxTo_city", "parcels", "weight", "txtDate"})
            if (get(p, k).trim().isEmpty()) return fail("Missing " + k);
        String user = checkUser(get(p, "id"));
        if (user == null) return fail("Unknown user id " + get(p, "id"));
        int ref = record("pickup", p);
        return ok("Pickup #" + ref + " recorded from " + get(p, "cbxFrom_city") + " to " + get(p, "cbxTo_city")
                + " on " + get(p, "txtDate") + " for " + user);
    }

    private static JSONObject complaint(Map<String, String> p) throws JSONException {
        if (get(p, "msg").trim().isEmpty()) return fail("Please enter your comments");
        String user = checkUser(get(p, "id"));
        if (user == null) return fail("Unknown user id " + get(p, "id"));
        String type = get(p, "type").isEmpty() ? "General Feedback" : get(p, "type");
        int ref = record("complaint", p);
        return ok("Complaint #" + ref + " recorded for " + user + " (" + type + ")");
    }

    private static JSONObject booking(Map<String, String> p) throws JSONException {
        if (get(p, "name").trim().isEmpty() || get(p, "phone").trim().isEmpty())
            return fail("Name and phone are required");
        String user = checkUser(get(p, "user_id"));
        if (user == null) return fail("Unknown user id " + get(p, "user_id"));
        // The ocean form sends imp_exp (import/export) and type lcl/fcl; the air form sends type import/export.
        String kind = p.containsKey("imp_exp") ? "ocean " + get(p, "type") + " " + get(p, "imp_exp") : "air " + get(p, "type");
        int ref = record("booking", p);
        return ok("Booking #" + ref + " recorded for " + get(p, "name") + " (" + kind.trim() + ") by " + user);
    }

    private static JSONObject offices(Map<String, String> p) throws JSONException {
        String country = get(p, "country").trim(), city = get(p, "city").trim();
        JSONObject o = find(seed.getJSONArray("offices"), "country", country);
        if (o == null || city.isEmpty() || !o.getString("city").equalsIgnoreCase(city))
            return fail("No office found in " + city + (country.isEmpty() ? "" : ", " + country));
        JSONObject r = ok(o.getString("name"));
        for (String k : new String[]{"name", "addr", "email", "phone", "fax", "uan"}) r.put(k, o.getString(k));
        return r.put("lat", o.getDouble("lat")).put("long", o.getDouble("long"));
    }

    private static JSONObject newsfeed() throws JSONException {
        JSONArray news = seed.getJSONArray("news"), out = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            out.put(new JSONObject().put("message", n.getString("message"))
                    .put("url", HOST + "/news/" + n.getString("id") + ".html"));
        }
        return ok(out.length() + " news items").put("data", out);
    }

    // ---------------------------------------------------------------- helpers

    /** A field's value; "" when absent or sent as null / "null". */
    private static String get(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.equals("null") ? "" : v;
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", "SUCCESS").put("message", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "FAILURE").put("message", message);
    }

    private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString(key).equalsIgnoreCase(value.trim())) return a.getJSONObject(i);
        return null;
    }

    private static Map<String, String> account(String email) {
        for (Map<String, String> a : accounts) if (a.get("email").equalsIgnoreCase(email)) return a;
        return null;
    }

    private static int nextAccountId() {
        int max = 0;
        for (Map<String, String> a : accounts) max = Math.max(max, Integer.parseInt(a.get("id")));
        return max + 1;
    }

    /** A label for the sender: "guest" for an empty id, null for an id no account has. */
    private static String checkUser(String id) {
        if (id.trim().isEmpty()) return "guest";
        for (Map<String, String> a : accounts) if (a.get("id").equals(id.trim())) return a.get("email");
        return null;
    }

    /** Keeps an accepted request; dispatch adds the answer's message as "_message". */
    private static int record(String method, Map<String, String> p) {
        List<Map<String, String>> l = list(recorded, method);
        Map<String, String> copy = new LinkedHashMap<>(p);
        copy.put("_ref", String.valueOf(l.size() + 1));
        l.add(copy);
        current = copy;
        return l.size();
    }

    private static int mail(String to, String subject, String body) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ref", String.valueOf(mails.size() + 1));
        m.put("to", to);
        m.put("subject", subject);
        m.put("body", body);
        mails.add(m);
        return mails.size();
    }

    private static List<Map<String, String>> list(Map<String, List<Map<String, String>>> m, String method) {
        return m.computeIfAbsent(method, k -> new ArrayList<>());
    }

    private static Map<String, String> toMap(JSONObject o) throws JSONException {
        Map<String, String> m = new LinkedHashMap<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.getString(k));
        }
        return m;
    }
}
