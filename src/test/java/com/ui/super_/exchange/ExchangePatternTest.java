/*
 * Checks ExchangePattern's static predicates over every MessageType constant. isValidPair must
 * accept each request type with its matching response type, and reject crossed, reversed and ERROR
 * pairings. The second test builds its expected values from fixed sets of three request and three
 * response types. Any other constant must therefore report false from isRequestType and true from
 * isNotResponseType.
 */
package com.ui.super_.exchange;

import com.ui.protocol.model.header.MessageType;
import org.junit.jupiter.api.Test;

import static com.ui.protocol.model.header.MessageType.*;
import static org.junit.jupiter.api.Assertions.*;

class ExchangePatternTest {

    @Test
    void eachRequestPairsWithItsOwnResponseAndErrorWithNone() {
        assertTrue(ExchangePattern.isValidPair(HTTP_REQUEST, HTTP_RESPONSE));
        assertTrue(ExchangePattern.isValidPair(RPC_REQUEST, RPC_RESPONSE));
        assertTrue(ExchangePattern.isValidPair(CMD_REQUEST, CMD_RESPONSE));
        assertFalse(ExchangePattern.isValidPair(RPC_REQUEST, HTTP_RESPONSE));
        assertFalse(ExchangePattern.isValidPair(RPC_RESPONSE, RPC_REQUEST));
        // Covers every constant, ERROR itself included, as the first member of the pair.
        for (MessageType request : MessageType.values()) {
            assertFalse(ExchangePattern.isValidPair(request, ERROR));
        }
    }

    @Test
    void onlyRequestsExpectAResponseAndOnlyResponsesAreExcluded() {
        for (MessageType type : MessageType.values()) {
            // Any constant outside these three, ERROR included, is expected to be a non-request.
            boolean request = type == HTTP_REQUEST || type == RPC_REQUEST || type == CMD_REQUEST;
            boolean response = type == HTTP_RESPONSE || type == RPC_RESPONSE || type == CMD_RESPONSE;
            assertEquals(request, ExchangePattern.isRequestType(type), type.name());
            assertEquals(!response, ExchangePattern.isNotResponseType(type), type.name());
        }
    }
}
