/*
 * Holds an error message text together with its ErrorCode as an ErrorBase subtype; both values are
 * fixed at construction and read only through getters.
 */
package com.ui.messaging;

import com.ui.protocol.model.header.error.ErrorCode;

public class ErrorDetail extends ErrorBase {
    private final String errorText;
    private final ErrorCode errorCode;

    // Constructor
    public ErrorDetail(String errorText, ErrorCode errorCode) {
        super();
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    // Getters
    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
