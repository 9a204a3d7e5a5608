package com.ui.messaging.transport;

import com.ui.super_.transport.Connection;

/**
 * A connection whose send gives back the reply bytes, empty when none came.
 */
public interface SyncTransport extends Connection {
}
