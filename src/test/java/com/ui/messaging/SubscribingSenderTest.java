/*
 * Tests SubscribingSender over the in-memory pair: how replies match requests, how subscribers
 * receive messages, how errors and wrong-type replies fail, and each request and one-way kind.
 * Delivery runs on the sending thread, so each send has reached the other end by the time it
 * returns. The server's plain subscriber records every message it takes in atServer, and tests
 * read request ids back from it.
 */
package com.ui.messaging;

import com.ui.example.InMemoryTransport;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.action.ActionErrorHeader;
import com.ui.protocol.model.header.action.ActionRequestHeader;
import com.ui.protocol.model.header.command.CommandResponseHeader;
import com.ui.protocol.model.header.error.ErrorCode;
import com.ui.protocol.model.header.error.ErrorHeader;
import com.ui.protocol.model.header.http.HttpMethod;
import com.ui.protocol.model.header.http.HttpRequestHeader;
import com.ui.protocol.model.header.http.HttpResponseHeader;
import com.ui.protocol.model.header.log.LogHeader;
import com.ui.protocol.model.header.log.LogLevel;
import com.ui.protocol.model.header.subscription.SubscriptionHeader;
import com.ui.super_.exchange.ServiceException;
import com.ui.super_.exchange.TypeMismatchException;
import com.ui.super_.factory.MessageFactory;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

/**
 * JUnit creates a new instance for each test, so each test gets a fresh pair and an empty atServer
 * list.
 */
class SubscribingSenderTest {

    /**
     * Jackson writes this record as {"name":...,"count":...}, in declaration order. The
     * body-length check in actionRequestsAreAnsweredForTheirId depends on that order.
     */
    record Item(String name, int count) {
    }

    private final SubscribingSender[] ends = InMemoryTransport.connectedSenders();
    private final SubscribingSender client = ends[0];
    private final SubscribingSender server = ends[1];
    /** What the server's plain subscriber received, bodies read as text. */
    private final List<Envelope<String>> atServer = new ArrayList<>();

    /**
     * Subscribing in the constructor means every test has a recorder in place before its first
     * send.
     */
    SubscribingSenderTest() {
        server.subscribe(atServer::add, String.class);
    }

    /**
     * Returns the id of the newest message the server took. It throws on an empty list, so call it
     * only after the client has sent something.
     */
    private String lastIdAtServer() {
        return atServer.get(atServer.size() - 1).header().id();
    }

    @Test
    void sendCompletesOnlyWithTheReplyOfTheRequestsIdAndOneWayGivesNull() {
        // The send reaches atServer right away, so the next lastIdAtServer call returns this
        // request's id.
        Envelope<String> request = EnvelopeFactory.ofText(MessageFactory.request("ping"), "x");
        CompletableFuture<Envelope<String>> future = client.send(request, String.class);
        // An answer for an id nobody asked for must leave the pending future untouched.
        server.sendErrorWithText("another-id", "", 0, "not yours");
        assertFalse(future.isDone());
        // Answering with the request's id completes the future with body "pong".
        server.sendErrorWithText(lastIdAtServer(), "", 0, "pong");
        assertEquals(request.header().id(), future.join().header().id());
        assertEquals("pong", future.join().body());

        // A one-way send returns null, not a future.
        assertNull(client.send(EnvelopeFactory.ofText(MessageFactory.subscriptionHeader("n"), "x"), Void.class));
    }

    @Test
    void subscribersGetWhatTheirMatcherAcceptsUntilUnsubscribed() {
        List<Envelope<Item>> items = new ArrayList<>();
        List<Envelope<String>> named = new ArrayList<>();
        // This matcher accepts only subscription headers named "news".
        Predicate<Header> onlyNews = header -> header instanceof SubscriptionHeader s && s.name().equals("news");
        // The plain subscriber reads bodies as Item, so the named object arrives as the record it
        // was sent as.
        client.subscribe(items::add, Item.class);
        client.subscribeWithMatcher(onlyNews, named::add, String.class);

        // If a plain subscriber took this response, items would gain an entry and the next
        // assertion would fail.
        server.sendErrorWithText("unasked", "", 0, "{}"); // a response: no plain subscriber takes it
        server.sendNamedObject("news", new Item("bolt", 7));
        assertEquals(List.of(new Item("bolt", 7)), items.stream().map(Envelope::body).toList());
        // The one "news" message reached both the plain subscriber and the matcher subscriber.
        assertEquals(1, named.size());

        // The call passes the same predicate object that was registered.
        client.unsubscribe(onlyNews);
        server.sendNamedObject("news", new Item("nut", 2));
        // Only the plain subscriber is still registered, so items grows to 2 while named stays at
        // 1.
        assertEquals(2, items.size());
        assertEquals(1, named.size());
    }

