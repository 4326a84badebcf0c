/*
 * Gson envelope for visit-request results. It holds a success flag, a message, a list of
 * RequestVisitInfo under "data", and a "refresh_period" value.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestVisitResp implements Serializable{

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Because this starts as null, a missing key gives null rather than an empty list, so check it
     * before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<RequestVisitInfo> data = null;
    /**
     * This is stored as a String and not checked as a number here. Any caller using it as a number
     * must parse it and cope with non-numeric or null text.
     */
    @SerializedName("refresh_period")
    @Expose
    private String refreshPeriod;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RequestVisitInfo> getData() {
        return data;
    }

    public void setData(List<RequestVisitInfo> data) {
        this.data = data;
    }

    public String getRefreshPeriod() {
        return refreshPeriod;
    }

    public void setRefreshPeriod(String refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

}
