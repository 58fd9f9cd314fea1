/*
 * Fills ResultAck's fields; with no arguments, the result is unsuccessful and holds a placeholder
 * Object.
 */
package com.fenrotor.transaction;

/**
 * 报文结果
 */
public class TransactionResult extends ResultAck{
    public TransactionResult() {
        this(false, new Object());
    }

    public TransactionResult(boolean isSuccess, Object values) {
        this.isSuccess = isSuccess;
        this.values = values;
    }
}