    @Test
    void anErrorReplyAndAReplyOfTheWrongTypeReachTheCallerAsErrors() {
        CompletableFuture<Envelope<String>> refused = client.requestWithText("a", "", String.class);
        // The server refuses with a ServiceException turned into an envelope for this request's
        // id. The caller's future then fails with an ErrorDetail carrying the same text and code.
        server.sendError(new ServiceException("refused", ErrorCode.INVALID_RESPONSE_TYPE).toEnvelope(lastIdAtServer()));
        ErrorDetail detail = assertInstanceOf(ErrorDetail.class, assertThrows(CompletionException.class, refused::join).getCause());
        assertEquals("refused", detail.getErrorText());
        assertEquals(ErrorCode.INVALID_RESPONSE_TYPE, detail.getErrorCode());

        CompletableFuture<Envelope<String>> mismatched = client.requestWithText("b", "", String.class);
        // The id is captured before the reply, because the client later appends its own error
        // report to atServer.
        String requestId = lastIdAtServer();
        // A status reply to an action request is the wrong kind of reply.
        server.sendStatusWithText(requestId, 200, "");
        Throwable error = assertThrows(CompletionException.class, mismatched::join).getCause();
        // The failure is exactly ErrorBase, not a subclass, with the TypeMismatchException as its
        // cause.
        assertSame(ErrorBase.class, error.getClass());
        assertInstanceOf(TypeMismatchException.class, error.getCause());
        // The client also tells the server: an ErrorHeader for the same id, with code
        // INVALID_RESPONSE_TYPE.
        ErrorHeader told = (ErrorHeader) atServer.get(atServer.size() - 1).header();
        assertEquals(requestId, told.id());
        assertEquals(ErrorCode.INVALID_RESPONSE_TYPE, told.errorCode());
    }

    @Test
    void actionRequestsAreAnsweredForTheirId() {
        // The matcher subscriber reads bodies as raw bytes, so each request body arrives exactly
        // as it was written. The recorder from the constructor receives these requests as well.
        server.subscribeWithMatcher(header -> header instanceof ActionRequestHeader, (Envelope<byte[]> request) -> {
            ActionRequestHeader header = (ActionRequestHeader) request.header();
            switch (header.action()) {
                case "text" -> server.sendErrorWithText(header.id(), "as text", 1, "got " + new String(request.body()));
                case "bytes" -> server.sendErrorWithBytes(header.id(), "as bytes", 2, request.body());
                // For the object request, the body is the JSON {"name":"x","count":1}, which is 22
                // bytes, so the reply is Item("got", 22).
                default -> server.sendErrorWithObject(header.id(), "as object", 3, new Item("got", request.body().length));
            }
        }, byte[].class);

        Envelope<String> text = client.requestWithText("text", "hi", String.class).join();
        assertEquals("got hi", text.body());
        // The timestamp is taken from the reply itself, so the equality checks the id, the text
        // and the code.
        assertEquals(new ActionErrorHeader(text.header().id(), text.header().timestamp(), "as text", 1), text.header());
        // The body contains a newline to show that only the first newline splits header from body.
        // The bytes come back unchanged.
        byte[] raw = {1, 2, '\n'};
        Envelope<byte[]> bytes = client.requestWithBytes("bytes", raw, byte[].class).join();
        assertArrayEquals(raw, bytes.body());
        assertEquals(2, ((ActionErrorHeader) bytes.header()).errorCode());
        Envelope<Item> object = client.requestWithObject("object", new Item("x", 1), Item.class).join();
        assertEquals(new Item("got", "{\"name\":\"x\",\"count\":1}".length()), object.body());
        assertEquals("as object", ((ActionErrorHeader) object.header()).errorText());
    }

