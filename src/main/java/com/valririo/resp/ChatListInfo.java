/*
 * Gson-mapped model of one chat-list entry. It holds the message body and creation time, the
 * pt_read and msgs_enabled integers, a record type and uuid, and nested provider, patient, user,
 * appointment and visit-request objects. There are plain getters and setters only, and the code
 * keeps no rule tying these fields together, so any of them is null when the JSON omits its key.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes each nested object it references, so those types
 * must be serializable as well or writing fails with NotSerializableException.
 */
public class ChatListInfo implements Serializable {
    @SerializedName("message_body")
    @Expose
    private String messageBody;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    /**
     * This is a wrapper Integer rather than int, so a missing "pt_read" key leaves null, and
     * unboxing it into an int without a check throws NullPointerException.
     */
    @SerializedName("pt_read")
    @Expose
    private Integer ptRead;
    @SerializedName("appointment")
    @Expose
    private ChatAppointmentData appointment;
    @SerializedName("record_type")
    @Expose
    private String recordType;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * Gson expects a JSON number here, and a true/false value fails to parse. Like "pt_read", it
     * stays null when the key is absent.
     */
    @SerializedName("msgs_enabled")
    @Expose
    private Integer msgsEnabled;
    @SerializedName("provider")
    @Expose
    private ChatProviderData provider;
    @SerializedName("visit_request")
    @Expose
    private ChatVisitRequestInfo visitRequest;
    @SerializedName("patient")
    @Expose
    private ChatPatientData patient;
    /**
     * The "user" object maps to UserData, a separate type from the "patient" entry, so both can be
     * present in one entry.
     */
    @SerializedName("user")
    @Expose
    private UserData user;

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public Integer getPtRead() {
        return ptRead;
    }

    public void setPtRead(Integer ptRead) {
        this.ptRead = ptRead;
    }

    public ChatAppointmentData getAppointment() {
        return appointment;
    }

    public void setAppointment(ChatAppointmentData appointment) {
        this.appointment = appointment;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMsgsEnabled() {
        return msgsEnabled;
    }

    public void setMsgsEnabled(Integer msgsEnabled) {
        this.msgsEnabled = msgsEnabled;
    }

    public ChatProviderData getProvider() {
        return provider;
    }

    public void setProvider(ChatProviderData provider) {
        this.provider = provider;
    }

    public ChatVisitRequestInfo getVisitRequest() {
        return visitRequest;
    }

    public void setVisitRequest(ChatVisitRequestInfo visitRequest) {
        this.visitRequest = visitRequest;
    }

    public ChatPatientData getPatient() {
        return patient;
    }

    public void setPatient(ChatPatientData patient) {
        this.patient = patient;
    }


    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }
}
