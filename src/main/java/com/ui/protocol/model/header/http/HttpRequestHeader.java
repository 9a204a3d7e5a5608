/*
 * Defines the header of an HTTP-style request, carrying a method and a path. The request payload
 * goes in the envelope body.
 */
package com.ui.protocol.model.header.http;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The method and path are only carried. Nothing here checks that the path is well formed or that
 * the method fits it.
 */
public record HttpRequestHeader(String id, long timestamp, HttpMethod method, String path) implements Header {

    @Override
    public MessageType type() {
        return MessageType.HTTP_REQUEST;
    }

    public static class Builder extends Header.Builder<Builder> {
        private HttpMethod method;
        private String path;

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * A method or path that was never set builds as null.
         */
        public HttpRequestHeader build() {
            return new HttpRequestHeader(id, timestamp, method, path);
        }
    }
}
