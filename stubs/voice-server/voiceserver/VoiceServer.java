// Stands in for the voice platform that the voice SDK (com.solvidor) talks to and that cannot be reached
// from here: its REST API (/v0.3/conversations, legs, knocking, users, devices; /v0.2/sessions and
// members; /v2/rtc/metrics; the RTC stats log) and its socket.io websocket. Written from the SDK's own
// code: the paths, bodies and replies of clientcore/core/actions/*Request.kt, and the socket events of
// SocketEventSerializer with the fields their classes parse. Users, tokens, sessions, conversations,
// members, legs, events and devices live in memory, so what a call does is what later reads return.
// A call placed by the SDK (POST /v0.3/legs, then /v0.3/knocking) joins a new conversation and dials
// its "to": a user of this server gets an invite on their sessions, any other number is a phone leg
// that rings and answers after ringMs. placeCall() rings a user from a phone number.
package voiceserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.messages.PacketsMessage;
import com.corundumstudio.socketio.namespace.Namespace;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;

public final class VoiceServer implements AutoCloseable {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final class User {
        final String id = "USR-" + uid(), name, display;
        final List<Session> sessions = new ArrayList<>();
        final Map<String, String> devices = new LinkedHashMap<>();
        User(String name, String display) { this.name = name; this.display = display; }
        Map<String, Object> json() { return m("id", id, "name", name, "display_name", display); }
    }

    final class Session {
        final String id = "SES-" + uid(); final User user; String token; SocketIOClient client; ScheduledFuture<?> expiry;
        Session(User user, String token) { this.user = user; this.token = token; }
    }

    record Token(User user, Instant expires) {}

    final class Conv {
        final String id = "CON-" + uid(), name = "NAM-" + uid(), created = now();
        final List<Member> members = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        Object customData;
        boolean ended;
    }

    final class Member {
        final String id = "MEM-" + uid(); final User user; final Conv conv; final Leg leg;
        String state = "INVITED", invited = now(), joined, left;
        Member(User user, Conv conv, Leg leg) { this.user = user; this.conv = conv; this.leg = leg; }
        boolean active() { return !state.equals("LEFT"); }
    }

    final class Leg {
        final String id = uid(), type, direction, start = now();
        final Map<String, Object> from, to;
        final List<Map<String, Object>> history = new ArrayList<>();
        String status = "started", end = "", offer, answer;
        boolean mute, earmuff;
        Conv conv; Member member; Session session;
        Leg(String type, String direction, Map<String, Object> from, Map<String, Object> to) { this.type = type; this.direction = direction; this.from = from; this.to = to; }
        Map<String, Object> json() {
            return m("id", id, "conversation_id", conv == null ? "" : conv.id, "status", status, "start_time", start, "end_time", end,
                    "direction", direction, "type", type, "from", from, "to", to, "media_state", media(mute, earmuff));
        }
    }

    static final class Fail extends RuntimeException {
        final int status; final String code;
        Fail(int status, String code, String detail) { super(detail, null, false, false); this.status = status; this.code = code; }
    }

    /** When set, each request and each event sent is printed (system property voiceserver.log=true). */
    public volatile boolean log = Boolean.getBoolean("voiceserver.log");

