package com.dorrevik.pcs.manager.exception;

// Schedule issue.
public class ScheduleException extends Exception {
}
