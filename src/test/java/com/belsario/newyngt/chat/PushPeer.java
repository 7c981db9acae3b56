/*
 * Connects a second user to the test server's push port over a plain TCP socket, exchanging
 * newline-separated JSON frames. The constructor binds with the user's token and waits for the
 * reply, after which a daemon thread appends every later frame to frames until the socket closes.
 * send builds a message frame, write puts it on the socket, and received polls frames for a
 * matching message; close ends the reader by closing the socket.
 */
package com.belsario.newyngt.chat;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.belsario.newyngt.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Another user on the stand-in's push socket: binds with a fresh token, sends messages, keeps every frame it gets. */
final class PushPeer implements AutoCloseable {
    /**
     * Appended to by the reader thread while received iterates it; a copy-on-write list lets both
     * happen without locking.
     */
    final List<JsonObject> frames = new CopyOnWriteArrayList<>();
    private final String user;
    private final Socket socket;
    private final Writer out;

    PushPeer(TestServer server, String user) throws IOException {
        this.user = user;
        String token;
        synchronized (server.store()) {
            // Read under the store's monitor, the lock the tests take when they write to the
            // store.
            token = server.store().token(user);
        }
        socket = new Socket("127.0.0.1", server.server().pushPort());
        out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
        write("{\"type\":\"bind\",\"token\":\"" + token + "\"}");
        // The first line must be the bind answer; one without bound in it ends the peer before the
        // reader starts.
        if (!in.readLine().contains("bound")) {
            throw new IOException("not bound");
        }
        // Each later line is parsed as one JSON object; the loop ends when readLine returns null
        // at end of stream or throws once the socket is closed.
        Thread reader = new Thread(() -> {
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    frames.add(JsonParser.parseString(line).getAsJsonObject());
                }
            } catch (IOException ignored) {
                // closed
            }
        });
        // A daemon thread does not keep the test JVM alive if a socket is left open.
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends a text (format 3) to a user ("3") or a group ("4"); the stand-in fills the rest. */
    void sendText(String messageType, String to, String text) throws IOException {
        send(messageType, to, "3", text, "");
    }

    void send(String messageType, String to, String format, String content, String extra) throws IOException {
        JsonObject m = new JsonObject();
        // nanoTime gives each frame a distinct id within this JVM.
        m.addProperty("id", String.valueOf(System.nanoTime()));
        m.addProperty("sender", user);
        m.addProperty("messageType", messageType);
        m.addProperty("method", messageType);
        m.addProperty("format", format);
        m.addProperty("content", content);
        m.addProperty("extra", extra);
        // Group messages name their target as groupId; any other type names it as receiver.
        m.addProperty("4".equals(messageType) ? "groupId" : "receiver", to);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "send");
        frame.add("message", m);
        write(frame.toString());
    }

    /** Waits (idling the main looper) for a "message" frame whose content contains text. */
    JsonObject received(String text) {
        // A one-slot array, so the lambda can hand the match out.
        JsonObject[] hit = new JsonObject[1];
        TestServer.await(() -> {
            for (JsonObject f : frames) {
                if ("message".equals(f.get("type").getAsString())
                        && f.getAsJsonObject("message").get("content").getAsString().contains(text)) {
                    // Returns the inner message object, not the whole frame.
                    hit[0] = f.getAsJsonObject("message");
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    /**
     * synchronized, so frames written from different threads never interleave on the writer.
     */
    private synchronized void write(String line) throws IOException {
        out.write(line + "\n");
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
