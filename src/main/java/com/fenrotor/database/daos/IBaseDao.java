/*
 * Contract for a generic DAO over entity T with id type I: lookups, saves and deletes report
 * through TransactionResult, and getDao exposes the underlying ORMLite Dao for other queries.
 */
package com.fenrotor.database.daos;

import com.j256.ormlite.dao.Dao;
import com.fenrotor.transaction.TransactionResult;

import java.util.List;

public interface IBaseDao<T, I> {
    Dao<T, I> getDao();

    TransactionResult getAll();

    TransactionResult getById(I id);

    TransactionResult getByField(String key, Object value);

    TransactionResult save(T object);

    TransactionResult saveByKey(T object);

    TransactionResult deleteById(I id);

    TransactionResult deleteByEntity(T entity);

    TransactionResult deleteByField(String key, Object value);

    TransactionResult deleteAll();

    TransactionResult deleteListEntity(List<T> data);
}
