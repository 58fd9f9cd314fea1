/*
 * Keeps a synchronized list of Android Handlers and broadcasts actions to every registered one as
 * Messages. Subclasses supply handleMessage(action, data); the one-argument form passes null data.
 * Adding, removing and notifying all lock the same list, so a broadcast never sees the list change
 * midway.
 */
package com.fenrotor.controller;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseController implements IBaseController {
    private List<Handler> handlers = Collections.synchronizedList(new ArrayList<Handler>());


    public BaseController() {

    }

    @Override
    public boolean handleMessage(int action) {
        return handleMessage(action, null);
    }

    @Override
    public final void addHandler(Handler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    @Override
    public final void removeHandler(Handler handler) {
        synchronized (handlers) {
            if (!handlers.isEmpty()) {
                handlers.remove(handler);
            }
        }
    }

    public final void notifyMessage(int action, int arg1, int arg2, Object object) {
        synchronized (handlers) {
            if (!handlers.isEmpty()) {
                for (Handler handler : handlers) {
                    // Each handler gets its own pooled Message, which sendToTarget queues on that
                    // handler's thread; a handler added twice receives it twice.
                    Message.obtain(handler, action, arg1, arg2, object).sendToTarget();
                }
            }
        }
    }

}
