/*
 * Defines the header of a command's reply, carrying the exit code as a long. The command's output
 * travels as the envelope body.
 */
package com.ui.protocol.model.header.command;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The exitCode is a long, so its builder takes a long as well. An int such as 4 widens without a
 * cast.
 */
public record CommandResponseHeader(String id, long timestamp, long exitCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.CMD_RESPONSE;
    }

    public static class Builder extends Header.Builder<Builder> {
        private long exitCode;

        public Builder exitCode(long exitCode) {
            this.exitCode = exitCode;
            return this;
        }

        /**
         * An exit code that was never set builds as 0.
         */
        public CommandResponseHeader build() {
            return new CommandResponseHeader(id, timestamp, exitCode);
        }
    }
}