    /** Milliseconds a phone leg rings before it answers, and before a knocked call starts. */
    public volatile long ringMs = 300, knockMs = 100;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Conv> convs = new LinkedHashMap<>();
    final Map<String, Leg> legs = new LinkedHashMap<>();
    final Map<String, Conv> knockers = new HashMap<>();
    final List<Map<String, Object>> metrics = new ArrayList<>();
    /** The push data this server would have sent to each registered push token. */
    final Map<String, List<String>> pushes = new LinkedHashMap<>();

    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "voice-server"); t.setDaemon(true); return t; });
    final HttpServer http;
    final SocketIOServer ws;
    final String wsPath;

    /** Starts the REST side on restPort and the socket.io side on wsPort under wsPath (0: a free port). */
    public VoiceServer(int restPort, int wsPort, String wsPath) throws IOException {
        this.wsPath = wsPath;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "voice-server-http"); t.setDaemon(true); return t; }));
        http.start();
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(wsPort != 0 ? wsPort : freePort());
        c.setContext(wsPath);
        ws = new SocketIOServer(c);
        // The session starts at the client's socket.io connect to the main namespace ("40"), once the packet
        // handler has written its reply (see connected)
        ws.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "sessionStart", new ChannelInboundHandlerAdapter() {
                    @Override public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
                        String packet = msg instanceof PacketsMessage p ? p.getContent().toString(StandardCharsets.UTF_8) : "";
                        ClientHead head = packet.equals("40") || packet.startsWith("40{") ? ((PacketsMessage) msg).getClient() : null;
                        super.channelRead(ctx, msg);
                        SocketIOClient client = head == null ? null : head.getChildClient((Namespace) ws.getNamespace(Namespace.DEFAULT_NAME));
                        if (client != null) connected(client);
                    }
                });
            }
        });
        ws.addDisconnectListener(this::disconnected);
        ws.start();
    }

    public VoiceServer() throws IOException { this(0, 0, "/v2/rtc"); }

    public String apiUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public String websocketUrl() { return "http://127.0.0.1:" + ws.getConfiguration().getPort(); }
    public String websocketPath() { return wsPath; }

    @Override public void close() { ws.stop(); http.stop(0); timer.shutdownNow(); }

    // ---- configuration: users and tokens ----

    /** Adds a user (or returns the one of that name). */
    public synchronized String user(String name, String displayName) {
        return users.computeIfAbsent(name, n -> new User(n, displayName)).id;
    }

    /** A token for user name, valid for validFor (negative: already expired). */
    public synchronized String token(String name, Duration validFor) {
        User u = users.get(name);
        if (u == null) throw new IllegalArgumentException("no user " + name);
        String t = "TOK-" + uid();
        tokens.put(t, new Token(u, Instant.now().plus(validFor)));
        return t;
    }

    // ---- what tests and the example read or make happen ----

    /** Rings user name from a phone number: a new conversation whose phone member invites the user. Returns the user's leg id (the SDK's call id). */
    public synchronized String placeCall(String fromNumber, String name) {
        User u = users.get(name);
        if (u == null) throw new IllegalArgumentException("no user " + name);
        Conv c = newConv(null);
        Leg phone = new Leg("phone", "inbound", phoneEnd(fromNumber), appEnd(name));
        Member caller = join(c, numberUser(fromNumber), phone);
        status(phone, "answered");
        return invite(c, u, caller, phone.from).id;
    }

    /** The other members of the call of legId hang up (or cancel while it rings). */
    public synchronized void remoteHangup(String legId) {
        Leg l = legs.get(legId);
        if (l == null || l.conv == null) return;
        for (Member o : new ArrayList<>(l.conv.members)) if (o != l.member && o.active()) leave(o, null, null, false);
    }

    public synchronized Map<String, Object> leg(String legId) { Leg l = legs.get(legId); return l == null ? null : l.json(); }

    /** Every event of the conversation of legId, as sent. */
    public synchronized List<Map<String, Object>> events(String legId) {
        Leg l = legs.get(legId);
        return l == null || l.conv == null ? List.of() : new ArrayList<>(l.conv.events);
    }

    public synchronized List<String> pushes(String pushToken) { return new ArrayList<>(pushes.getOrDefault(pushToken, List.of())); }

    public synchronized Map<String, String> devices(String name) { return new LinkedHashMap<>(users.get(name).devices); }

    // ---- socket.io ----

    /**
     * The answer to a new socket: session:success, or the error of its token. It goes out once the client's socket.io
     * connect has been answered, on the socket's own thread right after that reply: the client drops events that come
     * before it (the SDK hears events only once connected), and netty-socketio's connect listeners run earlier, when
     * the transport opens.
     */
    synchronized void connected(SocketIOClient client) {
        String token = Objects.toString(client.getHandshakeData().getSingleUrlParam("token"), "");
        String sid = client.getHandshakeData().getSingleUrlParam("session_id");
        Token t = tokens.get(token);
        if (t == null) { client.sendEvent("system:error:invalid-token", m("body", m())); return; }
        if (t.expires.isBefore(Instant.now())) { client.sendEvent("system:error:expired-token", m("body", m())); return; }
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null || s.user != t.user) {
            s = new Session(t.user, token);
            sessions.put(s.id, s);
            t.user.sessions.add(s);
        }
        s.client = client;
        s.token = token;
        client.set("session", s.id);
        expireAt(s, t.expires);
        client.sendEvent("session:success", m("type", "session:success",
                "body", m("id", s.id, "user_id", s.user.id, "name", s.user.name, "api_key", "stand-in")));
    }

    synchronized void disconnected(SocketIOClient client) {
        Session s = sessions.get(client.<String>get("session"));
        if (s != null && s.client == client) s.client = null;
    }

    /** When the token runs out, the server closes the socket (the SDK reports the session error TokenExpired). */
    void expireAt(Session s, Instant when) {
        if (s.expiry != null) s.expiry.cancel(false);
        s.expiry = timer.schedule(() -> {
            synchronized (this) { if (s.client != null) s.client.disconnect(); }
        }, Math.max(0, Duration.between(Instant.now(), when).toMillis()), TimeUnit.MILLISECONDS);
    }

    /** Numbers the event in its conversation, keeps it and sends it to the sessions of every member (or only to `to`). */
    Map<String, Object> emit(Conv c, String type, Member from, Object body, Collection<Session> to) {
        Map<String, Object> e = m("id", c.events.size() + 1, "type", type, "cid", c.id, "timestamp", now(), "body", body);
        if (from != null) {
            e.put("from", from.id);
            e.put("_embedded", m("from_member", m("id", from.id, "name", from.user.name), "from_user", from.user.json()));
        }
        c.events.add(e);
        Set<Session> targets = new LinkedHashSet<>();
        if (to != null) targets.addAll(to);
        else for (Member mb : c.members) targets.addAll(mb.user.sessions);
        for (Session s : targets) if (s.client != null) {
            if (log) System.out.println("[voice-server] -> " + s.user.name + " " + type + " " + G.toJson(body));
            s.client.sendEvent(type, e);
        }
        return e;
    }

    /** rtc:* events go to the session that holds the leg, or to all of its user's sessions while none does. */
    Collection<Session> owner(Leg l) { return l.session != null ? List.of(l.session) : l.member.user.sessions; }

    // ---- calls ----

    Conv newConv(Object customData) {
        Conv c = new Conv();
        c.customData = customData;
        convs.put(c.id, c);
        return c;
    }

    User numberUser(String number) { return users.computeIfAbsent(number, n -> new User(n, n)); }

    Member join(Conv c, User u, Leg l) {
        Member mb = new Member(u, c, l);
        l.conv = c; l.member = mb;
        c.members.add(mb);
        legs.put(l.id, l);
        joined(mb);
        return mb;
    }

    void joined(Member mb) {
        mb.state = "JOINED"; mb.joined = now();
        emit(mb.conv, "member:joined", mb, m("member_id", mb.id, "user", mb.user.json(), "channel", channel(mb.leg)), null);
    }

    Leg invite(Conv c, User u, Member by, Map<String, Object> from) {
        Leg l = new Leg("app", "outbound", from, appEnd(u.name));
        l.offer = sdp("actpass", "0");
        Member mb = new Member(u, c, l);
        l.conv = c; l.member = mb;
        c.members.add(mb);
        legs.put(l.id, l);
        Map<String, Object> body = m("conversation", m("conversation_id", c.id, "name", c.name), "member_id", mb.id, "user", u.json(),
                "media", m("audio_settings", m("enabled", true, "earmuffed", false, "muted", false)), "channel", channel(l),
                "invited_by", by.user.name, "sdp", l.offer);
        Map<String, Object> e = emit(c, "member:invited", by, body, null);
        Map<String, Object> push = new LinkedHashMap<>(e);
        push.put("conversation_id", c.id);
        push.put("event_type", "member:invited");
        for (String t : u.devices.values()) pushes.computeIfAbsent(t, k -> new ArrayList<>()).add(G.toJson(push));
        status(l, "ringing");
        return l;
    }

    void dial(Conv c, Member caller, Map<String, Object> to) {
        String target = String.valueOf(to.getOrDefault("number", to.getOrDefault("user", "")));
        User u = users.get(target);
        if (u != null && !u.sessions.isEmpty() && u != caller.user) { invite(c, u, caller, caller.leg.from); return; }
        Leg l = new Leg("phone", "outbound", phoneEnd("15550000000"), phoneEnd(target));
        Member mb = new Member(numberUser(target), c, l);
        l.conv = c; l.member = mb;
        c.members.add(mb);
        legs.put(l.id, l);
        emit(c, "member:invited", caller, m("conversation", m("conversation_id", c.id, "name", c.name), "member_id", mb.id, "user", mb.user.json(),
                "media", m("audio_settings", m("enabled", true)), "channel", channel(l), "invited_by", caller.user.name), null);
        status(l, "ringing");
        // A phone leg dialled here always joins and turns answered after ringMs without anyone
        // picking up, and it never rings out, is never busy and is never rejected; on a real
        // telephone network, a leg answers only when the called party picks up.
        later(ringMs, () -> { if (mb.active() && !c.ended) { joined(mb); status(l, "answered"); } });
    }

    void status(Leg l, String status) {
        l.status = status;
        l.history.add(m("status", status, "date", now()));
        emit(l.conv, "leg:status:update", l.member, m("direction", l.direction, "leg_id", l.id, "status", status, "type", l.type,
                "statusHistory", new ArrayList<>(l.history)), null);
    }

    /** Member mb leaves. remote: another party ended the call (reason for mb follows what happened to it). */
    void leave(Member mb, String code, String text, boolean remote) {
        if (!mb.active()) return;
        Conv c = mb.conv;
        boolean wasJoined = mb.state.equals("JOINED");
        String leftCode, hangupCode; int sip;
        if (!remote) { leftCode = code != null ? code : wasJoined ? "local_hangup" : "local_cancel"; hangupCode = wasJoined ? "LOCAL_HANGUP" : "LOCAL_CANCEL"; sip = 200; }
        else if (!wasJoined) { leftCode = "remote_cancel"; hangupCode = "REMOTE_CANCEL"; sip = 0; }
        else { leftCode = code != null ? code : "remote_hangup"; boolean rej = leftCode.equals("remote_rejected"); hangupCode = rej ? "REMOTE_REJECTED" : "REMOTE_HANGUP"; sip = rej ? 603 : 200; }
        mb.state = "LEFT"; mb.left = now();
        // The hangup report always carries fixed values: no bytes in or out, a MOS of 4.5 and no
        // loss or jitter, whatever the call did. A real call would report measured traffic and
        // quality.
        Map<String, Object> hangup = m("channel", channel(mb.leg), "bandwidth", m("bytes_in", 0, "bytes_out", 0),
                "reason", m("text", text != null ? text : leftCode, "code", hangupCode, "sip_code", sip),
                "quality", m("mos_score", 4.5, "quality_percentage", 100, "jitter_min_var", 0, "jitter_max_var", 0, "jitter_loss_rate", 0,
                        "jitter_burst_rate", 0, "flaw_total", 0, "packet_cnt", 0, "packet_loss_perc", 0),
                "direction", mb.leg.direction);
        Map<String, Object> left = m("member_id", mb.id, "user", mb.user.json(), "channel", channel(mb.leg), "reason", m("code", leftCode, "text", text != null ? text : leftCode));
        // The one who hangs up hears rtc:hangup before its member:left; the others learn why they left first.
        if (!remote && mb.leg.type.equals("app")) emit(c, "rtc:hangup", mb, hangup, owner(mb.leg));
        emit(c, "member:left", mb, left, null);
        if (remote && mb.leg.type.equals("app")) emit(c, "rtc:hangup", mb, hangup, owner(mb.leg));
        mb.leg.end = now();
        status(mb.leg, "completed");
        if (c.members.stream().filter(Member::active).count() < 2 && !c.ended) {
            c.ended = true;
            String why = !remote && !wasJoined ? "remote_rejected" : "remote_hangup";
            for (Member o : new ArrayList<>(c.members)) leave(o, why, null, true);
        }
    }

    // ---- REST ----

    void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String q = ex.getRequestURI().getRawQuery();
            Map<String, String> query = new HashMap<>();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String auth = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "");
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath().split("/"), query, body, auth.startsWith("Bearer ") ? auth.substring(7) : "");
        } catch (Fail f) {
            status = f.status;
            reply = m("type", f.code, "title", f.code, "code", f.code, "detail", f.getMessage(), "instance", uid());
        } catch (RuntimeException e) {
            status = 400;
            reply = m("type", "http:error:validation-fail", "title", "Bad request", "code", "http:error:validation-fail", "detail", String.valueOf(e));
        }
        byte[] out = G.toJson(reply).getBytes(StandardCharsets.UTF_8);
        if (log) System.out.println("[voice-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status + " " + new String(out, StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    synchronized Object route(String verb, String[] p, Map<String, String> q, JsonObject b, String token) {
        String path = String.join("/", p);
        if (path.startsWith("/prod/logging/")) { metrics.add(m("stats", map(b))); return m(); }
        User u = auth(token);
        Session s = session(u, str(b, "originating_session"));
        if (path.equals("/v2/rtc/metrics")) { metrics.add(map(b)); return m(); }
        // The key names the path with its ids (segments 3 and 5) as "x": "/v0.3/conversations/C/rtc/R/answer" is "v0.3/conversations/x/rtc/x/answer".
        StringJoiner key = new StringJoiner("/", verb + " ", "");
        for (int i = 1; i < p.length; i++) key.add(i == 3 || i == 5 ? "x" : p[i]);
        switch (key.toString()) {
            case "PUT v0.2/sessions/x" -> {
                Session old = sessions.get(p[3]);
                if (old == null || old.user != u) throw new Fail(404, "session:error:not-found", "No session " + p[3]);
                old.token = token;
                expireAt(old, tokens.get(token).expires);
                return m("session_id", old.id);
            }
            case "POST v0.3/legs" -> {
                if (s == null) throw new Fail(400, "session:error:not-found", "No session for " + u.name);
                Leg l = new Leg("app", "inbound", appEnd(u.name), m());
                l.offer = str(obj(obj(b, "body"), "offer"), "sdp");
                l.answer = sdp("active", mid(l.offer));
                l.session = s;
                legs.put(l.id, l);
                return m("rtc_id", l.id, "sdp", l.answer);
            }
            case "GET v0.3/legs/x" -> { return leg(u, p[3]).json(); }
            case "POST v0.3/knocking" -> {
                JsonObject ch = obj(b, "channel");
                Leg l = leg(u, str(ch, "id"));
                if (l.conv != null) throw new Fail(400, "knocking:error:leg-in-use", "Leg " + l.id + " is already in a call");
                Map<String, Object> to = map(obj(ch, "to"));
                l.to.putAll(to);
                Conv c = newConv(map(obj(obj(b, "properties"), "custom_data")));
                String id = "knocker:" + uid();
                knockers.put(id.substring(8), c);
                later(knockMs, () -> {
                    if (c.ended || l.conv != null) return;
                    Member caller = join(c, u, l);
                    status(l, "answered");
                    dial(c, caller, to);
                });
                return m("id", id);
            }
            case "DELETE v0.3/knocking/x" -> {
                Conv c = knockers.remove(p[3]);
                if (c == null) throw new Fail(404, "knocking:error:not-found", "No knocker " + p[3]);
                c.ended = true;
                for (Member o : new ArrayList<>(c.members)) leave(o, null, null, o.user != u);
                return m();
            }
            case "GET v0.3/users" -> { return m("_embedded", m("users", users.values().stream().map(User::json).toList()), "_links", m()); }
            case "GET v0.3/users/x" -> { return userOf(p[3]).json(); }
            case "GET v0.3/users/x/conversations" -> {
                User who = userOf(p[3]);
                return m("_embedded", m("conversations", convs.values().stream().filter(c -> c.members.stream().anyMatch(mb -> mb.user == who))
                        .map(c -> conv(c, who)).toList()), "_links", m());
            }
            case "PUT v0.3/devices/x" -> {
                u.devices.put(p[3], str(obj(obj(b, "tokens"), "push"), "token"));
                return m("device_type", str(b, "device_type"));
            }
            case "DELETE v0.3/devices/x" -> {
                if (u.devices.remove(p[3]) == null) throw new Fail(404, "device:error:not-found", "No device " + p[3]);
                return m();
            }
            case "GET v0.3/conversations/x" -> { return conv(convOf(p[3]), u); }
            case "GET v0.3/conversations/x/legs" -> { return legsPage(convOf(p[3]), q); }
            case "GET v0.3/conversations/x/members" -> {
                return m("_embedded", m("members", convOf(p[3]).members.stream().map(this::member).toList()), "_links", m());
            }
            case "GET v0.3/conversations/x/members/x" -> { return member(memberOf(convOf(p[3]), p[5], u)); }
            case "PUT v0.3/conversations/x/members/x" -> {
                Member mb = memberOf(convOf(p[3]), p[5], u);
                if (mb.user != u) throw new Fail(403, "system:error:permission", "Not your member");
                if (!mb.state.equals("INVITED")) throw new Fail(400, "member:error:invalid-state", "Member is " + mb.state);
                mb.leg.session = s;
                joined(mb);
                return m("id", mb.id);
            }
            case "DELETE v0.2/conversations/x/members/x" -> {
                Member mb = memberOf(convOf(p[3]), p[5], u);
                if (!mb.active()) throw new Fail(400, "member:error:invalid-state", "Member already left");
                leave(mb, q.get("reason_code"), q.get("reason_text"), false);
                return m();
            }
            case "POST v0.3/conversations/x/rtc/x/answer" -> {
                Leg l = leg(u, p[5]);
                l.answer = str(obj(b, "body"), "answer");
                l.session = s;
                if (!l.status.equals("answered")) status(l, "answered");
                return m("id", l.id);
            }
            case "POST v0.3/conversations/x/rtc/x/offer" -> {
                Leg l = leg(u, p[5]);
                l.offer = str(obj(obj(b, "body"), "offer"), "sdp");
                l.answer = sdp("active", mid(l.offer));
                l.session = s;
                Leg done = l;
                later(0, () -> emit(done.conv, "rtc:answer", done.member, m("rtc_id", done.id, "answer", done.answer), owner(done)));
                return m("id", l.id);
            }
            case "GET v0.3/conversations/x/events" -> {
                int from = Integer.parseInt(q.getOrDefault("start_id", "1")), to = Integer.parseInt(q.getOrDefault("end_id", "" + Integer.MAX_VALUE));
                return m("_embedded", m("events", convOf(p[3]).events.stream().filter(e -> (int) e.get("id") >= from && (int) e.get("id") <= to).toList()), "_links", m());
            }
            case "POST v0.3/conversations/x/events" -> { return event(convOf(p[3]), u, b); }
            default -> throw new Fail(404, "http:error:not-found", verb + " " + String.join("/", p) + " is not a path of this server");
        }
    }

    /** A posted conversation event (audio:mute:on/off, audio:earmuff:on/off, audio:dtmf, audio:say, messages, custom:*) goes to every member. */
    Map<String, Object> event(Conv c, User u, JsonObject b) {
        String type = str(b, "type");
        Member from = memberOf(c, str(b, "from"), u);
        if (from.user != u) throw new Fail(403, "system:error:permission", "Not your member");
        Map<String, Object> body = map(obj(b, "body"));
        Leg l = legs.get(Objects.toString(body.get("rtc_id"), ""));
        switch (type) {
            case "audio:mute:on", "audio:mute:off" -> { if (l != null) l.mute = type.endsWith("on"); }
            case "audio:earmuff:on", "audio:earmuff:off" -> { if (l != null) l.earmuff = type.endsWith("on"); }
            case "audio:say" -> body.put("say_id", "SAY-" + uid());
            default -> {}
        }
        Map<String, Object> e = emit(c, type, from, body, null);
        if (type.equals("audio:say")) later(200, () -> emit(c, "audio:say:done", from, m("say_id", body.get("say_id")), null));
        return e;
    }

    Map<String, Object> conv(Conv c, User u) {
        Member mine = c.members.stream().filter(mb -> mb.user == u).reduce((a, b) -> b).orElse(null);
        Leg l = mine == null ? null : mine.leg;
        Map<String, Object> r = m("id", c.id, "name", c.name, "display_name", c.name, "timestamp", m("created", c.created),
                "state", c.ended ? "INACTIVE" : "ACTIVE", "properties", m("custom_data", c.customData == null ? m() : c.customData),
                "media_state", media(l != null && l.mute, l != null && l.earmuff));
        if (mine != null) r.put("_embedded", m("member", member(mine)));
        return r;
    }

    Map<String, Object> member(Member mb) {
        return m("id", mb.id, "state", mb.state, "_embedded", m("user", mb.user.json()),
                "channel", m("type", mb.leg.type, "from", mb.leg.from, "to", mb.leg.to),
                "timestamp", m("invited", mb.invited, "joined", mb.joined, "left", mb.left));
    }

    Map<String, Object> legsPage(Conv c, Map<String, String> q) {
        List<Leg> all = c.members.stream().map(mb -> mb.leg).toList();
        if ("DESC".equalsIgnoreCase(q.get("order"))) { all = new ArrayList<>(all); Collections.reverse(all); }
        int size = Integer.parseInt(q.getOrDefault("page_size", "10")), at = Integer.parseInt(q.getOrDefault("cursor", "0"));
        String base = "/v0.3/conversations/" + c.id + "/legs?page_size=" + size + "&order=" + q.getOrDefault("order", "ASC") + "&cursor=";
        Map<String, Object> links = m();
        if (at + size < all.size()) links.put("next", m("href", base + (at + size)));
        if (at > 0) links.put("prev", m("href", base + Math.max(0, at - size)));
        return m("_embedded", m("legs", all.subList(Math.min(at, all.size()), Math.min(at + size, all.size())).stream().map(Leg::json).toList()), "_links", links);
    }

    // ---- lookups ----

    User auth(String token) {
        Token t = tokens.get(token);
        if (t == null) throw new Fail(401, "system:error:invalid-token", "Invalid token");
        if (t.expires.isBefore(Instant.now())) throw new Fail(401, "system:error:expired-token", "Token expired");
        return t.user;
    }

    Session session(User u, String id) {
        Session s = sessions.get(id);
        if (s != null && s.user == u) return s;
        return u.sessions.isEmpty() ? null : u.sessions.get(u.sessions.size() - 1);
    }

    Leg leg(User u, String id) {
        Leg l = legs.get(id);
        if (l == null || (l.member == null ? l.session == null || l.session.user != u : l.conv.members.stream().noneMatch(mb -> mb.user == u)))
            throw new Fail(404, "leg:error:not-found", "No leg " + id);
        return l;
    }

    Conv convOf(String idOrName) {
        Conv c = convs.get(idOrName);
        if (c == null) c = convs.values().stream().filter(x -> x.name.equals(idOrName)).findFirst().orElse(null);
        if (c == null) throw new Fail(404, "conversation:error:not-found", "No conversation " + idOrName);
        return c;
    }

    Member memberOf(Conv c, String id, User u) {
        for (Member mb : c.members) if (mb.id.equals(id)) return mb;
        if (id.equals("me")) for (Member mb : c.members) if (mb.user == u) return mb;
        throw new Fail(404, "member:error:not-found", "No member " + id);
    }

    User userOf(String idOrName) {
        for (User x : users.values()) if (x.id.equals(idOrName) || x.name.equals(idOrName)) return x;
        throw new Fail(404, "user:error:not-found", "No user " + idOrName);
    }

    // ---- helpers ----

    static Map<String, Object> channel(Leg l) { return m("id", l.id, "type", l.type, "leg_ids", List.of(l.id), "from", l.from, "to", l.to); }
    static Map<String, Object> appEnd(String user) { return m("type", "app", "user", user); }
    static Map<String, Object> phoneEnd(String number) { return m("type", "phone", "number", number); }
    static Map<String, Object> media(boolean mute, boolean earmuff) {
        return m("mute", mute, "earmuff", earmuff, "play_stream", false, "tts", false, "recording", false, "transcribing", false);
    }

    /** An SDP with one audio section: the offer this server makes, or its answer to the SDK's offer (same mid). */
    static String sdp(String setup, String mid) {
        // Unlike a real WebRTC offer or answer, this SDP has no ICE credentials, no candidates and
        // no DTLS fingerprint, so no media path can be negotiated from it. The only value that
        // links it to the SDK's offer is the copied mid.
        return "v=0\r\no=- " + Math.abs(new Random().nextInt()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE " + mid
                + "\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 127.0.0.1\r\na=setup:" + setup + "\r\na=mid:" + mid
                + "\r\na=sendrecv\r\na=rtcp-mux\r\na=rtpmap:111 opus/48000/2\r\n";
    }

    static String mid(String sdp) {
        if (sdp == null || !sdp.startsWith("v=0") || !sdp.contains("m=audio")) throw new Fail(400, "rtc:error:invalid-sdp", "No audio offer");
        for (String line : sdp.split("\r?\n")) if (line.startsWith("a=mid:")) return line.substring(6);
        return "0";
    }

    void later(long ms, Runnable r) {
        timer.schedule(() -> { synchronized (this) { r.run(); } }, ms, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(JsonObject o) { return G.fromJson(o, LinkedHashMap.class); }
    static JsonObject obj(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject(); }
    static String str(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : ""; }
    static String uid() { return UUID.randomUUID().toString(); }
    static String now() { return Instant.now().toString(); }
    static int freePort() throws IOException { try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); } }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** Runs the server on its own: VoiceServer [restPort wsPort] then lines "user NAME" / "token NAME" / "call NUMBER NAME" / "hangup LEG". */
    public static void main(String[] a) throws IOException {
        VoiceServer v = a.length >= 2 ? new VoiceServer(Integer.parseInt(a[0]), Integer.parseInt(a[1]), "/v2/rtc") : new VoiceServer();
        System.out.println("apiUrl " + v.apiUrl() + "  websocketUrl " + v.websocketUrl() + "  websocketPath " + v.websocketPath());
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] w = in.nextLine().trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "user" -> System.out.println(v.user(w[1], w[1]));
                    case "token" -> System.out.println(v.token(w[1], Duration.ofHours(1)));
                    case "call" -> System.out.println(v.placeCall(w[1], w[2]));
                    case "hangup" -> v.remoteHangup(w[1]);
                    default -> System.out.println("user NAME | token NAME | call NUMBER NAME | hangup LEG");
                }
            } catch (RuntimeException e) { System.out.println(e); }
        }
        v.close();
    }
}
