/*
 * Defines one abstract send operation and builds all request and reply helpers on top of it. Each
 * helper asks MessageFactory for a header of one kind (action request, action error, HTTP-style
 * request or status, command, error, subscription or log), wraps the body as text, bytes or an
 * object through EnvelopeFactory, and passes the envelope to send. Helpers that expect a reply
 * return send's future, while the rest pass Void.class and drop the result. parseResponse gives
 * implementations the step that deserializes reply bytes and checks them against the request
 * header, and sendError reports a failed check back to the peer.
 */
package com.ui.messaging;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.model.header.http.HttpMethod;
import com.ui.protocol.model.header.http.HttpRequestHeader;
import com.ui.protocol.model.header.http.HttpResponseHeader;
import com.ui.protocol.model.header.log.LogHeader;
import com.ui.protocol.model.header.log.LogLevel;
import com.ui.protocol.model.header.command.CommandRequestHeader;
import com.ui.protocol.model.header.command.CommandResponseHeader;
import com.ui.protocol.model.header.action.ActionErrorHeader;
import com.ui.protocol.model.header.action.ActionRequestHeader;
import com.ui.protocol.model.header.error.ErrorCode;
import com.ui.protocol.model.header.error.ErrorHeader;
import com.ui.protocol.model.header.subscription.SubscriptionHeader;
import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.model.header.Header;
import com.ui.protocol.envelope.Envelope;
import com.ui.super_.exchange.ExchangeValidator;
import com.ui.super_.exchange.ServiceException;
import com.ui.super_.factory.MessageFactory;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Interface for reference implementation to serialize a message and send it to
 * another process, possibly waiting for a response.
 */
public interface MessageSender {

    /**
     * @return future response for sending a request and perhaps waiting for a server
     * response.
     * @throws ErrorBase if message sending is aware of a server-side
     * service error.
     */
    <I, O> CompletableFuture<Envelope<O>> send(
            Envelope<I> envelope,
            Class<O> responseType);

    //
    // Default implementation helpers.
    //

    default <O> Function<byte[],Envelope<O>> parseResponse(
            Header requestHeader,
            Class<O> bodyType,
            EnvelopeMapper mapper) {

        // Implementations of send apply this function to raw reply bytes, either directly on a
        // synchronous reply or with thenApply when a pending reply future completes; it
        // deserializes with the caller's body type first and only then validates.
        return data -> {
            Envelope<O> mappedResponse = mapper.deserialize(data, bodyType);
            try {
                // The envelope is returned only when validate() finishes without a
                // ServiceException after comparing the request header with the reply header.
                new ExchangeValidator(requestHeader, mappedResponse.header()).validate();
                return mappedResponse;
            } catch (ServiceException e) {
                // Before failing locally, the validation failure is turned into an error header
                // tied to the original request id and sent out through sendError.
                sendError(e.toEnvelope(requestHeader.id()));
                // ErrorBase must be unchecked to leave a Function lambda; the failure reaches the
                // caller either thrown straight out of a synchronous send or as the exceptional
                // completion of the reply future.
                throw new ErrorBase(e);
            }
        };
    }

    /**
     * Error envelopes built here carry an empty text body, so all content lives in the header; the
     * future returned by send is not used.
     */
    default void sendError(ErrorHeader errorHeader) {
        Envelope<String> errorEnvelope = EnvelopeFactory.ofText(errorHeader, "");
        send(errorEnvelope, Void.class);
    }

    //
    // requests
    //

    default <O> CompletableFuture<Envelope<O>> requestWithText(
            String action,
            String stringBody,
            Class<O> responseType) {

        // The header built here carries the id that reply validation, and reply matching by id,
        // later compare against.
        ActionRequestHeader header = MessageFactory.request(action);
        Envelope<String> requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        return send(requestEnvelope, responseType);
    }

    default <O> CompletableFuture<Envelope<O>> requestWithBytes(
            String action,
            byte[] body,
            Class<O> responseType) {

        ActionRequestHeader header = MessageFactory.request(action);
        Envelope<byte[]> requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        return send(requestEnvelope, responseType);
    }

    default <I,O> CompletableFuture<Envelope<O>> requestWithObject(
            String action,
            I body,
            Class<O> responseType) {

        ActionRequestHeader header = MessageFactory.request(action);
        Envelope<I> requestEnvelope = EnvelopeFactory.ofObject(header, body);
        return send(requestEnvelope, responseType);
    }

    //
    // UI errors
    //

    default void sendErrorWithText(
            String id,
            String errorText,
            int errorCode,
            String stringBody) {

        // id ties the error to an earlier exchange; errorText and the numeric errorCode go into
        // the header, while the body travels separately as text.
        ActionErrorHeader header = MessageFactory.errorEnvelope(id, errorText, errorCode);
        Envelope<String> errorEnvelope = EnvelopeFactory.ofText(header, stringBody);
        send(errorEnvelope, Void.class); // error payloads are ignored
    }

    default void sendErrorWithBytes(
            String id,
            String errorText,
            int errorCode,
            byte[] body) {

        ActionErrorHeader header = MessageFactory.errorEnvelope(id, errorText, errorCode);
        Envelope<byte[]> errorEnvelope = EnvelopeFactory.ofBytes(header, body);
        send(errorEnvelope, Void.class); // error payloads are ignored
    }

