/*
 * Wraps a list response in which Gson fills a success flag, a message, a refresh period and the
 * list of entries from the top-level JSON keys.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class UpComingVisitResp implements Serializable{

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as the raw JSON string; a caller needing a number must parse it.
     */
    @SerializedName("refresh_period")
    @Expose
    private String refreshPeriod;
    /**
     * Initializing to null equals the default, so an absent "data" key yields null, not an empty
     * list; null-check getData() before looping.
     */
    @SerializedName("data")
    @Expose
    private List<UpComingVisitInfo> data = null;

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

    public List<UpComingVisitInfo> getData() {
        return data;
    }

    public void setData(List<UpComingVisitInfo> data) {
        this.data = data;
    }

    public String getRefreshPeriod() {
        return refreshPeriod;
    }

    public void setRefreshPeriod(String refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }
}
