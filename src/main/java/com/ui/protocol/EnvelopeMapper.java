/*
 * Turns an envelope into bytes and back. serialize writes the header line from HeaderMapper, one
 * newline, then the body in a form picked by the body's runtime type. deserialize splits the data
 * at the first newline, reads the header from the bytes before it and the body from the bytes
 * after it, as the class the caller names. The bytes themselves do not say how the body was
 * written, so a body must be read as a class that fits its form: text comes back as String or as
 * raw byte[], while an object written as JSON needs a class Jackson can bind it to.
 */
package com.ui.protocol;

import com.ui.protocol.envelope.Envelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * After the header line comes the body: text as UTF-8, a byte array as it is, any other object as
 * JSON.
 */
public class EnvelopeMapper extends HeaderMapper {

    /**
     * The header and the newline go first, because deserialize finds the body only by the first
     * newline.
     */
    public byte[] serialize(Envelope<?> envelope) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(writeHeader(envelope.header()));
            out.write('\n');
            out.write(writeBody(envelope.body()));
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bodyType picks how the bytes after the header are read. It does not check the header's
     * type.
     */
    public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType) {
        // The body starts one byte past the newline. For data whose newline is at index 5, the
        // copy runs from 6 to the end. If the newline is the last byte, the body is an empty
        // array.
        byte[] body = Arrays.copyOfRange(data, headerLength(data) + 1, data.length);
        try {
            return new Envelope<>(readHeader(data), readBody(body, bodyType));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Bytes pass through as they are, and text is written as UTF-8. Anything else, including a
     * number or a null body, goes through Jackson, so 5 is written as the text 5.
     */
    private byte[] writeBody(Object body) throws IOException {
        if (body instanceof byte[] bytes) {
            return bytes;
        }
        if (body instanceof String text) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
        return json.writeValueAsBytes(body);
    }

    /**
     * The byte[] and String checks come before JSON, so a String body is read as raw text even
     * when it looks like JSON.
     */
    private <T> T readBody(byte[] body, Class<T> bodyType) throws IOException {
        if (bodyType == byte[].class) {
            return bodyType.cast(body);
        }
        if (bodyType == String.class) {
            return bodyType.cast(new String(body, StandardCharsets.UTF_8));
        }
        // Void.class reads nothing and gives null, whatever bytes follow the header.
        if (bodyType == Void.class) {
            return null;
        }
        return json.readValue(body, bodyType);
    }
}
