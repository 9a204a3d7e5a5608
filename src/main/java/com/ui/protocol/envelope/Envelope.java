package com.ui.protocol.envelope;

import com.ui.protocol.model.header.Header;

/**
 * A header paired with its body.
 */
public record Envelope<T>(Header header, T body) {
}
