package com.fenrotor.entities.dto;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base for persisted DTOs keyed by a generated integer id. An id of 0 means the row is not stored
 * yet, so createOrUpdate inserts it; BaseDao.saveByKey copies the stored row's id here to update
 * it instead.
 */
public abstract class BaseIntDto extends BaseDtoEntity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
