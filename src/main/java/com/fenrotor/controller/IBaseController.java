/*
 * Contract for a controller that handles integer actions, with or without data, and registers
 * Handlers.
 */
package com.fenrotor.controller;

import android.os.Handler;

public interface IBaseController {
    boolean handleMessage(int action);

    boolean handleMessage(int action, Object data);

    void addHandler(Handler handler);

    void removeHandler(Handler handler);
}
