/*
 * Defines the header of a general error message: text plus an ErrorCode constant. In the tests it
 * reports a refused reply of the wrong type, carrying that request's id.
 */
package com.ui.protocol.model.header.error;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The errorCode is an enum, unlike the int code in ActionErrorHeader, so an unknown name in the
 * data fails when it is read.
 */
public record ErrorHeader(String id, long timestamp, String errorText, ErrorCode errorCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.ERROR;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String errorText;
        private ErrorCode errorCode;

        public Builder errorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder errorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Unset text or code builds as null.
         */
        public ErrorHeader build() {
            return new ErrorHeader(id, timestamp, errorText, errorCode);
        }
    }
}
