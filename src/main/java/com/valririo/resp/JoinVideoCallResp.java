/*
 * Gson-mapped reply to a join-video-call request. It carries a success flag and message, polling
 * hints, a video end time, provider and group-call markers, a scheduled time, and the call details
 * under "data". The class is plain data with no checks, and it does not implement Serializable.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinVideoCallResp {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("polling")
    @Expose
    private Boolean polling;
    /**
     * This value is kept as text, unlike the Long "video_end_seconds", so any numeric use must
     * parse it and handle non-numeric or null values.
     */
    @SerializedName("polling_frequency")
    @Expose
    private String pollingFrequency;
    /**
     * A Long allows values past the int range, and it stays null when the key is absent.
     */
    @SerializedName("video_end_seconds")
    @Expose
    private Long videoEndSeconds;
    @SerializedName("is_provider")
    @Expose
    private Boolean isProvider;
    /**
     * The initializer gives 0 when the key is missing, because Gson runs the no-argument
     * constructor before filling fields. An explicit JSON null still overwrites it with null.
     */
    @SerializedName("is_group_call")
    @Expose
    private Integer isGroupCall = 0 ;
    @SerializedName("data")
    @Expose
    private JoinVideoCallInfo data;
    @SerializedName("schedule_time")
    @Expose
    private String scheduleTime;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getPolling() {
        return polling;
    }

    public void setPolling(Boolean polling) {
        this.polling = polling;
    }

    public Long getVideoEndSeconds() {
        return videoEndSeconds;
    }

    public void setVideoEndSeconds(Long videoEndSeconds) {
        this.videoEndSeconds = videoEndSeconds;
    }

    public Boolean getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(Boolean isProvider) {
        this.isProvider = isProvider;
    }

    public JoinVideoCallInfo getData() {
        return data;
    }

    public void setData(JoinVideoCallInfo data) {
        this.data = data;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getPollingFrequency() {
        return pollingFrequency;
    }

    public void setPollingFrequency(String pollingFrequency) {
        this.pollingFrequency = pollingFrequency;
    }

    public Integer getIsGroupCall() {
        return isGroupCall;
    }

    public void setIsGroupCall(Integer isGroupCall) {
        this.isGroupCall = isGroupCall;
    }
}
