/*
 * Mutable pair of a success flag and an untyped result payload.
 */
package com.fenrotor.transaction;

/**
 * 应答结果
 */
public class ResultAck {
    public boolean isSuccess;
    public Object values;
}
