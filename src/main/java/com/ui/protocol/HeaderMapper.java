package com.ui.protocol;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * On the wire an envelope starts with its header as one line of JSON, its type included, then a
 * newline.
 */
public class HeaderMapper {

    protected final ObjectMapper json = new ObjectMapper();

    /**
     * Reads the header alone, as the class of its type.
     */
    public Header readHeader(byte[] data) {
        try {
            ObjectNode node = (ObjectNode) json.readTree(data, 0, headerLength(data));
            MessageType type = MessageType.valueOf(node.remove("type").asText());
            return json.treeToValue(node, type.headerClass());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected byte[] writeHeader(Header header) throws IOException {
        ObjectNode node = json.valueToTree(header);
        node.put("type", header.type().name());
        return json.writeValueAsBytes(node);
    }

    /**
     * JSON written in one line escapes every newline in its strings, so the first one ends the
     * header.
     */
    protected static int headerLength(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n') {
                return i;
            }
        }
        throw new IllegalArgumentException("No header line in the envelope data");
    }
}
