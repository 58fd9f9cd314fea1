/*
 * Wraps an ORMLite Dao, set by subclasses through the protected dao field, in lookup, save and
 * delete operations that each return a new TransactionResult. Every method catches exceptions and
 * logs their message, returning the result with isSuccess left as constructed, so callers test
 * isSuccess rather than catching errors. Lookups put the found row or list into values; writes and
 * deletes set isSuccess only when rows changed. saveByKey finds an existing row by its @Key
 * fields, copies that row's id onto a BaseIntDto, then calls save, so createOrUpdate updates the
 * row instead of inserting another.
 */
package com.fenrotor.database.daos;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.fenrotor.entities.dto.BaseIntDto;
import com.fenrotor.mapping.Key;
import com.fenrotor.transaction.TransactionResult;

import java.lang.reflect.Field;
import java.util.List;

public class BaseDao<T, I> implements IBaseDao<T, I> {
    /**
     * Must be assigned before any operation runs, since every method dereferences it.
     */
    protected Dao<T, I> dao;
    private final String TAG = BaseDao.class.getName();

    @Override
    public final Dao<T, I> getDao() {
        return this.dao;
    }

    @Override
    public final TransactionResult getAll() {
        TransactionResult actionResult = new TransactionResult();
        try {
            List<T> listResult = dao.queryForAll();
            // An empty table leaves isSuccess unset and values untouched, the same outcome as an
            // error.
            if (listResult.size() > 0) {
                actionResult.isSuccess = true;
                actionResult.values = listResult;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public final TransactionResult getById(I id) {
        TransactionResult actionResult = new TransactionResult();
        try {
            T objResult = dao.queryForId(id);
            // Success is set whenever the query runs, so an unknown id gives isSuccess true with
            // null values; callers must check values here, unlike getByField.
            actionResult.isSuccess = true;
            actionResult.values = objResult;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public final TransactionResult getByField(String key, Object value) {
        TransactionResult actionResult = new TransactionResult();
        try {
            QueryBuilder<T, I> queryBuilder = dao.queryBuilder();
            Where<T, I> where = queryBuilder.where();
            where.eq(key, value);
            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            // Only the first row whose column key equals value is returned; no match leaves the
            // result failed.
            T objResult = dao.queryForFirst(preparedQuery);
            if (objResult != null) {
                actionResult.isSuccess = true;
                actionResult.values = objResult;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public final TransactionResult save(T object) {
        TransactionResult actionResult = new TransactionResult();
        if (object != null) {
            try {
                Dao.CreateOrUpdateStatus status = dao.createOrUpdate(object);
                // getNumLinesChanged counts rows inserted or updated, so zero changed rows stays a
                // failure; a null object skips the database and fails.
                if (status != null && status.getNumLinesChanged() > 0) {
                    actionResult.isSuccess = true;
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
        return actionResult;
    }

    @Override
    public final TransactionResult saveByKey(T object) {
        TransactionResult actionResult = new TransactionResult();
        try {
            // look up an existing row by the @Key fields and reuse its id
            QueryBuilder<T, I> queryBuilder = dao.queryBuilder();
            Where<T, I> where = queryBuilder.where();
            Class<?> clazz = object.getClass();
            // Counts @Key fields found: the first becomes a lone condition and each later one is
            // joined with and(), so keys a and b give a = ? AND b = ?.
            int key = 0;
            // Climbs from the runtime class up to, but not including, Object, so inherited @Key
            // fields also join the query, subclass fields first.
            while (clazz.getSuperclass() != null) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Key.class)) {
                        // Allows private key fields to be read by reflection.
                        field.setAccessible(true);
                        if (key == 0) {
                            where.eq(field.getName(), field.get(object));
                        } else {
                            where.and();
                            where.eq(field.getName(), field.get(object));
                        }
                        key++;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            // With no @Key fields no lookup runs and the object is saved with its own id.
            if (key > 0) {
                PreparedQuery<T> preparedQuery = queryBuilder.prepare();
                T objResult = dao.queryForFirst(preparedQuery);
                // Only a BaseIntDto receives the found id; other types keep theirs. A null object
                // throws at getClass above, is caught, and returns a failed result without saving.
                if (objResult != null && (object instanceof BaseIntDto)) {
                    ((BaseIntDto) object).setId(((BaseIntDto) objResult).getId());
                }
            }
            //save
            actionResult = this.save(object);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public final TransactionResult deleteById(I id) {
        TransactionResult actionResult = new TransactionResult();
        try {
            // Returns rows deleted, so an id with no row gives 0 and a failed result.
            int rs = dao.deleteById(id);
            if (rs > 0) {
                actionResult.isSuccess = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public final TransactionResult deleteByEntity(T entity) {
        TransactionResult actionResult = new TransactionResult();
        try {
            int rs = dao.delete(entity);
            if (rs > 0) {
                actionResult.isSuccess = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public final TransactionResult deleteByField(String key, Object value) {
        TransactionResult actionResult = new TransactionResult();
        try {
            DeleteBuilder<T, I> queryBuilder = dao.deleteBuilder();
            Where<T, I> where = queryBuilder.where();
            where.eq(key, value);
            PreparedDelete<T> preparedQuery = queryBuilder.prepare();
            // Deletes every row matching the condition, not just the first.
            int rs = dao.delete(preparedQuery);
            if (rs > 0) {
                actionResult.isSuccess = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public TransactionResult deleteAll() {
        TransactionResult actionResult = new TransactionResult();
        try {
            DeleteBuilder<T, I> queryBuilder = dao.deleteBuilder();
            // A DeleteBuilder without a where clause deletes all rows; an already empty table
            // gives 0 and reports failure.
            int rs = queryBuilder.delete();
            if (rs > 0) {
                actionResult.isSuccess = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }

    @Override
    public TransactionResult deleteListEntity(List<T> data) {
        TransactionResult actionResult = new TransactionResult();
        try {
            //delete
            int rs = dao.delete(data);
            if (rs > 0) {
                actionResult.isSuccess = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return actionResult;
    }
}
