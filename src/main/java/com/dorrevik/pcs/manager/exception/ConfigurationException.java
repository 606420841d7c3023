package com.dorrevik.pcs.manager.exception;

// System configuration exception.
public class ConfigurationException extends Exception {
}
