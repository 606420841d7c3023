package com.dorrevik.pcs.manager.exception;

// Issue with potential expiry.
public class ExpiryException extends Exception {
}
