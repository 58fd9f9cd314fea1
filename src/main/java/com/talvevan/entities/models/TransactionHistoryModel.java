/*
 * Adds no fields or methods to BaseModel, only an empty no-argument constructor.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;

public class TransactionHistoryModel extends BaseModel {
    public TransactionHistoryModel() {

    }
}
