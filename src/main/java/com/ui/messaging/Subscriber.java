package com.ui.messaging;

import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.model.header.Header;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Interface for a pub/sub client capable of subscribing, sending, and waiting for any
 * responses to requests.
 */
public interface Subscriber extends MessageSender {

    /**
     * Subscribes to received messages that are not responses, deserializing their
     * bodies into the given type.
     *
     * @param messageConsumer consumes the received messages
     * @param bodyType type of the body to be deserialized
     */
    <T> void subscribe(
            Consumer<Envelope<T>> messageConsumer,
            Class<T> bodyType);

    <T> void subscribeWithMatcher(
            Predicate<Header> headerMatcher,
            Consumer<Envelope<T>> messageConsumer,
            Class<T> bodyType);

    /**
     * Removes subscriptions registered with this matcher. Pass the same Predicate instance that
     * was subscribed, because lambdas do not compare equal by value.
     */
    void unsubscribe(Predicate<Header> headerMatcher);

}
