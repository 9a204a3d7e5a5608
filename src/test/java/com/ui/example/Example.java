/*
 * Runs a client and a server over the in-memory pair and prints the result of each exchange: an
 * action request, an HTTP-style request, a remote command, a named one-way message, and an action
 * request the server answers with the wrong kind of reply. InMemoryTransport hands bytes straight
 * to the peer's receiver on the sending thread, so the server's subscriber runs inside the
 * client's call. That is why the printed lines follow the order of the calls.
 */
package com.ui.example;

import com.ui.messaging.SubscribingSender;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.action.ActionErrorHeader;
import com.ui.protocol.model.header.action.ActionRequestHeader;
import com.ui.protocol.model.header.command.CommandRequestHeader;
import com.ui.protocol.model.header.command.CommandResponseHeader;
import com.ui.protocol.model.header.error.ErrorHeader;
import com.ui.protocol.model.header.http.HttpMethod;
import com.ui.protocol.model.header.http.HttpRequestHeader;
import com.ui.protocol.model.header.http.HttpResponseHeader;
import com.ui.protocol.model.header.subscription.SubscriptionHeader;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletionException;

/**
 * Plays both ends of a connection over the in-memory pair: a client asks, a server answers.
 */
public class Example {

    public static void main(String[] args) {
        // Index 0 and index 1 are the two ends of one pair. Each has its own mapper and
        // dispatcher.
        SubscribingSender[] ends = InMemoryTransport.connectedSenders();
        SubscribingSender client = ends[0];
        SubscribingSender server = ends[1];
        // One plain subscriber, reading every body as text, handles all traffic at the server and
        // decides by header class.
        server.subscribe((Envelope<String> message) -> answer(server, message), String.class);

        // The call returns a future, and join gives the ActionErrorHeader reply. Its body is
        // "greet, Ada", with code 0.
        Envelope<String> action = client.requestWithText("greet", "Ada", String.class).join();
        ActionErrorHeader actionHeader = (ActionErrorHeader) action.header();
        System.out.println("action answered: code " + actionHeader.errorCode() + ", " + action.body());

        // GET with an empty body prints status 200 and "GET /status is up".
        Envelope<String> page = client.requestPathWithText(HttpMethod.GET, "/status", "", String.class).join();
        System.out.println("http answered: status " + ((HttpResponseHeader) page.header()).statusCode()
                + ", " + page.body());

        // The reply body comes back as raw bytes. With the handler below it reads "ran uptime",
        // with exit code 0.
        Envelope<byte[]> command = client.executeCommand("uptime").join();
        System.out.println("command answered: exit code " + ((CommandResponseHeader) command.header()).exitCode()
                + ", output " + new String(command.body(), StandardCharsets.UTF_8));

        // This message is one-way, so nothing is joined. The server's handler prints it before the
        // call returns.
        client.sendNamedText("news", "hello all");

        // The server answers this action with a status reply. SubscribingSenderTest shows that the
        // future then fails with an ErrorBase and the server is sent an ErrorHeader, which the
        // handler's last branch prints.
        try {
            client.requestWithText("misroute", "", String.class).join();
        } catch (CompletionException e) {
            // The join wraps the failure in CompletionException, so the sender's own error is the
            // cause.
            System.out.println("client caller got: " + e.getCause().getClass().getSimpleName());
        }
    }

    /**
     * The handler answers by the request's id so the client can match the reply, and it replies
     * through the server end it was given.
     */
    private static void answer(SubscribingSender server, Envelope<String> message) {
        Header header = message.header();
        // The "misroute" check comes before the general action case. Otherwise every action,
        // including this one, would get a normal answer.
        if (header instanceof ActionRequestHeader request && request.action().equals("misroute")) {
            server.sendStatusWithText(request.id(), 200, "a status where an action answer belongs");
        } else if (header instanceof ActionRequestHeader request) {
            // The empty text and code 0 make up the normal action answer. The body joins the
            // action name and the request body.
            server.sendErrorWithText(request.id(), "", 0, request.action() + ", " + message.body());
        } else if (header instanceof HttpRequestHeader request) {
            server.sendStatusWithText(request.id(), 200, request.method() + " " + request.path() + " is up");
        } else if (header instanceof CommandRequestHeader request) {
            server.sendExitCode(request.id(), 0, ("ran " + message.body()).getBytes(StandardCharsets.UTF_8));
        } else if (header instanceof SubscriptionHeader named) {
            // A named message needs no answer, so it is only printed.
            System.out.println("subscriber got '" + named.name() + "': " + message.body());
        } else if (header instanceof ErrorHeader error) {
            // This branch is reached when the client refuses the misrouted status reply and
            // reports it back.
            System.out.println("server was told: " + error.errorCode() + ", " + error.errorText());
        }
    }
}
