/*
 * Round-trips envelopes through one EnvelopeMapper, checking that text, byte and object bodies
 * each come back equal along with the same header. A second test checks that readHeader alone
 * returns an error header typed as ErrorHeader. Each test builds its headers with MessageFactory
 * or ServiceException and its envelopes with EnvelopeFactory before serializing them.
 */
package com.ui.protocol;

import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.error.ErrorCode;
import com.ui.protocol.model.header.error.ErrorHeader;
import com.ui.protocol.model.header.http.HttpMethod;
import com.ui.super_.exchange.ServiceException;
import com.ui.super_.factory.MessageFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EnvelopeMapperTest {

    /**
     * Record body type, so equality after the round trip is judged by its components.
     */
    record Item(String name, int count) {
    }

    private final EnvelopeMapper mapper = new EnvelopeMapper();

    @Test
    void eachBodyKindComesBackWithItsTypedHeader() {
        // The path holds a newline, so the header must survive an embedded line break.
        Header textHeader = MessageFactory.httpRequest(HttpMethod.POST, "/a\nb");
        Envelope<String> text = mapper.deserialize(
                mapper.serialize(EnvelopeFactory.ofText(textHeader, "zwei\nZeilen ü")), String.class);
        assertEquals(textHeader, text.header());
        assertEquals("zwei\nZeilen ü", text.body());

        // The body holds a zero byte, a newline and 0xff, which is not valid UTF-8 on its own, so
        // these bytes must come back unchanged.
        byte[] raw = {0, '\n', (byte) 0xff, 'x'};
        Header bytesHeader = MessageFactory.cmdResponse("id-1", 3L);
        Envelope<byte[]> bytes = mapper.deserialize(
                mapper.serialize(EnvelopeFactory.ofBytes(bytesHeader, raw)), byte[].class);
        assertEquals(bytesHeader, bytes.header());
        assertArrayEquals(raw, bytes.body());

        Header objectHeader = MessageFactory.subscriptionHeader("items");
        Envelope<Item> object = mapper.deserialize(
                mapper.serialize(EnvelopeFactory.ofObject(objectHeader, new Item("bolt", 7))), Item.class);
        assertEquals(objectHeader, object.header());
        assertEquals(new Item("bolt", 7), object.body());

        // Asking for Void.class gives a null body even though the envelope held text.
        assertNull(mapper.deserialize(mapper.serialize(EnvelopeFactory.ofText(objectHeader, "x")), Void.class).body());
    }

    @Test
    void anErrorHeaderIsReadAloneAsErrorHeader() {
        ErrorHeader error = new ServiceException("bad", ErrorCode.INVALID_RESPONSE_TYPE).toEnvelope("id-2");
        // The text body is empty here, since only the header is read back.
        Header read = mapper.readHeader(mapper.serialize(EnvelopeFactory.ofText(error, "")));
        assertEquals(error, assertInstanceOf(ErrorHeader.class, read));
    }
}
