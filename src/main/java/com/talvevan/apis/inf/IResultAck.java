package com.talvevan.apis.inf;

import com.fenrotor.entities.model.BaseErrorModel;

/**
 * Callback of the *Apis classes. Exactly one of the two arguments is set: the result on success,
 * or the error (whose getData() holds the server's code and message) on failure.
 *
 * @param <T> result type
 * @param <E> error type
 */
public interface IResultAck<T, E extends BaseErrorModel> {

    void onResult(T result, E error);
}
