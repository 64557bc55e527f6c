/*
 * Routes messages to listeners by name and code. register adds a weakly held entry under a name,
 * post hands a message to deliver on the main thread, and deliver calls every live listener whose
 * code matches. The bus's own lock guards all access to the registration map, while listener
 * callbacks run outside that lock. An entry whose listener has been garbage-collected is pruned
 * whenever deliver or remove walks its list.
 */
package com.calrofen.groupon.common.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 事件总线: 按(name, code)投递消息, 回调始终在主线程
 */
public class EventBus {

    private static EventBus instance;

    /**
     * Listeners are held weakly, so a screen that never unregisters is not kept alive by the bus.
     */
    private final Map<String, List<Registration>> registrations = new HashMap<String, List<Registration>>();

    /**
     * Bound to the main looper, so messages posted from worker threads are delivered on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null)
                    instance = new EventBus();
            }
        }
        return instance;
    }

    private EventBus() {
    }

    /**
     * Registering the same listener twice for one name and code has no further effect.
     */
    public synchronized void register(EventListener listener, String name, int code) {
        // A null name is refused here, so a message with a null name never reaches any listener.
        if (listener == null || name == null) {
            return;
        }
        List<Registration> list = registrations.get(name);
        if (list == null) {
            list = new ArrayList<Registration>();
            registrations.put(name, list);
        }
        // A duplicate is an entry whose live listener is the same object and whose code is equal.
        for (Registration r : list) {
            if (r.code == code && r.listener.get() == listener) {
                return;
            }
        }
        list.add(new Registration(listener, code));
    }

    /**
     * Removes the listener for every code registered under name.
     */
    public synchronized void unregister(EventListener listener, String name) {
        // Example: a listener registered under "order" for codes 1 and 2 loses both entries here,
        // while unregister(l, "order", 2) keeps the entry for code 1.
        remove(listener, name, 0, true);
    }

    public synchronized void unregister(EventListener listener, String name, int code) {
        remove(listener, name, code, false);
    }

    /**
     * Delivers directly when called on the main thread, otherwise through a main-thread Handler.
     */
    public void post(EventMessage message) {
        if (message == null) {
            return;
        }
        // A call on the main thread delivers before post returns; a call from any other thread is
        // delivered later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            mainHandler.post(new DeliverRunnable(this, message));
        }
    }

    void deliver(EventMessage message) {
        // Copied first, so a listener may register or unregister from inside onEvent.
        List<EventListener> targets = new ArrayList<EventListener>();
        synchronized (this) {
            List<Registration> list = registrations.get(message.name);
            if (list == null) {
                return;
            }
            Iterator<Registration> it = list.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                EventListener l = r.listener.get();
                if (l == null) {
                    // A collected listener is dropped here; a list emptied this way stays in the
                    // map until remove runs for that name.
                    it.remove();
                } else if (r.code == message.code) {
                    targets.add(l);
                }
            }
        }
        // Listeners are called in registration order, and outside the lock, so a slow listener
        // does not block register or unregister on other threads.
        for (EventListener l : targets) {
            l.onEvent(message);
        }
    }

    /**
     * Not synchronized itself; both of its callers hold the bus lock.
     */
    private void remove(EventListener listener, String name, int code, boolean anyCode) {
        List<Registration> list = registrations.get(name);
        if (list == null) {
            return;
        }
        Iterator<Registration> it = list.iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            EventListener l = r.listener.get();
            if (l == null || (l == listener && (anyCode || r.code == code))) {
                it.remove();
            }
        }
        // Removing the empty list keeps names with no listeners out of the map.
        if (list.isEmpty()) {
            registrations.remove(name);
        }
    }

    private static class Registration {
        /**
         * Held weakly, so the registration alone does not keep the listener reachable.
         */
        final WeakReference<EventListener> listener;
        final int code;

        Registration(EventListener listener, int code) {
            this.listener = new WeakReference<EventListener>(listener);
            this.code = code;
        }
    }

    private static class DeliverRunnable implements Runnable {
        private final EventBus bus;
        private final EventMessage message;

        DeliverRunnable(EventBus bus, EventMessage message) {
            this.bus = bus;
            this.message = message;
        }

        @Override
        public void run() {
            bus.deliver(message);
        }
    }
}
