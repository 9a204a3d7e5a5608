/*
 * Defines the header of a named one-way message. The name is what matchers test, and the payload
 * travels as the body.
 */
package com.ui.protocol.model.header.subscription;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * Names a published message, so subscribers can match it.
 */
public record SubscriptionHeader(String id, long timestamp, String name) implements Header {

    @Override
    public MessageType type() {
        // The SUBSCRIPTION type is what lets plain subscribers at the other end receive it.
        return MessageType.SUBSCRIPTION;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String name;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * A name that was never set builds as null, and a matcher that calls name().equals on it
         * would throw.
         */
        public SubscriptionHeader build() {
            return new SubscriptionHeader(id, timestamp, name);
        }
    }
}
