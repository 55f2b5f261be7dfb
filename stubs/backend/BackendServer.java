// Stands in for the app's REST backend (the server behind model/Users.java, base URL .../api/v3/),
// which cannot be reached from here. It serves one account, read from stubs/backend/data.json (or the
// file named by the system property backend.data), and keeps everything in memory: what the app stores
// (contacts, call logs, SMS, reminders, block list, notes, feedback, settings, default number, tags) is
// kept and returned by later reads. Billing answers unpaid: credits never grow, the plan stays free.
// Call-control requests answer success and are kept in a journal. Mail and SMS the real server would
// send (2FA codes, password resets) go to outbox().
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class BackendServer {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String BASE = "/api/v3/";
    static final SecureRandom RND = new SecureRandom();
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneId.of("UTC"));
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US).withZone(ZONE);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US).withZone(ZONE);
    static final DateTimeFormatter SMS_TIME = DateTimeFormatter.ofPattern("EEE MMM dd yyyy HH:mm:ss 'GMT'Z", Locale.US).withZone(ZONE);
    static final DateTimeFormatter THREAD_TIME = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US).withZone(ZONE);
    /** Minutes from now for each reminderType code the app sends (15/30 minutes, 1/2 hours, 24 = tomorrow, 7 = next week; Call_reminder sends 3 for "in a week"). */
    static final Map<String, Integer> REMIND_IN = Map.of("15", 15, "30", 30, "1", 60, "2", 120, "24", 1440, "7", 10080, "3", 10080);
    /** PUT user/{user}/setting body keys that GET answers under another name. */
    static final Map<String, String> SETTING_KEY = Map.of("userCallReminder", "callReminder", "userLiveCallSwitch", "isUserLive");

    interface H { JsonElement on(Req r); }
    record Route(String method, String[] parts, boolean auth, H h) {}
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code; final JsonObject body;
        Fail(int code, JsonObject body) { super(null, null, false, false); this.code = code; this.body = body; }
    }
    static final class Req {
        String method, token; Map<String, String> path = new HashMap<>(), query = new HashMap<>(); JsonObject body; HttpExchange ex;
        String p(String k) { return path.getOrDefault(k, ""); }
        String q(String k) { return query.getOrDefault(k, ""); }
        /** First non-empty body value among the given keys (request classes differ in naming). */
        String b(String... keys) { for (String k : keys) { String v = s(body, k); if (!v.isEmpty()) return v; } return ""; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject db;
    private final Set<String> tokens = new HashSet<>();
    private final List<String> outbox = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private String pendingCode = "";

    private BackendServer(JsonObject data, int port) throws IOException {
        db = data;
        fill();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the port (0 = a free one) with the data file of -Dbackend.data, default stubs/backend/data.json (relative to the working directory, the project root). */
    public static BackendServer start(int port) {
        return start(port, Path.of(System.getProperty("backend.data", "stubs/backend/data.json")));
    }

    public static BackendServer start(int port, Path data) {
        try {
            return new BackendServer(JsonParser.parseString(Files.readString(data)).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot start with " + data.toAbsolutePath() + ": " + e, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + BASE; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** A copy of everything the server holds now. */
    public synchronized JsonObject store() { return db.deepCopy(); }

    /** Messages the real server would have mailed or texted (2FA codes, password resets), oldest first. */
    public synchronized List<String> outbox() { return new ArrayList<>(outbox); }

    /** Records a finished call as the telephony provider would report it (fields as in callLog/{id}); an outgoing call completes the pending reminders for that number. */
    public synchronized JsonObject addCallLog(JsonObject log) {
        JsonObject l = log.deepCopy();
        if (s(l, "_id").isEmpty()) l.addProperty("_id", newId());
        if (s(l, "userId").isEmpty()) l.addProperty("userId", uid());
        if (s(l, "createdDate").isEmpty()) l.addProperty("createdDate", ISO.format(Instant.now()));
        fillCall(l, Instant.parse(s(l, "createdDate")));
        callLog(l);
        arr("callLogs").add(l);
        if (s(l, "callType").equalsIgnoreCase("Outgoing"))
            for (JsonElement e : arr("reminders")) {
                JsonObject m = e.getAsJsonObject();
                if (s(m, "completedDate").isEmpty() && same(s(m, "remindToPhoneNumber"), s(l, "to")))
                    m.addProperty("completedDate", s(l, "createdDate"));
            }
        return l.deepCopy();
    }

    /** Delivers an incoming SMS from a number to one of the account's numbers, as the provider's webhook would. */
    public synchronized JsonObject receiveSms(String from, String toNumber, String text) {
        JsonObject n = first(arr("numbers"), x -> same(s(x, "phoneNumber"), toNumber));
        if (n == null) throw new IllegalArgumentException("no such number: " + toNumber);
        JsonObject t = thread(s(n, "_id"), from, true);
        JsonObject m = message(t, text, "");
        t.addProperty("threadStatus", "unread");
        return m.deepCopy();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.setProperty("backend.log", "true");
        System.out.println("backend stand-in at " + s.url() + " (user " + s(s.db.getAsJsonObject("user"), "email") + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void r(String method, String pattern, boolean auth, H h) { routes.add(new Route(method, pattern.split("/", -1), auth, h)); }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200; JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/recordings/")) { recording(ex, path.substring(1)); return; }
            if (!path.startsWith(BASE)) throw err(404, "Not found");
            Req r = new Req();
            r.ex = ex; r.method = ex.getRequestMethod();
            r.token = ex.getRequestHeaders().getFirst("authtoken");
            split(ex.getRequestURI().getRawQuery(), r.query);
            r.body = body(ex);
            Route hit = match(path.substring(BASE.length()).split("/", -1), r);
            if (hit == null) throw err(404, "Not found");
            synchronized (this) {
                if (hit.auth && (r.token == null || !tokens.contains(r.token))) throw err(403, "Your session has expired. Please log in again.");
                out = hit.h.on(r).deepCopy(); // answers may hold live parts of db; copy before leaving the lock
            }
        } catch (Fail f) {
            code = f.code; out = f.body;
        } catch (RuntimeException e) {
            code = 500; out = failBody(String.valueOf(e));
        }
        if (Boolean.getBoolean("backend.log")) System.err.println("backend " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] bytes = G.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** The route the path fits, preferring the one with most literal segments ("contact/{contact}" over "{id}/contact"). */
    private Route match(String[] parts, Req r) {
        Route best = null; int bestScore = -1;
        for (Route rt : routes) {
            if (!rt.method.equals(r.method) || rt.parts.length != parts.length) continue;
            Map<String, String> vars = new HashMap<>();
            int score = 0;
            for (int i = 0; i < parts.length && score >= 0; i++) {
                String want = rt.parts[i];
                if (want.startsWith("{")) vars.put(want.substring(1, want.length() - 1), parts[i]);
                else score = want.equals(parts[i]) ? score + 1 : -1;
            }
            if (score > bestScore) { best = rt; bestScore = score; r.path = vars; }
        }
        return best;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject o = new JsonObject();
        if (type.contains("x-www-form-urlencoded")) {
            Map<String, String> m = new LinkedHashMap<>();
            split(text, m);
            m.forEach(o::addProperty);
        } else if (text.startsWith("{")) {
            o = JsonParser.parseString(text).getAsJsonObject();
        }
        return o;
    }

    private static void split(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- routes (every path of Users.java)

    private void routes() {
        // sign-in and the calls the app makes without a session
        r("POST", "login/", false, this::login);
        r("POST", "mobilelogin/", false, this::login);
        r("POST", "2falogin", false, this::twoFactor);
        r("POST", "resend2facode", false, this::resendCode);
        r("POST", "mobileforgotpassword/", false, this::forgot);
        r("POST", "setting/view", false, r -> settings());
        r("GET", "Credentials/PublicKeys", false, this::publicKeys);
        r("POST", "callunhold/{provider}", false, this::callControl);
        // session and account
        r("POST", "logout/{id}", true, r -> { tokens.remove(r.token); return ok(); });
        r("POST", "changePassword", true, this::changePassword);
        r("POST", "updatefcmtoken/{id}", true, r -> { user().addProperty("fcmToken", r.b("token")); return ok(); });
        r("GET", "updateTwilioToken/{id}/android", true, r -> ok("data", obj("token", voiceToken())));
        r("GET", "endpoints/{id}/android", true, r -> ok("endpoints", list(db.get("endpoint"))));
        r("GET", "user/{user}/setting", true, r -> settings());
        r("PUT", "user/{user}/setting", true, this::putSettings);
        r("POST", "timezone/country", true, r -> ok("data", db.getAsJsonObject("timezones").has(r.b("countryname")) ? db.getAsJsonObject("timezones").get(r.b("countryname")) : new JsonArray()));
        r("GET", "{id}/numbers", true, r -> numbersResponse());
        r("POST", "updatedefaultnumber", true, this::defaultNumber);
        r("GET", "outcallprovider/{id}", true, r -> ok("data", arr("outcallProviders")));
        r("GET", "{id}/lastdialcountry", true, this::lastDialCountry);
        r("GET", "{id}/getActiveSubUsers", true, r -> ok("data", arr("subUsers")));
        r("GET", "tags/{id}/gettags", true, r -> ok("data", arr("tags")));
        // credits (unpaid), feedback, rating, leaderboard
        r("POST", "credit/{id}/view", true, r -> ok("credit", s(user(), "credit")));
        r("POST", "addCredit/{id}", true, r -> { throw new Fail(402, obj("success", false, "error", "Payment could not be taken: there is no payment method on this account, so no credits were added.")); });
        r("POST", "rating/{id}/add", true, r -> keep("ratings", r));
        r("POST", "feedback/{id}/add", true, r -> keep("feedback", r));
        r("POST", "leaderBoardList", true, this::leaderBoard);
        // contacts
        r("GET", "{id}/contact", true, r -> ok("data", sorted(all("contacts", x -> true), "name", false)));
        r("GET", "{id}/contactwithskiplimit", true, this::contactPage);
        r("POST", "contact/{id}/add", true, this::addContact);
        r("GET", "contact/{contact}", true, r -> ok("data", need("contacts", r.p("contact"), "Contact")));
        r("DELETE", "contact/{contact}", true, r -> { need("contacts", r.p("contact"), "Contact"); remove("contacts", r.p("contact")); return ok(); });
        r("PUT", "contact/{contact}/{user}/edit", true, this::editContact);
        r("PUT", "contact/{contact}/{user}/addSubContact", true, this::addSubContact);
        r("PUT", "contact/{contact}/{sub}/{user}/editSubContact", true, this::editSubContact);
        r("DELETE", "contact/{contact}/{sub}", true, this::deleteSubContact);
        r("PUT", "updateThinqButton/{action}/{id}", true, r -> { need("contacts", r.p("id"), "Contact").addProperty("thinqButton", r.p("action")); return ok(); });
        // block list
        r("GET", "getBlockNumberList", true, r -> ok("data", arr("blockList")));
        r("POST", "billing/plan/addNumberToBlockList", true, r -> block(r, true));
        r("POST", "billing/plan/removeNumberFromBlockList", true, r -> block(r, false));
        // call logs and notes
        r("GET", "{id}/callLogMobile", true, this::callLogs);
        r("GET", "{id}/inbox", true, this::inbox);
        r("POST", "{id}/readinbox", true, this::readInbox);
        r("GET", "callLog/{logid}", true, r -> ok("data", obj("callLog", callLog(need("callLogs", r.p("logid"), "Call log").deepCopy()))));
        r("GET", "contactLogs/{id}/{number}", true, r -> contactLogs(r, l -> same(other(l), r.p("number"))));
        r("GET", "getCallLogsDetails/{callsid}/{fromNumber}/{toNumber}", true, this::detailLogs);
        r("GET", "lastcalluserdetail/{id}/{number}", true, this::lastCall);
        r("POST", "savenote/twilio", true, this::saveNote);
        // reminders
        r("GET", "getcallreminders/{id}", true, this::reminders);
        r("POST", "createCallReminder", true, this::createReminder);
        r("DELETE", "deleteCallReminder", true, this::deleteReminders);
        // SMS
        r("GET", "smslog/{id}", true, r -> ok("data", threads(r, false)));
        r("GET", "getSmsLogWithLimitSkip/{id}", true, r -> ok("data", threads(r, true)));
        r("POST", "smssend/{id}", true, this::sendSms);
        r("POST", "getUserSmsDetails", true, this::smsDetail);
        r("POST", "sms/{id}/remove", true, r -> { Set<String> ids = ids(r.b("threadIds")); arr("smsThreads").asList().removeIf(t -> ids.contains(s(t.getAsJsonObject(), "threadId"))); return ok(); });
        r("POST", "updatesmsstatus/{thread}", true, this::markRead);
        r("DELETE", "deleteSms/{thread}", true, this::deleteMessages);
        // call control: the media side is the calling SDK's; the backend only acknowledges and journals
        for (String p : List.of("dtmf/plivo", "warmCallTransfer/plivo", "makecall/plivo", "hangupcallbybleg/plivo", "callhold/plivo",
                "callhold/freeswitch", "recordstatus", "mergeTransferedCall/plivo", "warmtransferswapuser/plivo", "endConferenceCall/plivo",
                "blindTransferCall/plivo", "transferCall/plivo", "updatecall", "endaftercallwork", "callSurveyOnClick"))
            r("POST", p, true, this::callControl);
    }

    // ---------------------------------------------------------------- sign-in

    private JsonElement login(Req r) {
        JsonObject u = user();
        boolean google = r.body.has("googleUniqueId");
        String secret = google ? r.b("googleUniqueId") : r.b("password");
        boolean good = r.b("email").equalsIgnoreCase(s(u, "email")) && !secret.isEmpty() && secret.equals(s(u, google ? "googleId" : "password"));
        if (!good) throw err(401, google ? "This Google account is not registered." : "Invalid email or password.");
        if (!r.b("token").isEmpty()) u.addProperty("fcmToken", r.b("token"));
        if (u.has("twoFactor") && u.get("twoFactor").getAsBoolean()) {
            sendCode();
            return ok("twoFactor", true, "message", "A verification code has been sent to " + s(u, "email"), "data", obj("_id", uid(), "email", s(u, "email")));
        }
        return session();
    }

    private JsonElement twoFactor(Req r) {
        String who = r.b("email", "userId", "_id", "user");
        if (!(who.equalsIgnoreCase(s(user(), "email")) || who.equals(uid()))) throw err(401, "Unknown user.");
        if (pendingCode.isEmpty() || !r.b("code", "otp", "twoFactorCode").equals(pendingCode)) throw err(401, "The verification code is wrong or has expired.");
        pendingCode = "";
        return session();
    }

    private JsonElement resendCode(Req r) {
        String who = r.b("email", "userId", "_id", "user");
        if (!(who.equalsIgnoreCase(s(user(), "email")) || who.equals(uid()))) throw err(404, "Unknown user.");
        sendCode();
        return ok("message", "A new verification code has been sent to " + s(user(), "email"));
    }

    private void sendCode() {
        pendingCode = String.format("%06d", RND.nextInt(1_000_000));
        mail("Your verification code is " + pendingCode);
    }

    private JsonElement forgot(Req r) {
        if (!r.b("email").equalsIgnoreCase(s(user(), "email"))) throw err(404, "No account is registered with this email.");
        String temporary = newId().substring(8, 18);
        user().addProperty("password", temporary);
        mail("Your password has been reset. Your temporary password is " + temporary);
        return ok("message", "A temporary password has been sent to " + s(user(), "email"));
    }

    private void mail(String text) {
        String m = "to " + s(user(), "email") + ": " + text;
        outbox.add(m);
        if (Boolean.getBoolean("backend.log")) System.err.println("backend outbox " + m);
    }

    /** The session data a login answers with: keys are the SharedPreferences keys the app reads, plus the lists it keeps. */
    private JsonObject session() {
        String token = newId() + newId();
        tokens.add(token);
        JsonObject u = user(), ep = db.getAsJsonObject("endpoint"), d = db.getAsJsonObject("profile").deepCopy();
        JsonArray numbers = numbers();
        JsonObject def = numbers.isEmpty() ? new JsonObject() : numbers.get(0).getAsJsonObject().getAsJsonObject("number");
        // Fixed in this stub: every login answers usernumber_purchased false and credit as the
        // data file holds it. A login on a paid plan stores true, which is why the tests set it
        // with AppFlow.paid.
        put(d, "_id", uid(), "authToken", token, "fullname", s(u, "fullName"), "loginemaid", s(u, "email"), "ParentID", s(u, "ParentID"),
                "username", s(ep, "androidSipUser"), "password", s(ep, "androidSipPass"), "ownextensionNumber", s(u, "extensionNumber"),
                "fromnumber", s(def, "phoneNumber"), "usercontact", s(def, "contactName"), "usernumber_purchased", false,
                "credit", s(u, "credit"), "twilio_access_token", voiceToken(),
                "numbers", numbers, "blockNumberList", arr("blockList"), "extensionNumber", arr("subUsers"), "endpoint", ep, "settings", db.get("settings"));
        return ok("data", d);
    }

    /** A fresh access token for the calling service, kept as the account's current one. */
    private String voiceToken() {
        // This stub's token is an opaque random string ("vt-" plus hex), while the calling
        // service's access tokens are signed JWTs. The calling SDK can receive it but cannot
        // register or place a real call with it.
        String t = "vt-" + newId() + newId();
        user().addProperty("voiceToken", t);
        return t;
    }

    private JsonElement changePassword(Req r) {
        JsonObject u = user();
        String now = r.b("newPassword", "password"), current = r.b("currentPassword", "oldPassword");
        if (!s(u, "password").isEmpty() && !current.equals(s(u, "password"))) throw err(404, "You have entered the wrong current password");
        if (now.length() < 6) throw err(404, "The new password must have at least 6 characters");
        if (now.equals(s(u, "password"))) throw err(404, "The new password must differ from the current password");
        u.addProperty("password", now);
        db.getAsJsonObject("profile").addProperty("isPasswordAvailable", "true");
        return ok("message", "Your password has been changed successfully");
    }

    private JsonElement publicKeys(Req r) {
        String user = r.ex.getRequestHeaders().getFirst("Username"), pass = r.ex.getRequestHeaders().getFirst("Password");
        if (!s(user(), "email").equalsIgnoreCase(String.valueOf(user)) || !s(user(), "password").equals(pass)) throw err(401, "Authentication failed");
        String url = url() + "Credentials/PublicKeys";
        return obj("credentials", arr("publicKeys"), "meta", obj("page", 0, "page_size", 50, "first_page_url", url + "?PageSize=50&Page=0",
                "previous_page_url", null, "url", url + "?PageSize=50&Page=0", "next_page_url", null, "key", "credentials"));
    }

    // ---------------------------------------------------------------- settings, numbers, plan data

    private JsonElement settings() {
        JsonObject o = ok();
        db.getAsJsonObject("settings").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonElement putSettings(Req r) {
        JsonObject st = db.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            JsonElement v = e.getValue();
            String t = v.isJsonPrimitive() ? v.getAsString() : "";
            st.add(SETTING_KEY.getOrDefault(e.getKey(), e.getKey()), t.equals("true") || t.equals("false") ? G.toJsonTree(Boolean.parseBoolean(t)) : v);
        }
        return ok("data", st);
    }

    /** The account's numbers, default first (the app preselects the first as the default). */
    private JsonArray numbers() {
        JsonArray out = new JsonArray();
        String def = s(user(), "defaultNumber");
        for (JsonElement n : arr("numbers")) {
            JsonObject w = obj("number", n);
            if (s(n.getAsJsonObject(), "_id").equals(def)) out.asList().add(0, w); else out.add(w);
        }
        return out;
    }

    private JsonElement numbersResponse() { return ok("data", obj("numbers", numbers())); }

    private JsonElement defaultNumber(Req r) {
        need("numbers", r.b("numberId"), "Number");
        user().addProperty("defaultNumber", r.b("numberId"));
        return numbersResponse();
    }

    private JsonElement lastDialCountry(Req r) {
        List<JsonObject> out = sorted(all("callLogs", l -> mine(l) && s(l, "callType").equalsIgnoreCase("Outgoing")), "createdDate", true);
        return ok("data", out.isEmpty() ? new JsonObject() : obj("shortName", s(out.get(0), "shortName"), "countryCode", s(out.get(0), "countryCode")));
    }

    private JsonElement keep(String coll, Req r) {
        JsonObject o = r.body.deepCopy();
        put(o, "_id", newId(), "userId", r.p("id"), "createdDate", ISO.format(Instant.now()));
        arr(coll).add(o);
        return ok("data", o);
    }

    private JsonElement callControl(Req r) {
        JsonObject o = r.body.deepCopy();
        put(o, "path", r.ex.getRequestURI().getPath().substring(BASE.length()), "at", ISO.format(Instant.now()));
        arr("callEvents").add(o);
        return ok("message", "Request processed");
    }

    /** Completed calls per team member in the period (today, yesterday, lastweek, lastmonth), with a level by count. */
    private JsonElement leaderBoard(Req r) {
        Instant day = Instant.now().atZone(ZONE).truncatedTo(ChronoUnit.DAYS).toInstant(), from, to = Instant.now().plusSeconds(60);
        switch (r.b("search")) {
            case "yesterday" -> { from = day.minus(1, ChronoUnit.DAYS); to = day; }
            case "lastweek" -> from = day.minus(7, ChronoUnit.DAYS);
            case "lastmonth" -> from = day.minus(30, ChronoUnit.DAYS);
            default -> from = day;
        }
        String lo = ISO.format(from), hi = ISO.format(to);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> people = new ArrayList<>(List.of(obj("_id", uid(), "fullName", s(user(), "fullName"))));
        arr("subUsers").forEach(e -> people.add(e.getAsJsonObject()));
        for (JsonObject p : people) {
            long n = all("callLogs", l -> s(l, "userId").equals(s(p, "_id")) && s(l, "callStatus").equalsIgnoreCase("Completed")
                    && s(l, "createdDate").compareTo(lo) >= 0 && s(l, "createdDate").compareTo(hi) < 0).size();
            String level = n < 5 ? "Beginner" : n < 15 ? "Sharpshooter" : n < 30 ? "Calling Master" : n < 50 ? "The King" : "Ultimate Champion";
            rows.add(obj("_id", s(p, "_id"), "fullname", s(p, "fullName"), "completeCall", String.valueOf(n), "gamification", level));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(s(o, "completeCall"))).reversed());
        return ok("data", obj("leaderBoardList", rows));
    }

    // ---------------------------------------------------------------- contacts

    private JsonElement contactPage(Req r) {
        String q = r.q("searchText").toLowerCase(Locale.ROOT);
        List<JsonObject> l = sorted(all("contacts", c -> q.isEmpty() || (s(c, "name") + " " + s(c, "company") + " " + s(c, "email")).toLowerCase(Locale.ROOT).contains(q)
                || (!digits(q).isEmpty() && digits(c.get("numberArray").toString()).contains(digits(q)))), "name", false);
        return ok("data", page(l, r, 50), "total", l.size());
    }

    private JsonElement addContact(Req r) {
        String name = r.b("name").trim(), number = r.b("number").trim();
        if (name.isEmpty()) throw err(500, "Please enter the contact's name");
        if (number.isEmpty()) throw err(500, "Please enter the contact's number");
        if (contactFor(number) != null) throw err(500, "A contact with this number already exists");
        JsonObject c = obj("_id", newId(), "user", r.p("id"), "name", name, "number", number, "company", r.b("company"), "email", r.b("email"),
                "contactType", r.b("contactType").isEmpty() ? "mirorel" : r.b("contactType"), "createdDate", ISO.format(Instant.now()),
                "numberArray", list(sub(number)));
        arr("contacts").add(c);
        return ok("data", c);
    }

    private JsonElement editContact(Req r) {
        JsonObject c = need("contacts", r.p("contact"), "Contact");
        if (r.body.has("name") && r.b("name").trim().isEmpty()) throw err(500, "Please enter the contact's name");
        for (String k : List.of("name", "company", "email")) if (r.body.has(k)) c.addProperty(k, r.b(k).trim());
        if (!r.b("number").isEmpty()) {
            JsonArray nums = c.getAsJsonArray("numberArray");
            if (nums.isEmpty()) nums.add(sub(r.b("number"))); else nums.get(0).getAsJsonObject().addProperty("number", r.b("number"));
            primary(c);
        }
        return ok("data", c);
    }

    private JsonElement addSubContact(Req r) {
        JsonObject c = need("contacts", r.p("contact"), "Contact");
        String n = r.b("number").trim();
        if (digits(n).isEmpty()) throw err(500, "Please enter a valid number");
        if (first(c.getAsJsonArray("numberArray"), x -> same(s(x, "number"), n)) != null) throw err(500, "This number is already saved for the contact");
        c.getAsJsonArray("numberArray").add(sub(n));
        primary(c);
        return ok("data", c);
    }

    private JsonElement editSubContact(Req r) {
        JsonObject c = need("contacts", r.p("contact"), "Contact");
        JsonObject n = first(c.getAsJsonArray("numberArray"), x -> s(x, "_id").equals(r.p("sub")));
        if (n == null) throw err(404, "Number not found");
        if (digits(r.b("number")).isEmpty()) throw err(500, "Please enter a valid number");
        n.addProperty("number", r.b("number").trim());
        primary(c);
        return ok("data", c);
    }

    private JsonElement deleteSubContact(Req r) {
        JsonObject c = need("contacts", r.p("contact"), "Contact");
        if (!c.getAsJsonArray("numberArray").asList().removeIf(x -> s(x.getAsJsonObject(), "_id").equals(r.p("sub")))) throw err(404, "Number not found");
        primary(c);
        return ok("data", c);
    }

    private static JsonObject sub(String number) { return obj("_id", newId(), "number", number.trim(), "deleteStatus", "false"); }

    private static void primary(JsonObject c) {
        JsonArray n = c.getAsJsonArray("numberArray");
        c.addProperty("number", n.isEmpty() ? "" : s(n.get(0).getAsJsonObject(), "number"));
    }

    private JsonObject contactFor(String number) {
        return first(arr("contacts"), c -> first(c.getAsJsonArray("numberArray"), n -> same(s(n, "number"), number)) != null);
    }

    // ---------------------------------------------------------------- block list

    private JsonElement block(Req r, boolean add) {
        String n = r.b("number");
        JsonArray list = arr("blockList");
        boolean there = first(list, x -> same(s(x, "number"), n)) != null;
        if (digits(n).isEmpty()) throw new Fail(400, obj("success", false, "error", "Please give a valid number"));
        if (add == there) throw new Fail(400, obj("success", false, "error", add ? "This number is already blocked" : "This number is not blocked"));
        if (add) list.add(obj("number", n)); else list.asList().removeIf(x -> same(s(x.getAsJsonObject(), "number"), n));
        return ok("data", list);
    }

    // ---------------------------------------------------------------- call logs

    private boolean mine(JsonObject l) { return s(l, "userId").equals(uid()); }

    private static String other(JsonObject l) { return s(l, "callType").equalsIgnoreCase("Outgoing") ? s(l, "to") : s(l, "from"); }

    /** A call log as the app reads it: the saved contact of the other party, if any, is filled in. */
    private JsonObject callLog(JsonObject l) {
        JsonObject c = contactFor(other(l));
        if (c != null) {
            put(l, "contactId", s(c, "_id"), "callerName", s(c, "name"), "contactCompany", s(c, "company"), "contactEmail", s(c, "email"), "contactType", s(c, "contactType"));
            l.addProperty(s(l, "callType").equalsIgnoreCase("Outgoing") ? "toName" : "fromName", s(c, "name"));
        }
        JsonObject n = find("numbers", s(l, "chNumberId"));
        if (n != null) l.addProperty("departmentName", s(n, "contactName"));
        if (s(l, "recordingUrl").startsWith("recordings/")) l.addProperty("recordingUrl", url().replace(BASE, "/") + s(l, "recordingUrl"));
        return l;
    }

    /** A call's recording, as the provider keeps it: three seconds of a 440 Hz tone (WAV, 8 kHz, 16-bit mono). */
    private void recording(HttpExchange ex, String path) throws IOException {
        boolean known;
        synchronized (this) { known = first(arr("callLogs"), l -> s(l, "recordingUrl").endsWith(path)) != null; }
        int rate = 8000, n = 3 * rate;
        ByteBuffer b = ByteBuffer.allocate(known ? 44 + 2 * n : 0).order(ByteOrder.LITTLE_ENDIAN);
        if (known) {
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
            for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(known ? 200 : 404, known ? b.capacity() : -1);
        try (OutputStream o = ex.getResponseBody()) { o.write(b.array()); }
    }

    private JsonElement callLogs(Req r) {
        String type = r.q("callType"), q = r.q("searchText").toLowerCase(Locale.ROOT);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : sorted(all("callLogs", this::mine), "createdDate", true)) {
            JsonObject c = callLog(x.deepCopy());
            boolean t = type.isEmpty() || s(c, "callType").equalsIgnoreCase(type) || s(c, "callStatus").equalsIgnoreCase(type);
            boolean m = q.isEmpty() || (s(c, "callerName") + " " + s(c, "from") + " " + s(c, "to")).toLowerCase(Locale.ROOT).contains(q);
            if (t && m) l.add(c);
        }
        return ok("data", page(l, r, 20), "total", l.size());
    }

    private JsonElement inbox(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : sorted(all("callLogs", x -> mine(x) && x.has("feedbacks") && !x.getAsJsonArray("feedbacks").isEmpty()), "createdDate", true)) {
            JsonObject c = callLog(x.deepCopy());
            if (!c.has("read")) c.addProperty("read", false);
            c.addProperty("contactName", s(c, "callerName"));
            l.add(c);
        }
        return ok("data", page(l, r, 20), "total", l.size(), "unread", l.stream().filter(c -> !c.get("read").getAsBoolean()).count());
    }

    private JsonElement readInbox(Req r) {
        Set<String> ids = ids(r.b("logIds", "logId"));
        all("callLogs", l -> ids.contains(s(l, "_id"))).forEach(l -> l.addProperty("read", true));
        return ok();
    }

    private JsonElement contactLogs(Req r, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : sorted(all("callLogs", x -> mine(x) && which.test(x)), "createdDate", true)) {
            JsonObject c = callLog(l.deepCopy());
            rows.add(obj("_id", s(c, "_id"), "callerName", s(c, "callerName"), "departmentName", s(c, "departmentName"), "callStatus", s(c, "callStatus"),
                    "time", s(c, "time"), "date", s(c, "date"), "callDuration", s(c, "callDuration"), "callType", s(c, "callType"), "callSid", s(c, "callSid")));
        }
        return ok("data", obj("contactLogs", page(rows, r, 10)));
    }

    /** Calls between the two numbers of the call callsid (either direction), else of the two given (one the account's); if one is blank, all calls with the other. */
    private JsonElement detailLogs(Req r) {
        String a = r.p("fromNumber"), b = r.p("toNumber");
        boolean aOurs = digits(a).isEmpty() || first(arr("numbers"), x -> same(s(x, "phoneNumber"), a)) != null;
        String party = aOurs ? b : a, ours = aOurs ? a : b;
        JsonObject call = first(arr("callLogs"), l -> !r.p("callsid").isEmpty() && s(l, "callSid").equals(r.p("callsid")));
        if (call != null) { party = other(call); ours = party.equals(s(call, "to")) ? s(call, "from") : s(call, "to"); }
        String p = party, o = ours;
        return contactLogs(r, l -> same(other(l), p) && (digits(o).isEmpty() || same(s(l, "from"), o) || same(s(l, "to"), o)));
    }

    private JsonElement lastCall(Req r) {
        List<JsonObject> l = sorted(all("callLogs", x -> same(other(x), r.p("number"))), "createdDate", true);
        if (l.isEmpty()) return obj("success", false, "data", null);
        JsonObject c = l.get(0), who = s(c, "userId").equals(uid()) ? user() : find("subUsers", s(c, "userId"));
        return ok("data", obj("callStatus", s(c, "callStatus"), "createddate", s(c, "createdDate"), "fullName", who == null ? "" : s(who, "fullName"), "callType", s(c, "callType")));
    }

    private JsonElement saveNote(Req r) {
        String call = r.b("calluid");
        JsonArray tags = new JsonArray();
        if (r.body.has("tags") && r.body.get("tags").isJsonArray())
            for (JsonElement t : r.body.getAsJsonArray("tags")) {
                String name = t.getAsString();
                JsonObject tag = first(arr("tags"), x -> s(x, "_id").equals(name) || s(x, "name").equalsIgnoreCase(name));
                if (tag == null) arr("tags").add(tag = obj("_id", newId(), "name", name));
                tags.add(obj("_id", newId(), "tagId", s(tag, "_id"), "tagName", s(tag, "name"), "type", "call"));
            }
        JsonObject log = first(arr("callLogs"), l -> !call.isEmpty() && (s(l, "callSid").equals(call) || s(l, "_id").equals(call)));
        if (log != null) { log.addProperty("callNotes", r.b("description")); log.add("callTags", tags); }
        JsonObject note = r.body.deepCopy();
        put(note, "_id", newId(), "createdDate", ISO.format(Instant.now()), "callTags", tags);
        arr("notes").add(note);
        return ok("data", note);
    }

    // ---------------------------------------------------------------- reminders

    private JsonObject reminder(JsonObject m) {
        JsonObject o = m.deepCopy(), c = contactFor(s(m, "remindToPhoneNumber"));
        o.add("remindToContact", obj("_id", c == null ? "" : s(c, "_id"), "name", c == null ? "" : s(c, "name")));
        return o;
    }

    private JsonElement reminders(Req r) {
        List<JsonObject> pending = new ArrayList<>(), done = new ArrayList<>();
        for (JsonObject m : sorted(all("reminders", x -> true), "expectedTime", false)) (s(m, "completedDate").isEmpty() ? pending : done).add(reminder(m));
        done.sort(Comparator.comparing((JsonObject o) -> s(o, "completedDate")).reversed());
        return ok("callReminders", obj("callremindersPendding", page(pending, r, 300), "callremindersCompleted", page(done, r, 300)));
    }

    private JsonElement createReminder(Req r) {
        String number = r.b("reminderNumber"), type = r.b("reminderType");
        if (digits(number).isEmpty()) throw err(400, "Please give the number to be reminded of");
        if (!REMIND_IN.containsKey(type)) throw err(400, "Unknown reminder time");
        JsonObject m = obj("_id", newId(), "remindToPhoneNumber", number, "reminderType", type, "createdById", r.b("createdById").isEmpty() ? uid() : r.b("createdById"),
                "parentId", r.b("parentId"), "expectedTime", ISO.format(Instant.now().plus(REMIND_IN.get(type), ChronoUnit.MINUTES)), "completedDate", "",
                "createdDate", ISO.format(Instant.now()));
        arr("reminders").add(m);
        return ok("data", reminder(m));
    }

    private JsonElement deleteReminders(Req r) {
        Set<String> ids = ids(r.q("deleteReminderIds"));
        if (!arr("reminders").asList().removeIf(m -> ids.contains(s(m.getAsJsonObject(), "_id")))) throw err(404, "Reminder not found");
        return ok();
    }

    // ---------------------------------------------------------------- SMS

    /** A thread as the app reads it: contact and number names filled in, latest time on top. */
    private JsonObject threadView(JsonObject t) {
        JsonObject o = t.deepCopy(), c = contactFor(s(t, "threadNumber")), n = find("numbers", s(t, "chNumberId"));
        if (c != null) put(o, "threadName", s(c, "name"), "contactId", s(c, "_id"), "contactCompany", s(c, "company"), "contactEmail", s(c, "email"));
        else if (s(o, "threadName").isEmpty()) o.addProperty("threadName", s(t, "threadNumber"));
        if (n != null) put(o, "chNumber", s(n, "phoneNumber"), "chNumberName", s(n, "contactName"));
        return o;
    }

    private JsonArray threads(Req r, boolean paged) {
        // the app form-encodes searchText (space as "+") but query values keep "+" literal here: compare with "+" read as a space
        String q = r.q("searchText").toLowerCase(Locale.ROOT).replace('+', ' ');
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : sorted(all("smsThreads", x -> true), "updatedAt", true)) {
            JsonObject v = threadView(t);
            if (q.isEmpty() || (s(v, "threadName") + " " + s(v, "threadNumber") + " " + v.get("messages")).toLowerCase(Locale.ROOT).replace('+', ' ').contains(q)) l.add(v);
        }
        return paged ? page(l, r, 30) : G.toJsonTree(l).getAsJsonArray();
    }

    /** The thread between one of the account's numbers and another party; made when create is set. */
    private JsonObject thread(String numberId, String party, boolean create) {
        JsonObject t = first(arr("smsThreads"), x -> s(x, "chNumberId").equals(numberId) && same(s(x, "threadNumber"), party));
        if (t == null && create) {
            JsonObject n = find("numbers", numberId);
            t = obj("threadId", newId(), "threadName", "", "threadNumber", "+" + digits(party), "chNumber", s(n, "phoneNumber"), "chNumberId", numberId,
                    "chNumberName", s(n, "contactName"), "contactId", "", "contactCompany", "", "contactEmail", "", "threadStatus", "read", "messages", new JsonArray());
            arr("smsThreads").add(t);
        }
        return t;
    }

    private JsonObject message(JsonObject t, String text, String author) {
        Instant now = Instant.now();
        JsonObject m = obj("smsUUID", newId(), "smsTime", SMS_TIME.format(now), "smsContent", text, "smsAuther", author, "readStatus", author.isEmpty() ? "unread" : "read");
        t.getAsJsonArray("messages").add(m);
        put(t, "threadTime", THREAD_TIME.format(now), "threadTimeToShow", CLOCK.format(now), "updatedAt", ISO.format(now));
        return m;
    }

    private JsonElement sendSms(Req r) {
        JsonObject n = find("numbers", r.b("numberId"));
        if (n == null) n = first(arr("numbers"), x -> same(s(x, "phoneNumber"), r.b("from")));
        if (n == null) throw err(400, "This number does not belong to your account");
        if (s(n, "smsEnabled").equals("false")) throw err(400, "SMS is not enabled on " + s(n, "phoneNumber"));
        if (r.b("smsBody").trim().isEmpty()) throw err(400, "The message is empty");
        if (digits(r.b("to")).isEmpty()) throw err(400, "Please give the number to send to");
        JsonObject t = thread(s(n, "_id"), r.b("to"), true);
        JsonObject m = message(t, r.b("smsBody"), r.b("smsAuther").isEmpty() ? s(user(), "fullName") : r.b("smsAuther"));
        t.addProperty("threadStatus", "read");
        return ok("data", m);
    }

    private JsonElement smsDetail(Req r) {
        String id = r.b("chNumberId").isEmpty() ? s(first(arr("numbers"), x -> same(s(x, "phoneNumber"), r.b("from"))), "_id") : r.b("chNumberId");
        JsonObject t = thread(id, r.b("to"), false);
        if (t == null) t = thread(id, r.b("from"), false);
        if (t != null) return ok("data", threadView(t));
        JsonObject n = find("numbers", id), c = contactFor(r.b("to"));
        return ok("data", obj("threadId", "", "threadName", c == null ? r.b("to") : s(c, "name"), "threadNumber", r.b("to"), "chNumber", s(n, "phoneNumber"),
                "chNumberId", id, "chNumberName", s(n, "contactName"), "contactId", s(c, "_id"), "contactCompany", s(c, "company"), "contactEmail", s(c, "email"),
                "threadStatus", "read", "threadTime", "", "messages", new JsonArray()));
    }

    private JsonElement markRead(Req r) {
        Set<String> ids = ids(r.p("thread"));
        for (JsonObject t : all("smsThreads", x -> ids.contains(s(x, "threadId")))) {
            t.addProperty("threadStatus", "read");
            t.getAsJsonArray("messages").forEach(m -> m.getAsJsonObject().addProperty("readStatus", "read"));
        }
        return ok();
    }

    private JsonElement deleteMessages(Req r) {
        JsonObject t = first(arr("smsThreads"), x -> s(x, "threadId").equals(r.p("thread")));
        if (t == null) throw err(404, "Conversation not found");
        Set<String> ids = ids(r.b("smsid"));
        t.getAsJsonArray("messages").asList().removeIf(m -> ids.contains(s(m.getAsJsonObject(), "smsUUID")));
        if (t.getAsJsonArray("messages").isEmpty()) arr("smsThreads").asList().remove(t);
        return ok();
    }

    // ---------------------------------------------------------------- data file: relative times and defaults

    /** Gives times written relative to start (minutesAgo, inMinutes) real dates, and call logs their missing fields. */
    private void fill() {
        Instant now = Instant.now();
        for (String k : List.of("feedback", "ratings", "notes", "callEvents", "publicKeys", "blockList", "tags", "subUsers", "reminders", "smsThreads", "callLogs", "contacts"))
            if (!db.has(k)) db.add(k, new JsonArray());
        for (JsonObject l : all("callLogs", x -> true)) {
            Instant at = l.has("minutesAgo") ? now.minus(l.remove("minutesAgo").getAsLong(), ChronoUnit.MINUTES) : s(l, "createdDate").isEmpty() ? now : Instant.parse(s(l, "createdDate"));
            if (s(l, "userId").isEmpty()) l.addProperty("userId", uid());
            put(l, "createdDate", ISO.format(at));
            fillCall(l, at);
        }
        for (JsonObject t : all("smsThreads", x -> true))
            for (JsonElement e : t.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                Instant at = now.minus(m.has("minutesAgo") ? m.remove("minutesAgo").getAsLong() : 0, ChronoUnit.MINUTES);
                if (!m.has("smsTime")) m.addProperty("smsTime", SMS_TIME.format(at));
                put(t, "threadTime", THREAD_TIME.format(at), "threadTimeToShow", CLOCK.format(at), "updatedAt", ISO.format(at));
            }
        for (JsonObject m : all("reminders", x -> true)) {
            if (m.has("inMinutes")) m.addProperty("expectedTime", ISO.format(now.plus(m.remove("inMinutes").getAsLong(), ChronoUnit.MINUTES)));
            if (m.has("completedMinutesAgo")) {
                Instant at = now.minus(m.remove("completedMinutesAgo").getAsLong(), ChronoUnit.MINUTES);
                put(m, "expectedTime", ISO.format(at.minus(5, ChronoUnit.MINUTES)), "completedDate", ISO.format(at));
            }
            if (!m.has("completedDate")) m.addProperty("completedDate", "");
        }
        for (JsonObject c : all("contacts", x -> true)) {
            if (!c.has("numberArray")) c.add("numberArray", list(sub(s(c, "number"))));
            primary(c);
        }
    }

    private void fillCall(JsonObject l, Instant at) {
        boolean credit = Double.parseDouble(s(user(), "credit")) > 0;
        put(l, "date", DAY.format(at), "time", CLOCK.format(at), "dateToShow", DAY.format(at));
        Object[] defaults = {"callDuration", "00:00", "callerName", "", "fromName", "", "toName", "", "callSid", newId(), "contactId", "", "contactType", "mobile",
                "contactCompany", "", "contactEmail", "", "callNotes", "", "transcriptionText", "", "recordingUrl", "", "recordingStatus", s(l, "recordingUrl").isEmpty() ? "0" : "1", "callHoldFilePath", "",
                "warmTransferTo", "", "warmTransferFrom", "", "callTags", new JsonArray(), "transfers", new JsonArray(), "warmTransferFlag", false,
                "extensionCall", false, "networkDisturbance", false, "creditFlage", credit, "deviceLowCreditFlage", credit, "updateCreditFlage", false};
        for (int i = 0; i < defaults.length; i += 2) if (!l.has((String) defaults[i])) l.add((String) defaults[i], G.toJsonTree(defaults[i + 1]));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject user() { return db.getAsJsonObject("user"); }

    private String uid() { return s(user(), "_id"); }

    private JsonArray arr(String k) { return db.getAsJsonArray(k); }

    private JsonObject find(String coll, String id) { return first(arr(coll), x -> s(x, "_id").equals(id)); }

    private JsonObject need(String coll, String id, String what) {
        JsonObject o = find(coll, id);
        if (o == null) throw err(404, what + " not found");
        return o;
    }

    private void remove(String coll, String id) { arr(coll).asList().removeIf(x -> s(x.getAsJsonObject(), "_id").equals(id)); }

    private List<JsonObject> all(String coll, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(coll)) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject first(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (e.isJsonObject() && p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String key, boolean newestFirst) {
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, key).toLowerCase(Locale.ROOT));
        l.sort(newestFirst ? c.reversed() : c);
        return l;
    }

    private static JsonArray page(List<JsonObject> l, Req r, int defLimit) {
        int skip = num(r.q("skip"), 0), limit = num(r.q("limit"), defLimit);
        JsonArray out = new JsonArray();
        l.stream().skip(Math.max(skip, 0)).limit(Math.max(limit, 0)).forEach(out::add);
        return out;
    }

    private static int num(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return d; } }

    private static Set<String> ids(String csv) {
        Set<String> s = new HashSet<>();
        for (String x : csv.split(",")) if (!x.isBlank()) s.add(x.trim());
        return s;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String digits(String n) { return n == null ? "" : n.replaceAll("\\D", ""); }

    /** Same phone number: equal digits, or one ends with the other (a national form against the international one). */
    static boolean same(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.isEmpty() || y.isEmpty()) return false;
        return x.equals(y) || Math.min(x.length(), y.length()) >= 7 && (x.endsWith(y) || y.endsWith(x));
    }

    static String newId() { return String.format("%08x%016x", System.currentTimeMillis() / 1000, RND.nextLong()); }

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement j ? j : G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray list(JsonElement... items) { JsonArray a = new JsonArray(); for (JsonElement e : items) a.add(e); return a; }

    static JsonObject ok(Object... kv) { return put(obj("success", true), kv); }

    static JsonObject failBody(String msg) { return obj("success", false, "error", obj("error", msg)); }

    /** The failure shape the app reads with getError().getError(). */
    static Fail err(int code, String msg) { return new Fail(code, failBody(msg)); }
}
