/*
 * Gson fills the answer of a visit's start_visit_process_url: a success flag, a message, a polling
 * flag and the visit data.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of a visit's start_visit_process_url. Serializable because it travels as the extra
 * "startVisitProcessResp".
 */
public class StartVisitProcessResp implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * This answer uses the key msg, not message.
     */
    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Boxed, so it is null when polling is missing, and unboxing that null in a condition throws
     * NullPointerException.
     */
    @SerializedName("polling")
    @Expose
    private Boolean polling;

    @SerializedName("data")
    @Expose
    private StartVisitProcessData data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getPolling() {
        return polling;
    }

    /**
     * Parsed by Gson as a nested StartVisitProcessData; null when data is absent.
     */
    public StartVisitProcessData getData() {
        return data;
    }
}
