/*
 * Abstract base for DTOs; subclasses still have to supply tableName.
 */
package com.fenrotor.entities.dto;

public abstract class BaseDtoEntity implements IBaseDto {

    private static final long serialVersionUID = 1L;
}
