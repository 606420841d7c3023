/*
 * Carries a server error's message, exception message, exception type and stack trace, all set
 * once by the constructor. It has no getters, and Gson writes the fields under the annotated keys.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class ServerErrorReport {
    @SerializedName("Message")
    private String message;

    @SerializedName("ExceptionMessage")
    private String exceptionMessage;

    @SerializedName("ExceptionType")
    private String exceptionType;

    @SerializedName("StackTrace")
    private String stackTrace;

    public ServerErrorReport(String message, String exceptionMessage, String exceptionType, String stackTrace) {
        this.message = message;
        this.exceptionMessage = exceptionMessage;
        this.exceptionType = exceptionType;
        this.stackTrace = stackTrace;
    }

}
