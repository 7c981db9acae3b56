package com.belsario.newyngt.utils;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Flutter engines kept in FlutterEngineCache under an id, so a FlutterFragment can find them with
 * withCachedEngine(id).
 */
public class ZfyFlutterEngineManager {
    private static final String BUNDLE_PATH = "flutter_assets";

    /** The cached engine of this id, or a new one from the group running the entrypoint, cached. */
    public static FlutterEngine getFlutterEngine(Context context, String engineId, String entrypoint, FlutterEngineGroup group) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine == null) {
            engine = group.createAndRunEngine(context, new DartExecutor.DartEntrypoint(BUNDLE_PATH, entrypoint));
            FlutterEngineCache.getInstance().put(engineId, engine);
        }
        return engine;
    }

    public static void removeEngine(String engineId) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine != null) {
            engine.destroy();
            FlutterEngineCache.getInstance().remove(engineId);
        }
    }
}
