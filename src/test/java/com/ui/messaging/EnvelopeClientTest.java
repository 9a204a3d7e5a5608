package com.ui.messaging;

import com.ui.messaging.transport.SyncTransport;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.model.header.MessageType;
import com.ui.protocol.model.header.action.ActionErrorHeader;
import com.ui.super_.factory.MessageFactory;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class EnvelopeClientTest {

    private final EnvelopeMapper mapper = new EnvelopeMapper();

    /**
     * The other end is the same library: it answers action requests, and nothing else.
     */
    private final SyncTransport server = data -> {
        // Reading the body as String works for any request here, because the body is only decoded
        // as UTF-8 text.
        Envelope<String> request = mapper.deserialize(data, String.class);
        // Requests other than action requests get no reply bytes. For a one-way message, that is
        // what the client receives.
        if (request.header().type() != MessageType.RPC_REQUEST) {
            return Optional.empty();
        }
        // The reply reuses the request's id. The client checks this id against the request it
        // sent.
        ActionErrorHeader header = MessageFactory.errorEnvelope(request.header().id(), "fine", 0);
        return Optional.of(mapper.serialize(EnvelopeFactory.ofText(header, "re: " + request.body())));
    };

    @Test
    void sendReturnsTheCheckedReplyOrNullOrThrowsWhenNoReplyCame() {
        EnvelopeClient client = new EnvelopeClient(server, mapper);
        Envelope<String> request = EnvelopeFactory.ofText(MessageFactory.request("ping"), "hi");
        // For an action request, send returns a future. The join gives an envelope whose body is
        // "re: hi", built by the server from the "hi" that was sent.
        Envelope<String> reply = client.send(request, String.class).join();
        assertEquals(request.header().id(), reply.header().id());
        assertEquals("re: hi", reply.body());

        // A subscription message is one-way, so send returns null directly rather than a future.
        assertNull(client.send(EnvelopeFactory.ofText(MessageFactory.subscriptionHeader("n"), "x"), Void.class));

        // This transport never replies. An action request sent through it throws ResponseException
        // synchronously, not through the future.
        EnvelopeClient unanswered = new EnvelopeClient(data -> Optional.empty(), mapper);
        assertThrows(ResponseException.class, () -> unanswered.send(request, String.class));
    }
}
