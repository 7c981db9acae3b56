/* Stand-in for MVPArms (com.jess.arms): ends a stream when the view's activity or fragment is destroyed. */
package com.jess.arms.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jess.arms.mvp.IView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public final class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    /** The returned transformer disposes the upstream and completes when the view's lifecycle reaches ON_DESTROY. */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(@NonNull IView view) {
        Preconditions.checkNotNull(view, "view == null");
        if (!(view instanceof LifecycleOwner)) {
            throw new IllegalArgumentException("view isn't a LifecycleOwner");
        }
        final Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        final Observable<Lifecycle.Event> destroyed = Observable.create(emitter -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        });
        // Streams always end at ON_DESTROY here. MVPArms, through RxLifecycle, ends a stream at
        // the event matching the one it was bound in, such as ON_PAUSE after ON_RESUME.
        return upstream -> upstream.takeUntil(destroyed);
    }
}
