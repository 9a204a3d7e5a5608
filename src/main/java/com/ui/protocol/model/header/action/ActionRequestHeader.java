/*
 * Defines the header of an action request, which names the action to run. The body travels
 * separately in the envelope.
 */
package com.ui.protocol.model.header.action;

import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;

/**
 * The id is what the reply's ActionErrorHeader must carry for the sender to match it.
 */
public record ActionRequestHeader(String id, long timestamp, String action) implements Header {

    @Override
    public MessageType type() {
        return MessageType.RPC_REQUEST;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String action;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        /**
         * A builder with no action set produces a null action.
         */
        public ActionRequestHeader build() {
            return new ActionRequestHeader(id, timestamp, action);
        }
    }
}
