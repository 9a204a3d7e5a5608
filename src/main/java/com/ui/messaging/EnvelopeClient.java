package com.ui.messaging;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.model.header.Header;
import com.ui.super_.exchange.ExchangePattern;
import com.ui.messaging.transport.SyncTransport;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * A simple request-response message client that sends request envelopes.
 */
public class EnvelopeClient implements MessageSender {

    private final SyncTransport transport;
    private final EnvelopeMapper mapper;

    /**
     * Creates a new simple request-response client.
     * @param transport any transport object (even a mock)
     */
    public EnvelopeClient(SyncTransport transport, EnvelopeMapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    /**
     * @return a future handle for the server response message
     */
    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);
        // The transport is synchronous and gives back an empty Optional when no reply bytes came
        // back.
        Optional<byte[]> response = transport.send(data);
        Header requestHeader = envelope.header();
        // Parse and validation failures are thrown from here rather than returned as a failed
        // future.
        return response
                .map(parseResponse(requestHeader, responseType, mapper))
                .map(CompletableFuture::completedFuture)
                .orElseGet(() -> {
                    // An empty reply is only an error when the exchange pattern expects a
                    // response.
                    if (ExchangePattern.isRequestType(envelope.header().type())) {
                        throw new ResponseException(requestHeader.id());
                    }
                    // One-way messages give the caller null, not a completed future.
                    return null; // it was one-way
                });
    }

}
