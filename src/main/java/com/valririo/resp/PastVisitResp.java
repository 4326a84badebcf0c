/*
 * Gson-mapped page of past visits. It holds a success flag and message, the visits as
 * UpComingVisitInfo entries, a "past_visit_request_count" total, the page number and a "show_next"
 * flag. There are only fields and accessors, and nothing here computes paging.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastVisitResp {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The explicit null initializer matches the default, so a missing "data" key leaves null, not
     * an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<UpComingVisitInfo> data = null;
    /**
     * The count and page are Integers, so either one is null when the server omits it.
     */
    @SerializedName("past_visit_request_count")
    @Expose
    private Integer pastVisitRequestCount;
    @SerializedName("page")
    @Expose
    private Integer page;
    /**
     * As a Boolean wrapper, an absent value is null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("show_next")
    @Expose
    private Boolean showNext;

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

    public Integer getPastVisitRequestCount() {
        return pastVisitRequestCount;
    }

    public void setPastVisitRequestCount(Integer pastVisitRequestCount) {
        this.pastVisitRequestCount = pastVisitRequestCount;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Boolean getShowNext() {
        return showNext;
    }

    public void setShowNext(Boolean showNext) {
        this.showNext = showNext;
    }

}
