/*
 * HTTP verbs an HttpRequestHeader can carry. Jackson writes each one by its name.
 */
package com.ui.protocol.model.header.http;

public enum HttpMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS
}
