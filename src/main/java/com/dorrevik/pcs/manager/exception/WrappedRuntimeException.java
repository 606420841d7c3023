/*
 * Unchecked exception that can carry a checked exception as its cause.
 */
package com.dorrevik.pcs.manager.exception;

// Generic runtime exception.
public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException() {
    }

    public WrappedRuntimeException(Exception e) {
        super(e);
    }
}
