package com.ui.protocol.model.header.command;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * Has no fields of its own; the command travels as the body.
 */
public record CommandRequestHeader(String id, long timestamp) implements Header {

    @Override
    public MessageType type() {
        return MessageType.CMD_REQUEST;
    }

    public static class Builder extends Header.Builder<Builder> {

        public CommandRequestHeader build() {
            return new CommandRequestHeader(id, timestamp);
        }
    }
}
