/*
 * Serializable contract holding the JSON key names of a status response; BaseErrorModel reads the
 * data and message keys.
 */
package com.fenrotor.entities.model;

import java.io.Serializable;

public interface IStateModel extends Serializable {

    String STATUS = "status";
    String CODE = "code";
    String MESSAGE = "message";
    String DATA = "data";
    String VALUE = "value";
}
