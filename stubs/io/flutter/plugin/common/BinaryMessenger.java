/* Stand-in for Flutter's BinaryMessenger: carries MethodCalls by channel name between the app and the Dart side (a test), as objects, not bytes. */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** What Dart does: sends a call on a channel; the handler's answer (or notImplemented) comes back to reply. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
