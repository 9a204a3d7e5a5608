package com.ui.messaging;

/**
 * No reply came for the request with this id.
 */
public class ResponseException extends ErrorBase {

    public ResponseException(String id) {
        super("No response for request id - " + id);
    }
}
