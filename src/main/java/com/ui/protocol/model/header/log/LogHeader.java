/*
 * Defines the header of a log message, carrying a level and a metadata string. The log text itself
 * travels as the envelope body.
 */
package com.ui.protocol.model.header.log;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The metaJson field is held as a string, so it is written as a JSON string value rather than as a
 * nested object.
 */
public record LogHeader(String id, long timestamp, LogLevel level, String metaJson) implements Header {

    @Override
    public MessageType type() {
        return MessageType.LOG;
    }

    public static class Builder extends Header.Builder<Builder> {
        private LogLevel level;
        private String metaJson;

        public Builder level(LogLevel level) {
            this.level = level;
            return this;
        }

        public Builder metaJson(String metaJson) {
            this.metaJson = metaJson;
            return this;
        }

        /**
         * A level or metaJson that was never set builds as null.
         */
        public LogHeader build() {
            return new LogHeader(id, timestamp, level, metaJson);
        }
    }
}
