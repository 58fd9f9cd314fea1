/*
 * Serializable DTO contract with shared column-name constants and a table name.
 */
package com.fenrotor.entities.dto;

import java.io.Serializable;

public interface IBaseDto extends Serializable {
    
    String ID = "id";
    String ROW_ID = "rowid";

    String tableName();
}
