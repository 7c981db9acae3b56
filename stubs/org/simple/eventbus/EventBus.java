/* Stand-in for AndroidEventBus (org.simple.eventbus): delivers posted events to registered @Subscriber methods. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final Map<Object, List<Method>> mSubscribers = new IdentityHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Registers the @Subscriber methods of the object's class and its app superclasses; a repeat is ignored. */
    public synchronized void register(Object subscriber) {
        if (mSubscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, Subscriber.DEFAULT_TAG);
    }

    /**
     * This stub keeps post with a tag private, unlike AndroidEventBus, whose post(event, tag) is
     * public, so callers outside the class reach only subscribers with the default tag.
     */
    private void post(Object event, String tag) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    if (method.getAnnotation(Subscriber.class).tag().equals(tag)
                            && box(method.getParameterTypes()[0]).isInstance(event)) {
                        targets.add(new Object[]{entry.getKey(), method});
                    }
                }
            }
        }
        for (Object[] target : targets) {
            deliver(target[0], (Method) target[1], event);
        }
    }

    private void deliver(Object subscriber, Method method, Object event) {
        Runnable call = () -> {
            synchronized (this) {
                if (!mSubscribers.containsKey(subscriber)) {
                    return;
                }
            }
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        };
        ThreadMode mode = method.getAnnotation(Subscriber.class).mode();
        if (mode == ThreadMode.ASYNC) {
            new Thread(call).start();
        } else if (mode == ThreadMode.POST || Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mMainHandler.post(call);
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
    }

    /** The wrapper class of a primitive type (an int parameter receives Integer events); other types as they are. */
    private static Class<?> box(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
