/*
 * Wraps one boolean, hasVms, which stays false until setHasVms runs.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;

public class VMSSettingsModel extends BaseModel {
    private boolean hasVms;

    public boolean isHasVms() {
        return hasVms;
    }

    public void setHasVms(boolean hasVms) {
        this.hasVms = hasVms;
    }
}
