/*
 * Every request passes through the single root context into handle, which reads the whole body as
 * a URL-encoded form, picks an answer by path and turns any RuntimeException from malformed input
 * into a JSON 400. Both downloadable zips are built in the constructor and stored under the file
 * names taken from the data before the server starts, so /files/ only serves bytes already held in
 * memory. The per-account count of failed logins is kept across requests and decides between codes
 * 102, 104 and 105; login, advice and resetLogins are synchronized on the server, so concurrent
 * requests update that count and the feedback list one at a time. A report call first checks the
 * account, the form's user code and, if it was sent, the group id, and only then asks ReportData
 * for a selection. An unknown report name answers 404, and a report that yields null answers 400.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's two unreachable servers, on the JDK's com.sun.net.httpserver:
 * the address service (BaseUrlService, "ComGetService.htm") and the report server (BossService,
 * FileService) whose address the address service hands out. Every answer is computed from
 * server/data.json (see ReportData) and the request.
 *
 * Run: java -cp target/classes:GSON_JAR server.StubServer PORT, then start the app with
 * -Dglztc.address.url=http://127.0.0.1:PORT/ (BaseUrlClient.ADDRESS_PROPERTY). Tests call
 * StubServer.start(0).
 *
 * Paths: /ComGetService.htm (form field data = BaseUrlRequest JSON; serName F1 answers the
 * BaseUrl JSON with ALILBZS = http://127.0.0.1:PORT/lbzs/); /lbzs/api/user/login.action;
 * /lbzs/api/report/*.action and /lbzs/api/advice/insertAdvice.action (form fields param and
 * code); /files/NAME (the update package and the skin zip, built at start).
 *
 * Login errorCode: 100 success; 101 unknown account or wrong password; 102 account locked (locked
 * in the data, or "lockAfter" failed attempts); 103 account expired (the service of all its
 * stores has ended); 104 captcha required (from the "captchaAfter"th wrong password on, the
 * account's captcha must be sent); 105 wrong captcha; 106 this app version is no longer allowed (the
 * account's "appAllowed" is false). Every answer, also the launch screen's empty request, carries
 * versionName, downloadUrl, forceUpdate and skin. A report call whose code is not the account's
 * user code answers HTTP 403.
 */
public class StubServer {

    private final HttpServer http;
    private final ReportData reports = new ReportData();
    private final Gson gson = new Gson();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The feedback received: loginId, contact and content. */
    public final List<Map<String, String>> feedback = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        files.put(reports.data.getAsJsonObject("version").get("file").getAsString(), updatePackage());
        files.put(reports.data.getAsJsonObject("skin").get("file").getAsString(), skinZip());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Address service: " + server.getAddressUrl() + "  report server: " + server.getReportUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base address of the address service. */
    public String getAddressUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The report server's address that the address service answers. */
    public String getReportUrl() {
        return getAddressUrl() + "lbzs/";
    }

    public ReportData getReports() {
        return reports;
    }

    /** Forgets the failed login attempts, so that no account asks for its captcha or is locked. */
    public synchronized void resetLogins() {
        failures.clear();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> form = form(exchange);
            if (path.equals("/ComGetService.htm")) {
                baseUrl(exchange, form.get("data"));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(exchange, 200, "application/octet-stream", files.get(path.substring(7)));
            } else if (path.equals("/lbzs/api/user/login.action")) {
                json(exchange, 200, login(gson.fromJson(form.get("param"), JsonObject.class)));
            } else if (path.equals("/lbzs/api/advice/insertAdvice.action")) {
                json(exchange, 200, advice(gson.fromJson(form.get("param"), JsonObject.class)));
            } else if (path.startsWith("/lbzs/api/report/") && path.endsWith(".action")) {
                report(exchange, path.substring(17, path.length() - 7), form);
            } else {
                json(exchange, 404, error("404", "no such path"));
            }
        } catch (RuntimeException e) {
            json(exchange, 400, error("400", String.valueOf(e)));
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        return map;
    }

