/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the Maven registry does not
 * serve: the SDK's log levels.
 */
package com.adjust.sdk;

/**
 * Declared from the most verbose level to the least, ending with SUPRESS.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
