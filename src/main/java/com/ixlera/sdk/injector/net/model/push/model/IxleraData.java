package com.ixlera.sdk.injector.net.model.push.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.IxleraPushKeys;
import com.ixlera.sdk.injector.net.model.ContentType;
import com.ixlera.sdk.injector.net.model.MessageType;

import java.io.Serializable;

/**
 * The header every Ixlera push payload carries: who sent it, what it holds and how it is shown.
 */
public abstract class IxleraData implements Serializable {

    @SerializedName(IxleraPushKeys.Names.ISSUER)
    protected String issuer;
    @SerializedName(IxleraPushKeys.Names.CONTENT_TYPE)
    protected String contentType;
    @SerializedName(IxleraPushKeys.Names.MESSAGE_TYPE)
    protected String messageType;

    public String getIssuer() {
        return issuer;
    }

    public ContentType getContentType() {
        return ContentType.getByApiName(contentType);
    }

    public MessageType getMessageType() {
        return MessageType.getByApiName(messageType);
    }
}