    @Test
    void httpStyleRequestsCarryMethodAndPathAndAreAnsweredWithAStatus() {
        // Here the body is read as text, and the reply form is chosen by path.
        server.subscribeWithMatcher(header -> header instanceof HttpRequestHeader, (Envelope<String> request) -> {
            HttpRequestHeader header = (HttpRequestHeader) request.header();
            // For example, GET, "/text" and body "a" give the line "GET /text a".
            String line = header.method() + " " + header.path() + " " + request.body();
            switch (header.path()) {
                case "/text" -> server.sendStatusWithText(header.id(), 200, line);
                case "/bytes" -> server.sendStatusWithBytes(header.id(), 201, line.getBytes(StandardCharsets.UTF_8));
                default -> server.sendStatusWithObject(header.id(), 202, new Item(line, 0));
            }
        }, String.class);

        Envelope<String> text = client.requestPathWithText(HttpMethod.GET, "/text", "a", String.class).join();
        assertEquals("GET /text a", text.body());
        assertEquals(200, ((HttpResponseHeader) text.header()).statusCode());
        Envelope<byte[]> bytes = client.requestPathWithBytes(HttpMethod.PUT, "/bytes", "b".getBytes(), byte[].class).join();
        assertEquals("PUT /bytes b", new String(bytes.body(), StandardCharsets.UTF_8));
        assertEquals(201, ((HttpResponseHeader) bytes.header()).statusCode());
        // The body 5 is written as the JSON text 5, which the server reads as the string "5". That
        // gives "POST /o 5".
        Envelope<Item> object = client.requestPathWithObject(HttpMethod.POST, "/o", 5, Item.class).join();
        assertEquals(new Item("POST /o 5", 0), object.body());
        assertEquals(202, ((HttpResponseHeader) object.header()).statusCode());
    }

    @Test
    void aRemoteCommandIsAnsweredWithItsExitCodeAndOutput() {
        // This plain subscriber answers every message it receives with exit code 4 and output "ran
        // " plus the body.
        server.subscribe((Envelope<String> request) -> server.sendExitCode(
                request.header().id(), 4, ("ran " + request.body()).getBytes(StandardCharsets.UTF_8)), String.class);

        // The command "ls" travels as the body, so the output is "ran ls".
        Envelope<byte[]> result = client.executeCommand("ls").join();
        assertEquals(4, ((CommandResponseHeader) result.header()).exitCode());
        assertEquals("ran ls", new String(result.body(), StandardCharsets.UTF_8));
    }

    /**
     * All four messages are one-way, and delivery is synchronous, so they sit in atServer at
     * indexes 0 to 3, in the order they were sent.
     */
    @Test
    void errorsNamedMessagesAndLogsReachTheOtherEnd() {
        client.sendErrorCode("broken", ErrorCode.INVALID_RESPONSE_TYPE);
        client.sendNamedText("text", "t");
        client.sendNamedBytes("bytes", "b".getBytes(StandardCharsets.UTF_8));
        // The metadata goes in the header as a string, and the text "careful" becomes the body.
        client.log(LogLevel.WARN, "{\"k\":1}", "careful");

        ErrorHeader error = (ErrorHeader) atServer.get(0).header();
        assertEquals("broken", error.errorText());
        assertEquals(ErrorCode.INVALID_RESPONSE_TYPE, error.errorCode());
        assertEquals("text", ((SubscriptionHeader) atServer.get(1).header()).name());
        assertEquals("t", atServer.get(1).body());
        assertEquals("bytes", ((SubscriptionHeader) atServer.get(2).header()).name());
        // The bytes body "b" is read as the text "b", because this recorder decodes bodies as
        // UTF-8.
        assertEquals("b", atServer.get(2).body());
        LogHeader log = (LogHeader) atServer.get(3).header();
        assertEquals(LogLevel.WARN, log.level());
        assertEquals("{\"k\":1}", log.metaJson());
        assertEquals("careful", atServer.get(3).body());
    }
}
