/*
 * Fans out raw byte envelopes from a transport to subscribers chosen by predicates over each
 * envelope's decoded header. The constructor registers an inner receiver with the transport, so
 * matching can begin as soon as the object is built. Subscribe and unsubscribe edit a concurrent
 * queue that the receiver streams over on every delivery, and each matching consumer gets the same
 * byte array.
 */
package com.ui.super_.dispatch;

import com.ui.super_.transport.Transport;
import com.ui.protocol.HeaderMapper;
import com.ui.protocol.model.header.Header;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class Dispatcher {

    private final HeaderMapper mapper;
    /**
     * A concurrent queue lets subscribe and unsubscribe run while a delivery is iterating, without
     * a ConcurrentModificationException.
     */
    private final Queue<Subscription> subscriptions = new ConcurrentLinkedQueue<>();

    public Dispatcher(Transport transport, HeaderMapper mapper) {
        this.mapper = mapper;
        transport.onReceive(new Receiver());
    }

    public void subscribe(Predicate<Header> headerMatcher, Consumer<byte[]> envelopeConsumer) {
        Subscription subscription = new Subscription(headerMatcher, envelopeConsumer);
        // Duplicates are kept, so a matcher subscribed twice delivers each matching envelope
        // twice.
        subscriptions.add(subscription);
    }

    public void unsubscribe(Predicate<Header> headerMatcher) {
        // Matching uses equals, which for a lambda is usually identity, so callers must pass the
        // very predicate instance they subscribed with.
        subscriptions.removeIf(subscription -> Objects.equals(subscription.headerMatcher, headerMatcher));
    }

    // Routes each incoming envelope to every subscription whose matcher accepts its header.
    private class Receiver implements Consumer<byte[]> {
        @Override
        public void accept(byte[] data) {
            // The header is decoded once per envelope, before any matcher runs.
            Header header = mapper.readHeader(data);
            subscriptions.stream()
                    .filter(subscription -> subscription.headerMatcher.test(header))
                    .forEach(subscription -> subscription.envelopeConsumer.accept(data));
        }
    }

    private static class Subscription {
        private final Predicate<Header> headerMatcher;
        private final Consumer<byte[]> envelopeConsumer;

        public Subscription(Predicate<Header> headerMatcher, Consumer<byte[]> envelopeConsumer) {
            this.headerMatcher = headerMatcher;
            this.envelopeConsumer = envelopeConsumer;
        }
    }
}