    private void baseUrl(HttpExchange exchange, String data) throws IOException {
        JsonObject request = data == null ? null : gson.fromJson(data, JsonObject.class);
        if (request == null || !request.has("serName") || !"F1".equals(request.get("serName").getAsString())) {
            json(exchange, 400, error("400", "unknown serName"));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ALILBZS", getReportUrl());
        json(exchange, 200, answer);
    }

    private synchronized Map<String, Object> login(JsonObject request) {
        JsonObject version = reports.data.getAsJsonObject("version");
        JsonObject skin = reports.data.getAsJsonObject("skin");
        LocalDate today = LocalDate.now();
        Map<String, Object> skinAnswer = new LinkedHashMap<>();
        skinAnswer.put("versionCode", skin.get("versionCode").getAsInt());
        skinAnswer.put("url", getAddressUrl() + "files/" + skin.get("file").getAsString());
        skinAnswer.put("startDate", today.plusDays(skin.get("startDays").getAsLong()).toString());
        skinAnswer.put("endDate", today.plusDays(skin.get("endDays").getAsLong()).toString());
        skinAnswer.put("systemDate", today.toString());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("versionName", version.get("versionName").getAsString());
        answer.put("downloadUrl", getAddressUrl() + "files/" + version.get("file").getAsString());
        answer.put("forceUpdate", version.get("forceUpdate").getAsBoolean());
        answer.put("skin", skinAnswer);

        String name = text(request, "account");
        JsonObject account = reports.find("accounts", "account", name);
        if (account == null) {
            answer.put("errorCode", 101);
            return answer;
        }
        int failed = failures.getOrDefault(name, 0);
        boolean captchaRequired = failed >= reports.data.get("captchaAfter").getAsInt();
        int code;
        if (account.get("locked").getAsBoolean() || failed >= reports.data.get("lockAfter").getAsInt()) {
            code = 102;
        } else if (captchaRequired && text(request, "captcha").isEmpty()) {
            code = 104;
        } else if (captchaRequired && !text(request, "captcha").equals(account.get("captcha").getAsString())) {
            failures.put(name, failed + 1);
            code = 105;
        } else if (!text(request, "password").equals(account.get("password").getAsString())) {
            failures.put(name, failed + 1);
            // The wrong password that reaches the limit asks for the captcha at once.
            code = !captchaRequired && failed + 1 >= reports.data.get("captchaAfter").getAsInt() ? 104 : 101;
        } else if (!account.get("appAllowed").getAsBoolean()) {
            code = 106;
        } else {
            failures.remove(name);
            code = account(account, answer, today);
        }
        answer.put("errorCode", code);
        return answer;
    }

    /** Fills a successful login's account data; 103 when the service of all its stores has ended. */
    private int account(JsonObject account, Map<String, Object> answer, LocalDate today) {
        List<Object> brands = new ArrayList<>();
        List<Object> areas = new ArrayList<>();
        List<Object> merchants = new ArrayList<>();
        List<Object> expired = new ArrayList<>();
        List<Object> notExpired = new ArrayList<>();
        for (JsonElement id : account.getAsJsonArray("stores")) {
            JsonObject store = reports.find("stores", "id", id.getAsString());
            JsonObject brand = reports.find("brands", "id", store.get("brand").getAsString());
            JsonObject area = reports.find("areas", "id", store.get("area").getAsString());
            if (!brands.contains(brand)) {
                brands.add(brand);
            }
            if (!areas.contains(area)) {
                areas.add(area);
            }
            Map<String, Object> merchant = new LinkedHashMap<>();
            merchant.put("id", id.getAsString());
            merchant.put("name", store.get("name").getAsString());
            merchant.put("bname", brand.get("id").getAsString());
            merchant.put("areaId", area.get("id").getAsString());
            merchants.add(merchant);
            long daysLeft = store.get("serviceDays").getAsLong();
            Map<String, Object> storeName = new LinkedHashMap<>();
            storeName.put("name", store.get("name").getAsString());
            if (daysLeft < 0) {
                expired.add(storeName);
            } else if (daysLeft <= reports.data.get("soonDays").getAsLong()) {
                notExpired.add(storeName);
            }
        }
        if (expired.size() == merchants.size()) {
            return 103;
        }
        answer.put("code", account.get("userCode").getAsString());
        answer.put("groupId", account.get("groupId").getAsString());
        answer.put("brands", brands);
        answer.put("areas", areas);
        answer.put("merchants", merchants);
        answer.put("functions", reports.list("functions"));
        answer.put("advertising", account.get("advertising"));
        answer.put("expired", expired);
        answer.put("notExpired", notExpired);
        return 100;
    }

    private static String text(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    /** Keeps the feedback: "200"; "400" for empty content, "401" for an unknown login id. */
    private synchronized Map<String, Object> advice(JsonObject request) {
        if (text(request, "content").trim().isEmpty()) {
            return error("400", "empty content");
        }
        if (reports.find("accounts", "account", text(request, "loginId")) == null) {
            return error("401", "unknown login id");
        }
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("loginId", text(request, "loginId"));
        kept.put("contact", text(request, "contact"));
        kept.put("content", text(request, "content"));
        feedback.add(kept);
        return error("200", "ok");
    }

    private void report(HttpExchange exchange, String name, Map<String, String> form) throws IOException {
        JsonObject param = gson.fromJson(form.get("param"), JsonObject.class);
        JsonObject account = reports.find("accounts", "account", text(param, "account"));
        if (account == null || !account.get("userCode").getAsString().equals(form.get("code"))
                || (param.has("groupId") && !text(param, "groupId").equals(account.get("groupId").getAsString()))) {
            json(exchange, 403, error("403", "account, group and user code do not match"));
            return;
        }
        ReportData.Selection s = reports.select(account, param);
        Object answer;
        switch (name) {
            case "queryBusinessSurvey": answer = reports.businessSurvey(s); break;
            case "queryBusinessIntervalSurvey": answer = reports.intervalSurvey(s); break;
            case "queryDaily": answer = reports.daily(s); break;
            case "queryStoreRank": answer = reports.storeRank(s); break;
            case "queryBusinessIndicators": answer = reports.indicators(s); break;
            case "queryCashier": answer = reports.cashier(s); break;
            case "queryCategoryProject": answer = reports.categorySales(s); break;
            case "queryCategorys": answer = reports.categoryNames(); break;
            case "queryItemsByCategory": answer = reports.itemRank(s, true); break;
            case "queryUnsalableItemsByCategory": answer = reports.itemRank(s, false); break;
            case "queryMemberSale": answer = reports.memberSales(s); break;
            case "queryMemberDevelop": answer = reports.memberGrowth(s); break;
            default: json(exchange, 404, error("404", "no such report")); return;
        }
        if (answer == null) {
            json(exchange, 400, error("400", "unknown category"));
        } else {
            json(exchange, 200, answer);
        }
    }

    private void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The update package: a zip holding a note of the version (not an installable app). */
    private byte[] updatePackage() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("stand-in update package " + reports.data.getAsJsonObject("version").get("versionName").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The skin zip: one small solid-colour PNG per file named in the data's skin colours. */
    private byte[] skinZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> e : reports.data.getAsJsonObject("skin").getAsJsonObject("colors").entrySet()) {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.decode(e.getValue().getAsString()).getRGB();
                for (int x = 0; x < 48; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                zip.putNextEntry(new ZipEntry(e.getKey()));
                ImageIO.write(image, "png", zip);
            }
        }
        return bytes.toByteArray();
    }
}
