/*
 * Lists the codes an ErrorHeader carries. Jackson writes each one by its constant name.
 */
package com.ui.protocol.model.header.error;

public enum ErrorCode {
    INVALID_RESPONSE_TYPE
}
