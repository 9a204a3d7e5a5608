package com.ui.example;

import com.ui.messaging.SubscribingSender;
import com.ui.protocol.EnvelopeMapper;
import com.ui.super_.dispatch.Dispatcher;
import com.ui.super_.transport.Transport;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * The caller's part: one end of an in-memory pair. What one end sends, the other end's receiver
 * gets at once, on the sender's thread.
 */
public class InMemoryTransport implements Transport {

    private Consumer<byte[]> receiver = data -> { };
    private InMemoryTransport peer;

    /**
     * Two senders joined as a program joins them: each over its own end, mapper and dispatcher.
     */
    public static SubscribingSender[] connectedSenders() {
        InMemoryTransport first = new InMemoryTransport();
        InMemoryTransport second = new InMemoryTransport();
        first.peer = second;
        second.peer = first;
        return new SubscribingSender[] {sender(first), sender(second)};
    }

    private static SubscribingSender sender(Transport transport) {
        EnvelopeMapper mapper = new EnvelopeMapper();
        return new SubscribingSender(transport, mapper, new Dispatcher(transport, mapper));
    }

    @Override
    public void onReceive(Consumer<byte[]> receiver) {
        this.receiver = receiver;
    }

    @Override
    public Optional<byte[]> send(byte[] data) {
        peer.receiver.accept(data);
        return Optional.empty();
    }
}
