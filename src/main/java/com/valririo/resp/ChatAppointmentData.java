/*
 * Gson-mapped holder for the appointment object nested in a chat entry. It keeps the "visit_on"
 * value and its "uuid" as raw strings, and nothing here parses or checks them.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatAppointmentData implements Serializable {
    @SerializedName("visit_on")
    @Expose
    private String visitOn;
    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getVisitOn() {
        return visitOn;
    }

    public void setVisitOn(String visitOn) {
        this.visitOn = visitOn;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
