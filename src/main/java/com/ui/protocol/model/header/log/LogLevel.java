/*
 * Levels a LogHeader can carry. Jackson writes each one by its name.
 */
package com.ui.protocol.model.header.log;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
