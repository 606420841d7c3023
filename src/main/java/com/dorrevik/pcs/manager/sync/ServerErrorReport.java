package com.dorrevik.pcs.manager.sync;

import com.b.b.a.c_2;

/**
 * Holds the message, exception message, exception type and stack trace fields. Each is stored as
 * given, and null is allowed.
 */
public class ServerErrorReport {
    @c_2(a = "Message")
    private String message;

    @c_2(a = "ExceptionMessage")
    private String exceptionMessage;

    @c_2(a = "ExceptionType")
    private String exceptionType;

    @c_2(a = "StackTrace")
    private String stackTrace;

    public ServerErrorReport(String message, String exceptionMessage, String exceptionType, String stackTrace) {
        this.message = message;
        this.exceptionMessage = exceptionMessage;
        this.exceptionType = exceptionType;
        this.stackTrace = stackTrace;
    }

}
