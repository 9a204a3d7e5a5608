/*
 * ServiceException fixed to the INVALID_RESPONSE_TYPE code, thrown by ExchangeValidator on a
 * mismatched pair.
 */
package com.ui.super_.exchange;

import com.ui.protocol.model.header.error.ErrorCode;

public class TypeMismatchException extends ServiceException {
    public TypeMismatchException(String message) {
        super(message, ErrorCode.INVALID_RESPONSE_TYPE);
    }
}
