/* Stand-in for Flutter's BinaryMessenger: carries MethodCalls by channel name between the app and the Dart side (a test), as objects, not bytes. */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
