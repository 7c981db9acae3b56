/* Stand-in for Flutter's FlutterFragment: a plain fragment bound to an engine of FlutterEngineCache; it shows an empty view. */
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    private static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    private FlutterEngine flutterEngine;

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String engineId = requireArguments().getString(ARG_CACHED_ENGINE_ID);
        flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub returns an empty FrameLayout, unlike Flutter's FlutterFragment, which builds a
        // FlutterView that renders the cached engine's UI.
        return new FrameLayout(inflater.getContext());
    }

    public static class CachedEngineFragmentBuilder {
        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public FlutterFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            FlutterFragment fragment = new FlutterFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
