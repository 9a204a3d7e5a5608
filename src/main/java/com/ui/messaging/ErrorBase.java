package com.ui.messaging;

import com.ui.super_.exchange.ServiceException;

/**
 * Unchecked base of the errors a sender reports to its caller.
 */
public class ErrorBase extends RuntimeException {

    public ErrorBase() {
        super();
    }

    protected ErrorBase(String message) {
        super(message);
    }

    /**
     * Wraps the service error that a reply failed validation with.
     */
    public ErrorBase(ServiceException cause) {
        super(cause);
    }
}