    default <I> void sendErrorWithObject(
            String id,
            String errorText,
            int errorCode,
            I body) {

        ActionErrorHeader header = MessageFactory.errorEnvelope(id, errorText, errorCode);
        Envelope<I> errorEnvelope = EnvelopeFactory.ofObject(header, body);
        send(errorEnvelope, Void.class); // error payloads are ignored
    }

    //
    // HTTP-style requests
    //

    default <O> CompletableFuture<Envelope<O>> requestPathWithText(
            HttpMethod method,
            String path,
            String stringBody,
            Class<O> responseType) {

        // HTTP-style requests carry method and path in the header instead of an action name, and
        // the reply future from send is handed back to the caller.
        HttpRequestHeader header = MessageFactory.httpRequest(method, path);
        Envelope<String> requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        return send(requestEnvelope, responseType);
    }

    default <O> CompletableFuture<Envelope<O>> requestPathWithBytes(
            HttpMethod method,
            String path,
            byte[] body,
            Class<O> responseType) {

        HttpRequestHeader header = MessageFactory.httpRequest(method, path);
        Envelope<byte[]> requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        return send(requestEnvelope, responseType);
    }

    default <I,O> CompletableFuture<Envelope<O>> requestPathWithObject(
            HttpMethod method,
            String path,
            I body,
            Class<O> responseType) {

        HttpRequestHeader header = MessageFactory.httpRequest(method, path);
        Envelope<I> requestEnvelope = EnvelopeFactory.ofObject(header, body);
        return send(requestEnvelope, responseType);
    }

    //
    // HTTP-style status responses
    //

    default void sendStatusWithText(
            String id,
            int statusCode,
            String stringBody) {

        // The id of the request being answered and the status code go into the header; this is a
        // reply, so nothing is awaited.
        HttpResponseHeader header = MessageFactory.httpResponse(id, statusCode);
        Envelope<String> responseEnvelope = EnvelopeFactory.ofText(header, stringBody);
        send(responseEnvelope, Void.class); // response payloads are ignored
    }

    default void sendStatusWithBytes(
            String id,
            int statusCode,
            byte[] body) {

        HttpResponseHeader header = MessageFactory.httpResponse(id, statusCode);
        Envelope<byte[]> responseEnvelope = EnvelopeFactory.ofBytes(header, body);
        send(responseEnvelope, Void.class); // response payloads are ignored
    }

    default <I> void sendStatusWithObject(
            String id,
            int statusCode,
            I body) {

        HttpResponseHeader header = MessageFactory.httpResponse(id, statusCode);
        Envelope<I> responseEnvelope = EnvelopeFactory.ofObject(header, body);
        send(responseEnvelope, Void.class); // response payloads are ignored
    }

    //
    // Remote commands
    //

    /**
     * @return future holding the execution output for a command
     */
    default CompletableFuture<Envelope<byte[]>> executeCommand(String command) {

        // The command text itself is the body; the reply body is read as raw bytes, which is why
        // byte[].class is the response type.
        CommandRequestHeader header = MessageFactory.rpcHeader();
        Envelope<String> requestEnvelope = EnvelopeFactory.ofText(header, command);
        return send(requestEnvelope, byte[].class);
    }

    /**
     * Answers a command request: id links it to that request and exitCode goes into the header,
     * with the output as the byte body.
     */
    default void sendExitCode(String id, long exitCode, byte[] body) {
        CommandResponseHeader header = MessageFactory.cmdResponse(id, exitCode);
        Envelope<byte[]> responseEnvelope = EnvelopeFactory.ofBytes(header, body);
        send(responseEnvelope, Void.class); // results are ignored
    }

    /**
     * Unlike sendError, the header is built here from text and an ErrorCode with no request id
     * argument, and the body is empty.
     */
    default void sendErrorCode(String errorText, ErrorCode errorCode) {
        ErrorHeader header = MessageFactory.errorResponse(errorText, errorCode);
        Envelope<String> errorEnvelope = EnvelopeFactory.ofText(header, "");
        send(errorEnvelope, Void.class); // error payloads are ignored
    }

    //
    // pub-sub
    //

    default void sendNamedText(String name, String stringBody) {
        // Subscription messages name their target in the header; the three sendNamed variants
        // differ only in how the body is encoded.
        SubscriptionHeader header = MessageFactory.subscriptionHeader(name);
        Envelope<String> requestEnvelope = EnvelopeFactory.ofText(header, stringBody);
        send(requestEnvelope, Void.class); // results are ignored
    }

    default void sendNamedBytes(String name, byte[] body) {
        SubscriptionHeader header = MessageFactory.subscriptionHeader(name);
        Envelope<byte[]> requestEnvelope = EnvelopeFactory.ofBytes(header, body);
        send(requestEnvelope, Void.class); // results are ignored
    }

    default <I> void sendNamedObject(String name, I body) {
        SubscriptionHeader header = MessageFactory.subscriptionHeader(name);
        Envelope<I> requestEnvelope = EnvelopeFactory.ofObject(header, body);
        send(requestEnvelope, Void.class); // results are ignored
    }

    //
    // logging
    //

    default void log(LogLevel level, String metaJson, String logMessage) {
        // metaJson is passed into the header while logMessage becomes the text body, so structured
        // metadata and message text stay separate.
        LogHeader header = MessageFactory.logEntry(level, metaJson);
        Envelope<String> requestEnvelope = EnvelopeFactory.ofText(header, logMessage);
        send(requestEnvelope, Void.class);
    }
}
