package com.belsario.chat.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.model.UpdateGroupEvent;
import com.belsario.chat.android.model.UpdateMessageEvent;
import com.belsario.chat.android.utils.SpTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

/**
 * The chat push client. It keeps one TCP connection to the push host (preference "chatPreUrl")
 * and port ("chatPort"), bound with the user's token, speaking one JSON object per line:
 * bind/bound, send, ack and message frames. Connecting and sending run in order on one
 * background thread; a second thread reads. An arriving message is stored through DataUtils and
 * posted as UpdateMessageEvent; an ack marks the stored message received and posts a refresh
 * (method "38") of its chat. A dropped connection is retried with a growing delay until destroy.
 */
public class CIMPushManager {
    private static final Gson GSON = new Gson();
    private static final ScheduledExecutorService IO = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "cim-io");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Context context;
    private static Socket socket;
    private static BufferedWriter writer;
    private static boolean destroyed = true;
    private static int retries;
    private static boolean retryPending;

    /** Connects in the background, once a chat user (token) is stored; reconnects after drops. */
    public static void connect(Context ctx) {
        keep(ctx);
        IO.execute(() -> {
            destroyed = false;
            retries = 0;
            open();
        });
    }

    /** Sends the message, connecting first when there is no connection. */
    public static void sendMessage(Context ctx, Message message) {
        keep(ctx);
        JsonObject json = GSON.toJsonTree(message).getAsJsonObject();
        json.remove("unReadCount");
        json.remove("show2");
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "send");
        frame.add("message", json);
        IO.execute(() -> {
            if (!open()) {
                return;
            }
            try {
                writer.write(frame.toString());
                writer.write('\n');
                writer.flush();
            } catch (IOException e) {
                dropped(socket);
            }
        });
    }

    public static boolean isNetworkConnected(Context ctx) {
        keep(ctx);
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Closes the connection and stops reconnecting (sign-out). */
    public static void destroy(Context ctx) {
        IO.execute(() -> {
            destroyed = true;
            close();
        });
    }

    /**
     * Remembers the application context and registers the resend listener: every place that
     * posts a ReConnectEvent checks the network here first.
     */
    private static void keep(Context ctx) {
        CIMListenerManager.register();
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** On the IO thread: true when a bound connection is open, opening one if needed. */
    private static boolean open() {
        if (socket != null) {
            return true;
        }
        String host = SpTools.getString(context, UrlConstant.CIM_HOST).replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[:/].*$", "");
        int port = SpTools.getInt(context, "chatPort");
        String token = SpTools.getString(context, SpKey.TOKEN);
        if (host.isEmpty() || port <= 0 || token.isEmpty()) {
            return false;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 10000);
            s.setSoTimeout(10000);
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            JsonObject bind = new JsonObject();
            bind.addProperty("type", "bind");
            bind.addProperty("token", token);
            out.write(bind.toString());
            out.write('\n');
            out.flush();
            String reply = in.readLine();
            if (reply == null || !"bound".equals(type(JsonParser.parseString(reply).getAsJsonObject()))) {
                s.close();
                reconnectLater();
                return false;
            }
            s.setSoTimeout(0);
            socket = s;
            writer = out;
            retries = 0;
            Thread reader = new Thread(() -> read(s, in), "cim-read");
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (Exception e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            reconnectLater();
            return false;
        }
    }

    private static void read(Socket s, BufferedReader in) {
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
                String type = type(frame);
                if (frame.has("message") && frame.get("message").isJsonObject()) {
                    Message message = GSON.fromJson(frame.get("message"), Message.class);
                    if ("ack".equals(type)) {
                        onAck(message);
                    } else if ("message".equals(type)) {
                        onMessage(message);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        IO.execute(() -> dropped(s));
    }

    /** The server stored the message: it is marked received and its chat's rows are reloaded. */
    private static void onAck(Message message) {
        message.setNotReceived(false);
        message.setShowFailure(false);
        DataUtils.putChatData(context, message, true);
        Message refresh = new Message();
        refresh.setMethod("38");
        refresh.setChatKey(message.getChatKey());
        refresh.setMessageType(message.getMessageType());
        EventBus.getDefault().post(new UpdateMessageEvent(refresh));
    }

    /**
     * Method "38" (the other side read the chat) marks the user's messages read; any other
     * message, including a recall ("8", same id as the recalled one), is stored. Both are posted.
     * A group notice ("10") also refreshes the group's detail screen.
     */
    private static void onMessage(Message message) {
        if ("38".equals(message.getMethod())) {
            DataUtils.modifyReadInSingleChat(context, message.getChatKey());
        } else {
            String me = SpTools.getString(context, SpKey.USERNAME);
            DataUtils.putChatData(context, message, me.equals(message.getSender()));
        }
        EventBus.getDefault().post(new UpdateMessageEvent(message));
        if ("10".equals(message.getMethod()) && "4".equals(message.getMessageType())) {
            EventBus.getDefault().post(new UpdateGroupEvent());
        }
    }

    private static String type(JsonObject frame) {
        return frame.has("type") ? frame.get("type").getAsString() : "";
    }

    /** On the IO thread: forgets a connection that failed, and reconnects later. */
    private static void dropped(Socket s) {
        if (s != null && s == socket) {
            close();
            reconnectLater();
        }
    }

    private static void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        writer = null;
    }

    private static void reconnectLater() {
        if (destroyed || retryPending) {
            return;
        }
        retryPending = true;
        long delay = Math.min(60, 2L << Math.min(retries++, 5));
        IO.schedule(() -> {
            retryPending = false;
            if (!destroyed) {
                open();
            }
        }, delay, TimeUnit.SECONDS);
    }
}
