/*
 * Gson envelope for the room-connect reply. The success flag, message, polling flag and schedule
 * time sit at the top level, and the room settings are in SRoomConnectData under "data".
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SRoomConnectResp implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * This is a Boolean wrapper, so it is null when omitted.
     */
    @SerializedName("polling")
    @Expose
    private Boolean polling;
    /**
     * This is null when the reply has no "data" object, so check it before reading room settings.
     */
    @SerializedName("data")
    @Expose
    private SRoomConnectData data;
    /**
     * The scheduled time is a raw string, with no parsing here.
     */
    @SerializedName("schedule_time")
    @Expose
    private String scheduleTime;


    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getPolling() {
        return polling;
    }

    public void setPolling(Boolean polling) {
        this.polling = polling;
    }

    public SRoomConnectData getData() {
        return data;
    }

    public void setData(SRoomConnectData data) {
        this.data = data;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }
}
