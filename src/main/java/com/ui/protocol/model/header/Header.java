package com.ui.protocol.model.header;

/**
 * What every envelope header carries. The type decides the header's class on the wire.
 */
public interface Header {

    String id();

    long timestamp();

    MessageType type();

    /**
     * Holds the common fields; each header's own builder extends it, so id and timestamp return
     * that builder and its own setters can be chained after them.
     */
    abstract class Builder<B extends Builder<B>> {
        protected String id;
        protected long timestamp;

        public B id(String id) {
            this.id = id;
            return self();
        }

        public B timestamp(long timestamp) {
            this.timestamp = timestamp;
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }
}
