/*
 * Ties each message type to the header record it is read back into. HeaderMapper writes name()
 * under the JSON key type and looks it up with valueOf when reading. So renaming a constant
 * changes the wire format, and data carrying an old name fails with IllegalArgumentException.
 */
package com.ui.protocol.model.header;

import com.ui.protocol.model.header.action.ActionErrorHeader;
import com.ui.protocol.model.header.action.ActionRequestHeader;
import com.ui.protocol.model.header.command.CommandRequestHeader;
import com.ui.protocol.model.header.command.CommandResponseHeader;
import com.ui.protocol.model.header.error.ErrorHeader;
import com.ui.protocol.model.header.http.HttpRequestHeader;
import com.ui.protocol.model.header.http.HttpResponseHeader;
import com.ui.protocol.model.header.log.LogHeader;
import com.ui.protocol.model.header.subscription.SubscriptionHeader;

/**
 * Each type names the header class it is read back into.
 */
public enum MessageType {

    HTTP_REQUEST(HttpRequestHeader.class),
    HTTP_RESPONSE(HttpResponseHeader.class),
    RPC_REQUEST(ActionRequestHeader.class),
    /**
     * The action answer is read into ActionErrorHeader, which reports RPC_RESPONSE as its own
     * type.
     */
    RPC_RESPONSE(ActionErrorHeader.class),
    CMD_REQUEST(CommandRequestHeader.class),
    CMD_RESPONSE(CommandResponseHeader.class),
    ERROR(ErrorHeader.class),
    SUBSCRIPTION(SubscriptionHeader.class),
    LOG(LogHeader.class);

    /**
     * Jackson binds the rest of the header JSON to this class once the type key has been removed.
     */
    private final Class<? extends Header> headerClass;

    MessageType(Class<? extends Header> headerClass) {
        this.headerClass = headerClass;
    }

    public Class<? extends Header> headerClass() {
        return headerClass;
    }
}
