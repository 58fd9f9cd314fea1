/*
 * Keeps one shared map from integer event ids to sets of listeners and hands each posted argument
 * array to every listener registered for that id. Every read and write of the map locks on
 * mObserver, so calls from different threads run one at a time. post calls onEvent on the posting
 * thread while still holding that lock.
 */
package com.talvevan.events;

import android.util.SparseArray;

import com.talvevan.utilitiy.logging.DebugLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Observer pattern
 */
public class EventDispatcher {
    /**
     * Each id maps to a HashSet, so registering the same listener twice for one id stores it once
     * and notifies it once.
     */
    private final SparseArray<Set<EventListener>> mObserver = new SparseArray<>();
    private static volatile EventDispatcher sInstance;

    public static EventDispatcher getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check inside the lock stops two threads from each creating one.
        EventDispatcher instance = sInstance;
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                instance = sInstance;
                if (instance == null) {
                    sInstance = instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    private EventDispatcher() {
    }

    public void addListener(final int event, final EventListener listener) {
        synchronized (mObserver) {
            Set<EventListener> set = mObserver.get(event);
            if (set == null) {
                set = new HashSet<>();
            }
            set.add(listener);
            // Required when the set was just created, because it would otherwise never be stored;
            // for an existing set it rewrites the same entry.
            mObserver.put(event, set);
        }
    }

    public void addListener(EventListener listener, int... events) {
        DebugLog.v("EventDispatcher", "addListener");

        for (final int event : events) {
            synchronized (mObserver) {
                Set<EventListener> set = mObserver.get(event);
                if (set == null) {
                    set = new HashSet<>();
                }
                set.add(listener);
                mObserver.put(event, set);
            }
        }
    }

    public void removeListener(final int eventID, final EventListener listener) {
        synchronized (mObserver) {
            Set<EventListener> listListeners = mObserver.get(eventID);
            // An id with no set returns quietly, and a set emptied by removals stays in the map.
            if (listListeners == null || listListeners.isEmpty()) return;
            listListeners.remove(listener);
        }
    }

    public void removeListener(EventListener listener, int... eventIDs) {
        for (final int eventID : eventIDs) {
            synchronized (mObserver) {
                Set<EventListener> listListeners = mObserver.get(eventID);
                if (listListeners == null || listListeners.isEmpty()) continue;
                listListeners.remove(listener);
            }
        }
    }

    public void post(final int eventID, Object... args) {
        synchronized (mObserver) {
            DebugLog.v("EventDispatcher", "post");
            Set<EventListener> listListeners = mObserver.get(eventID);
            if (listListeners == null || listListeners.isEmpty()) return;


            // Listeners run with the lock held, so a listener that adds or removes listeners for
            // this same id inside onEvent changes the set mid-loop, and the HashSet iterator
            // throws ConcurrentModificationException.
            for (final EventListener observer : listListeners) {
                observer.onEvent(eventID, args);
            }
        }
    }
}
