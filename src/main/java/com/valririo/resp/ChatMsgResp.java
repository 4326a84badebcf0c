/*
 * Gson fills a conversation's messages, together with the success flag and the server's message.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The messages of one conversation, oldest first.
 */
public class ChatMsgResp {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Gson leaves this null when data is missing, so callers check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<ChatMsgInfo> data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<ChatMsgInfo> getData() {
        return data;
    }
}
