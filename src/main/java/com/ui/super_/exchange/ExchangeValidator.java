/*
 * Checks that a response header fits the request it answers. An ERROR response becomes an
 * unchecked ErrorDetail, and a type pair not listed in ExchangePattern becomes a checked
 * TypeMismatchException. validate runs the error check first, so an ERROR response never reaches
 * the pair check.
 */
package com.ui.super_.exchange;

import com.ui.messaging.ErrorDetail;
import com.ui.protocol.model.header.Header;
import com.ui.protocol.model.header.MessageType;
import com.ui.protocol.model.header.error.ErrorHeader;

public class ExchangeValidator {

    private final Header requestHeader;
    private final Header responseHeader;

    public ExchangeValidator(Header requestHeader, Header responseHeader) {
        this.requestHeader = requestHeader;
        this.responseHeader = responseHeader;
    }

    public void validate() throws ServiceException {
        throwIfError();
        validateTypes();
    }

    // An error response is rethrown as an unchecked ErrorDetail.
    private void throwIfError() {
        MessageType responseType = responseHeader.type();

        if (responseType == MessageType.ERROR) {
            // The cast expects any header whose type is ERROR to be an ErrorHeader; any other
            // class raises ClassCastException.
            ErrorHeader errorHeader = (ErrorHeader) responseHeader;
            throw new ErrorDetail(errorHeader.errorText(), errorHeader.errorCode());
        }
    }

    private void validateTypes() throws TypeMismatchException {
        MessageType requestType = requestHeader.type();
        MessageType responseType = responseHeader.type();
        if (!ExchangePattern.isValidPair(requestType, responseType)) {
            String id = responseHeader.id();
            // The id in the message comes from the response header.
            String msg = responseType + " is not valid response type for " + requestType + ", id - " + id;
            throw new TypeMismatchException(msg);
        }
    }
}
