package com.ui.super_.transport;

import java.util.Optional;

public interface Connection {

    /**
     * @return the reply bytes, or empty when none came
     */
    Optional<byte[]> send(byte[] data);

}
