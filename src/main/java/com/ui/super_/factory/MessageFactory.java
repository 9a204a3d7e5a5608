/*
 * Static helpers that build protocol headers through HeaderBuilders, each starting from a builder
 * already stamped with an id and a timestamp. Request-style helpers draw a fresh random UUID, so
 * every call yields a new id. Response-style helpers take the id of the header they answer, so the
 * two can be correlated. Every timestamp is the current time in epoch milliseconds, and the
 * private constructor keeps the class from being instantiated.
 */
package com.ui.super_.factory;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.HeaderBuilders;
import com.ui.protocol.model.header.action.ActionErrorHeader;
import com.ui.protocol.model.header.action.ActionRequestHeader;
import com.ui.protocol.model.header.command.CommandRequestHeader;
import com.ui.protocol.model.header.command.CommandResponseHeader;
import com.ui.protocol.model.header.error.ErrorCode;
import com.ui.protocol.model.header.error.ErrorHeader;
import com.ui.protocol.model.header.http.HttpMethod;
import com.ui.protocol.model.header.http.HttpRequestHeader;
import com.ui.protocol.model.header.http.HttpResponseHeader;
import com.ui.protocol.model.header.log.LogHeader;
import com.ui.protocol.model.header.log.LogLevel;
import com.ui.protocol.model.header.subscription.SubscriptionHeader;

import java.time.Instant;
import java.util.UUID;

public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * The type parameter lets callers keep their builder's own setters after this call; the same
     * builder instance it mutated is returned.
     */
    public static <T extends Header.Builder> T initRequestHeader(T requestHeaderBuilder) {
        requestHeaderBuilder.id(UUID.randomUUID().toString()).timestamp(Instant.now().toEpochMilli());
        return requestHeaderBuilder;
    }

    /**
     * The id is copied as given, so a response carries exactly the id of the request it answers.
     */
    public static <T extends Header.Builder> T initResponseHeader(T responseHeaderBuilder, String id) {
        responseHeaderBuilder.id(id).timestamp(Instant.now().toEpochMilli());
        return responseHeaderBuilder;
    }

    public static ActionRequestHeader request(String action) {
        return initRequestHeader(HeaderBuilders.actionRequestBuilder())
                .action(action)
                .build();
    }

    /**
     * Here errorCode is a plain int, unlike the ErrorCode enum taken by errorResponse.
     */
    public static ActionErrorHeader errorEnvelope(String id, String errorText, int errorCode) {
        return initResponseHeader(HeaderBuilders.actionErrorBuilder(), id)
                .errorText(errorText)
                .errorCode(errorCode)
                .build();
    }


    public static HttpRequestHeader httpRequest(HttpMethod method, String path) {
        return initRequestHeader(HeaderBuilders.httpRequestBuilder())
                .method(method)
                .path(path)
                .build();
    }

    public static HttpResponseHeader httpResponse(String id, int statusCode) {
        return initResponseHeader(HeaderBuilders.httpResponseBuilder(), id)
                .statusCode(statusCode)
                .build();
    }

    /**
     * Builds a command request header carrying only the generated id and timestamp.
     */
    public static CommandRequestHeader rpcHeader() {
        return initRequestHeader(HeaderBuilders.commandRequestBuilder())
                .build();
    }

    public static CommandResponseHeader cmdResponse(String id, long exitCode) {
        return initResponseHeader(HeaderBuilders.commandResponseBuilder(), id)
                .exitCode(exitCode)
                .build();
    }

    /**
     * This starts from initRequestHeader, so the error gets a new random id rather than a
     * request's id; ServiceException.toEnvelope instead takes the id from its caller.
     */
    public static ErrorHeader errorResponse(String errorText, ErrorCode errorCode) {
        return initRequestHeader(HeaderBuilders.errorBuilder())
                .errorText(errorText)
                .errorCode(errorCode)
                .build();
    }

    /**
     * Gets a fresh random id, like the request helpers.
     */
    public static SubscriptionHeader subscriptionHeader(String name) {
        return initRequestHeader(HeaderBuilders.subscriptionBuilder())
                .name(name)
                .build();
    }

    /**
     * Also gets a fresh random id; metaJson is passed to the builder as given.
     */
    public static LogHeader logEntry(LogLevel level, String metaJson) {
        return initRequestHeader(HeaderBuilders.logBuilder())
                .level(level)
                .metaJson(metaJson)
                .build();
    }
}
