/*
 * Gson fills one pending request: its uuid, the organisation and the times whose keys end in 1.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pending visit request. Serializable because it travels as the extra "requestVisitData".
 */
public class RequestVisitInfo implements Serializable {

    /**
     * The request's uuid: the {visit_req_uuid} of the detail and delete calls.
     */
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Parsed by Gson as a nested HealthCareOrgData; null when healthcare_org is absent.
     */
    @SerializedName("healthcare_org")
    @Expose
    private HealthCareOrgData healthcareOrg;

    /**
     * Raw server strings from start_time1 and end_time1; nothing here parses or checks their
     * order.
     */
    @SerializedName("start_time1")
    @Expose
    private String startTime1;

    @SerializedName("end_time1")
    @Expose
    private String endTime1;

    public String getCode() {
        return code;
    }

    public HealthCareOrgData getHealthcareOrg() {
        return healthcareOrg;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public String getEndTime1() {
        return endTime1;
    }
}
