/*
 * Pairs each request message type with the one response type that answers it. The static checks
 * scan all constants and compare with ==, which is exact for enum constants.
 */
package com.ui.super_.exchange;

import com.ui.protocol.model.header.MessageType;

import java.util.Arrays;

public enum ExchangePattern {

    HTTP(MessageType.HTTP_REQUEST, MessageType.HTTP_RESPONSE),
    RPC(MessageType.RPC_REQUEST, MessageType.RPC_RESPONSE),
    CMD(MessageType.CMD_REQUEST, MessageType.CMD_RESPONSE);

    private final MessageType requestType;
    private final MessageType responseType;

    ExchangePattern(MessageType requestType, MessageType responseType) {
        this.requestType = requestType;
        this.responseType = responseType;
    }

    /**
     * True only when both types come from the same constant; HTTP_REQUEST with RPC_RESPONSE gives
     * false.
     */
    public static boolean isValidPair(MessageType requestType, MessageType responseType) {
        return Arrays.stream(values())
                .anyMatch(pair -> pair.requestType == requestType && pair.responseType == responseType);
    }

    /**
     * True for any type not listed as a response, including request types and any type outside
     * these pairs.
     */
    public static boolean isNotResponseType(MessageType type) {
        return Arrays.stream(values())
                .noneMatch(pair -> pair.responseType == type);
    }

    public static boolean isRequestType(MessageType requestType) {
        return Arrays.stream(values())
                .anyMatch(pair -> pair.requestType == requestType);
    }

}
