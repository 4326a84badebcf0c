/*
 * Gson fills one message: whether the signed-in patient sent it, the text, when it was created,
 * and the label of its sender.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message.
 */
public class ChatMsgInfo {

    /**
     * 1 when the signed-in patient sent it.
     */
    @SerializedName("is_self")
    @Expose
    private int isSelf;

    @SerializedName("message_body")
    @Expose
    private String messageBody;

    /**
     * The raw server string; no date parsing happens here.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;

    /**
     * The label shown over another party's message (the sender's name).
     */
    @SerializedName("sender_type")
    @Expose
    private String senderType;

    /**
     * A primitive, so it returns 0 when is_self is missing, and a comparison with 1 then treats
     * the message as another party's.
     */
    public int getIsSelf() {
        return isSelf;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getSenderType() {
        return senderType;
    }
}
