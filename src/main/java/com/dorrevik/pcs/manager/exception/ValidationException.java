package com.dorrevik.pcs.manager.exception;

// Data validation exception.
public class ValidationException extends Exception {
}
