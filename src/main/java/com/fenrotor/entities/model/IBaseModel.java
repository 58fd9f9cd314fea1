/*
 * Serializable model contract with the field-name constants for the id and the two dates.
 */
package com.fenrotor.entities.model;

import java.io.Serializable;

public interface IBaseModel extends Serializable {
    
    String ID = "id";
    String CREATED_DATE = "createdDate";
    String UPDATED_DATE = "updatedDate";
}
