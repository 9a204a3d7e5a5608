/*
 * Connection that hands each received envelope, as raw bytes, to a registered consumer.
 */
package com.ui.super_.transport;

import java.util.function.Consumer;

public interface Transport extends Connection {

    void onReceive(Consumer<byte[]> receiver);

}
