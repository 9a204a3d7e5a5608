package com.ui.protocol.envelope.header;

import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.model.header.Header;

/**
 * Static helpers only; the private constructor keeps it from being instantiated. How the body goes
 * on the wire is the mapper's choice, by the body's type.
 */
public class EnvelopeFactory {

    private EnvelopeFactory() {
    }

    public static Envelope<String> ofText(Header header, String body) {
        return new Envelope<>(header, body);
    }

    public static Envelope<byte[]> ofBytes(Header header, byte[] body) {
        return new Envelope<>(header, body);
    }

    public static <T> Envelope<T> ofObject(Header header, T body) {
        return new Envelope<>(header, body);
    }
}
