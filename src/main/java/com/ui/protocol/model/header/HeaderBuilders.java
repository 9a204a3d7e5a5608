/*
 * Offers one place to start a builder for each header record. Each method returns a fresh builder,
 * and its inherited id and timestamp setters chain with its own setters, ending in build. No
 * defaults are filled in, so a field not set before build stays null or zero in the record.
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
 * Static builder factories only; the private constructor keeps it from being instantiated.
 */
public class HeaderBuilders {

    /**
     * The class has only static methods, so the constructor is private.
     */
    private HeaderBuilders() {
    }

    public static ActionRequestHeader.Builder actionRequestBuilder() {
        return new ActionRequestHeader.Builder();
    }

    /**
     * The answer to an action request is built as an ActionErrorHeader. An errorCode of 0 with
     * empty text is how the example and tests answer plainly.
     */
    public static ActionErrorHeader.Builder actionErrorBuilder() {
        return new ActionErrorHeader.Builder();
    }

    public static HttpRequestHeader.Builder httpRequestBuilder() {
        return new HttpRequestHeader.Builder();
    }

    public static HttpResponseHeader.Builder httpResponseBuilder() {
        return new HttpResponseHeader.Builder();
    }

    /**
     * The command request has no setters of its own beyond id and timestamp.
     */
    public static CommandRequestHeader.Builder commandRequestBuilder() {
        return new CommandRequestHeader.Builder();
    }

    public static CommandResponseHeader.Builder commandResponseBuilder() {
        return new CommandResponseHeader.Builder();
    }

    /**
     * This is the general error header, whose code is an ErrorCode constant. The action answer's
     * errorCode is an int.
     */
    public static ErrorHeader.Builder errorBuilder() {
        return new ErrorHeader.Builder();
    }

    /**
     * A subscription header carries only a name, and subscribers can match on it.
     */
    public static SubscriptionHeader.Builder subscriptionBuilder() {
        return new SubscriptionHeader.Builder();
    }

    public static LogHeader.Builder logBuilder() {
        return new LogHeader.Builder();
    }
}
