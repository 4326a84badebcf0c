/*
 * Gson fills a visit's detail answer: a success flag, a message and the detail data.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the visit detail calls.
 */
public class VisitDetailResp {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Parsed by Gson as a nested VisitDetailData; null when data is absent.
     */
    @SerializedName("data")
    @Expose
    private VisitDetailData data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public VisitDetailData getData() {
        return data;
    }
}
