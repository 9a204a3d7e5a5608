package com.ui.messaging;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.model.header.Header;
import com.ui.super_.dispatch.Dispatcher;
import com.ui.super_.exchange.ExchangePattern;
import com.ui.super_.transport.Transport;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * An observer client sends messages to the server and allows subscribing to messages
 * that do not match their outgoing request.
 */
public class SubscribingSender implements Subscriber {

    private final Transport transport;
    private final EnvelopeMapper mapper;
    private final Dispatcher dispatcher;

    /**
     * Creates a new simple publishing and request-response client.
     * @param transport any transport object (even a mock)
     */
    public SubscribingSender(
            Transport transport,
            EnvelopeMapper mapper,
            Dispatcher dispatcher) {

        this.transport = transport;
        this.mapper = mapper;
        this.dispatcher = dispatcher;
    }

    /**
     * @return a future handle for the server response message (for request messages)--
     * or null if it's all one-way.
     */
    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType) {

        // Attempt to send the message
        byte[] data = mapper.serialize(envelope);
        Header header = envelope.header();
        // The response subscription is registered before the bytes go out, so a fast reply cannot
        // arrive before anyone is listening for it.
        CompletableFuture<Envelope<O>> future = ExchangePattern.isRequestType(header.type())
                ? this.sendAwaitingResponse(header, responseType)
                : null;
        // The transport's return value is not used. Replies only arrive through the dispatcher.
        transport.send(data);
        return future;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        // By default responses are excluded, so plain subscribers never take replies meant for
        // pending requests.
        subscribeWithMatcher(notResponseMatcher(), envelopeConsumer, bodyType);
    }

    @Override
    public <T> void subscribeWithMatcher(
            Predicate<Header> headerMatcher,
            Consumer<Envelope<T>> envelopeConsumer,
            Class<T> bodyType) {

        this.dispatcher.subscribe(
                headerMatcher,
                (data) -> {
                    // Deserialization happens on every delivery, inside the dispatcher's callback.
                    Envelope<T> envelope = mapper.deserialize(data, bodyType);
                    envelopeConsumer.accept(envelope);
                });
    }

    @Override
    public void unsubscribe(Predicate<Header> headerMatcher) {
        // Lambdas have no value equality, so pass the same Predicate instance that was subscribed.
        this.dispatcher.unsubscribe(headerMatcher);
    }

    //
    // Helper methods
    //

    private <O> CompletableFuture<Envelope<O>> sendAwaitingResponse(
            Header requestHeader,
            Class<O> bodyType) {

        CompletableFuture<byte[]> responseFuture = new CompletableFuture<>();
        String requestId = requestHeader.id();
        // Matches any incoming header with the request's id, whatever its type.
        Predicate<Header> headerIdMatcher = (responseHeader) ->
                requestId.equals(responseHeader.id());
        // complete returns false once done, so later matches with the same id are dropped.
        this.dispatcher.subscribe(headerIdMatcher, responseFuture::complete);
        return responseFuture
                .thenApply(parseResponse(requestHeader, bodyType, this.mapper))
                .whenComplete((response, throwable) -> this.dispatcher.unsubscribe(headerIdMatcher));
    }

    private Predicate<Header> notResponseMatcher() {
        return (header) -> ExchangePattern.isNotResponseType(header.type());
    }

}
