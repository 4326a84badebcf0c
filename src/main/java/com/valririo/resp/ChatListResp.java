/*
 * Gson fills this from one chat-list page: a success flag, the server's message, the entries, and
 * whether another page follows.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the chat list.
 */
public class ChatListResp {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<ChatListInfo> data;

    /**
     * True while a further page exists.
     */
    @SerializedName("show_next")
    @Expose
    private Boolean showNext;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<ChatListInfo> getData() {
        return data;
    }

    /**
     * Boxed, so it is null when show_next is missing, and unboxing that null in a condition throws
     * NullPointerException.
     */
    public Boolean getShowNext() {
        return showNext;
    }
}
