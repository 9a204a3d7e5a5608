/*
 * Defines the header of an HTTP-style reply, carrying a status code. The reply payload goes in the
 * envelope body.
 */
package com.ui.protocol.model.header.http;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The statusCode is a plain int with no range check. The tests answer with 200, 201 and 202.
 */
public record HttpResponseHeader(String id, long timestamp, int statusCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.HTTP_RESPONSE;
    }

    public static class Builder extends Header.Builder<Builder> {
        private int statusCode;

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * A status that was never set builds as 0.
         */
        public HttpResponseHeader build() {
            return new HttpResponseHeader(id, timestamp, statusCode);
        }
    }
}
