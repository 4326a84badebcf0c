/*
 * Gson fills the check-in answer: a success flag, a message and the checked-in patient.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the waiting-room check-in. Serializable because it travels as the extra
 * "reasonSubmitResp".
 */
public class ReasonSubmitResp implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * This answer uses the key msg, not message.
     */
    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private ReasonSubmitData data;

    /**
     * Boxed: null when success is missing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ReasonSubmitData getData() {
        return data;
    }
}
