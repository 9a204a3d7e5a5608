/*
 * Defines the header of the reply to an action request. The record is written under RPC_RESPONSE,
 * and its builder sets the text and the int code on top of the common id and timestamp.
 */
package com.ui.protocol.model.header.action;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The one header that answers an action request; it carries the request's id.
 */
public record ActionErrorHeader(String id, long timestamp, String errorText, int errorCode) implements Header {

    @Override
    public MessageType type() {
        // HeaderMapper writes this name as the type, so the reply is read back as this record.
        return MessageType.RPC_RESPONSE;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String errorText;
        private int errorCode;

        public Builder errorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Fields that were not set stay at their defaults: errorText is null and errorCode is 0.
         */
        public ActionErrorHeader build() {
            return new ActionErrorHeader(id, timestamp, errorText, errorCode);
        }
    }
}
