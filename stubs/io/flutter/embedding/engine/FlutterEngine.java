/* Stand-in for Flutter's FlutterEngine, which can't run here: it holds the DartExecutor whose messenger carries the channel calls. */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        dartExecutor.onDetachedFromJNI();
    }
}
