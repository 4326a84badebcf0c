/*
 * Gson fills the answer of the hardware-test token call: a success flag, a message and the room
 * details.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the hardware-test token call.
 */
public class GetTokenForTestHardwareResp {

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * This answer uses the key msg, not message as CommonResp does.
     */
    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private GetTokenForTestHardwareInfo data;

    /**
     * Boxed: null when success is missing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public GetTokenForTestHardwareInfo getData() {
        return data;
    }
}
