/* Backend stand-in (the school's push server): the socket CIMPushManager talks to, one JSON object per line. */
package com.belsario.stub;

import static com.belsario.stub.Store.o;
import static com.belsario.stub.Store.s;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * First line {"type":"bind","token":t} with a token the store handed out, answered "bound" or
 * "error" (and closed); then {"type":"send","message":m}: m is stored, "ack"ed to the sender and
 * relayed as "message" to the other online receivers.
 */
class PushServer {
    private final Store store;
    private ServerSocket server;
    final Map<String, List<Conn>> online = new ConcurrentHashMap<>();

    PushServer(Store store) {
        this.store = store;
    }

    int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-push");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket) {
        Conn c = new Conn();
        c.socket = socket;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            c.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            String line = in.readLine();
            JsonObject bind = line == null ? null : JsonParser.parseString(line).getAsJsonObject();
            String user;
            synchronized (store) {
                user = bind != null && "bind".equals(s(bind, "type")) ? store.who(s(bind, "token")) : null;
            }
            if (user == null) {
                c.write(o("type", "error", "message", "token无效"));
                return;
            }
            online.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(c);
            c.write(o("type", "bound", "userId", user));
            while ((line = in.readLine()) != null) {
                JsonObject f = JsonParser.parseString(line).getAsJsonObject();
                if (!"send".equals(s(f, "type")) || !f.has("message")) {
                    continue;
                }
                JsonObject m = f.getAsJsonObject("message");
                synchronized (store) {
                    if (s(m, "sender").isEmpty()) {
                        m.addProperty("sender", user);
                    }
                    String err = store.refuse(m, user);
                    if (err != null) {
                        c.write(o("type", "error", "message", err, "id", s(m, "id")));
                        continue;
                    }
                    JsonObject saved = store.save(m);
                    c.write(o("type", "ack", "message", saved));
                    store.relay(saved, false, false);
                }
            }
        } catch (Exception e) {
            // the client went away or sent something that is not JSON: drop the connection
        } finally {
            online.values().forEach(l -> l.remove(c));
            c.close();
        }
    }

    /** Writes the frame to every connection of user (none when the user is offline). */
    void send(String user, JsonObject frame) {
        online.getOrDefault(user, List.of()).forEach(c -> c.write(frame));
    }

    void closeAll() {
        online.values().forEach(l -> l.forEach(Conn::close));
        online.clear();
    }

    static final class Conn {
        Socket socket;
        Writer out;

        synchronized void write(JsonObject frame) {
            try {
                out.write(Store.GSON.toJson(frame) + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
