/*
 * Checked exception carrying an error text and code. toEnvelope turns them into an error header
 * for a caller-given exchange id, stamped with the current time in epoch milliseconds, so the
 * failure can be reported as a header.
 */
package com.ui.super_.exchange;

import com.ui.protocol.model.header.HeaderBuilders;
import com.ui.protocol.model.header.error.ErrorCode;
import com.ui.protocol.model.header.error.ErrorHeader;

import java.time.Instant;

public class ServiceException extends Exception {
    private final String errorText;
    private final ErrorCode errorCode;

    public ServiceException(String errorText, ErrorCode errorCode) {
        super(errorText);
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public ErrorHeader toEnvelope(String id) {
        return HeaderBuilders.errorBuilder()
                .id(id)
                .timestamp(Instant.now().toEpochMilli())
                .errorText(errorText)
                .errorCode(errorCode)
                .build();
    }
}
