/*
 * Stand-in for the app's push server (not part of the app): the MINA text-line server that
 * service/BackGroudService connects to. One UTF-8 JSON object per line. A client authenticates
 * with {"channelNo":"03","memberPhone":...,"status":2} and sends the same with status 4 as a
 * heartbeat; both are answered {"status":0}. Pushes are flat one-line objects
 * {"status":1,"type":...,"content":...,"extraParam":...}; the client reads up to the first "}"
 * and its decoder takes at most 1024 bytes a line, so values carry no "}" and stay short.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServer {

    private static final int MAX_LINE = 1024;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ServerSocket server;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Set<Session> open = ConcurrentHashMap.newKeySet();
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    /** One client connection; memberPhone is set by its auth line. */
    private final class Session {
        final Socket socket;
        String memberPhone;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String line) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    PushServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(this::acceptLoop, "backend-push-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Session session = new Session(socket);
                open.add(session);
                Thread t = new Thread(() -> serve(session), "backend-push-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Session session) {
        try (Socket socket = session.socket;
             BufferedReader in = new BufferedReader(
                     new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject msg = parse(line);
                if (msg == null || !msg.has("status")) {
                    continue;
                }
                int status = msg.get("status").getAsInt();
                if (status == 2 || status == 4) {
                    String phone = msg.has("memberPhone") && !msg.get("memberPhone").isJsonNull()
                            ? msg.get("memberPhone").getAsString() : "";
                    if (!phone.isEmpty()) {
                        if (session.memberPhone != null && !phone.equals(session.memberPhone)) {
                            sessions.remove(session.memberPhone, session);
                        }
                        session.memberPhone = phone;
                        sessions.put(phone, session); // the newest connection of a phone wins
                    }
                    session.send("{\"status\":0}");
                }
            }
        } catch (IOException e) {
            // the client went away; fall through and forget it
        } finally {
            open.remove(session);
            if (session.memberPhone != null) {
                sessions.remove(session.memberPhone, session);
            }
        }
    }

    private static JsonObject parse(String line) {
        try {
            JsonElement e = JsonParser.parseString(line.trim());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Sends a notice to the member's connected app. Returns false when no session of that phone is
     * connected (nothing is queued: the app reads the state itself on its next request).
     */
    public boolean push(String memberPhone, String type, String content, String extraParam) {
        Session session = memberPhone == null ? null : sessions.get(memberPhone);
        if (session == null) {
            return false;
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("status", 1);
        msg.put("type", flat(type));
        String text = flat(content);
        msg.put("content", text);
        msg.put("extraParam", flat(extraParam));
        String line = gson.toJson(msg);
        while (line.getBytes(StandardCharsets.UTF_8).length >= MAX_LINE && !text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            msg.put("content", text);
            line = gson.toJson(msg);
        }
        try {
            session.send(line);
        } catch (IOException e) {
            sessions.remove(memberPhone, session);
            return false;
        }
        sent.add(memberPhone + " " + line);
        return true;
    }

    /** The client cuts a line at its first "}", so no value may hold one. */
    private static String flat(String s) {
        return s == null ? "" : s.replace('}', '）').replace('\n', ' ').replace('\r', ' ');
    }

    /** Phones with an authenticated connection. */
    public Set<String> connectedPhones() {
        return new TreeSet<>(sessions.keySet());
    }

    /** Every push delivered so far, as "memberPhone line". */
    public List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : open) {
            try {
                s.socket.close();
            } catch (IOException ignored) {
            }
        }
        sessions.clear();
    }
}
