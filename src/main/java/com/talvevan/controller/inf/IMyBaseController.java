package com.talvevan.controller.inf;

import com.fenrotor.controller.IBaseController;
import com.fenrotor.entities.model.BaseModel;

/**
 * Contract shared by the app's controllers: they build their API objects in initApis and show
 * errors to the user.
 */
public interface IMyBaseController extends IBaseController {

    void initApis();

    /**
     * Sends several values as one Object[] payload, so handleMessage(4, file, viewId) is
     * handleMessage(4, new Object[]{file, viewId}). An array argument is passed on as it is.
     */
    default boolean handleMessage(int action, Object... data) {
        return handleMessage(action, (Object) data);
    }

    /**
     * Shows an exception's message, if it has one.
     */
    void handleSystemError(Exception e);

    /**
     * Shows a server error (code and message) and runs the action its code calls for.
     */
    void handleRestfulError(BaseModel error);
}
