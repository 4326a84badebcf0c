/*
 * Describes one entry that Gson fills field by field from snake_case JSON keys, with nested
 * objects for patient, doctor and organization. Times and fees arrive as raw strings and are
 * stored unparsed, so any date or amount handling happens in callers. Nothing here validates or
 * links fields, and getters return whatever Gson set, including null for absent keys.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the fields, so any field change
 * makes earlier serialized forms unreadable.
 */
@SuppressWarnings("serial")
public class UpComingVisitInfo implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("started_on")
    @Expose
    private String startedOn;
    @SerializedName("ended_on")
    @Expose
    private String endedOn;
    @SerializedName("visit_on")
    @Expose
    private String visitOn;
    /**
     * Fee values are Strings, so arithmetic needs parsing first, e.g. new BigDecimal("25.00"); a
     * blank or non-numeric value throws NumberFormatException there.
     */
    @SerializedName("v2md_fee")
    @Expose
    private String v2mdFee;
    @SerializedName("provider_fee")
    @Expose
    private String providerFee;
    @SerializedName("v2md_fee_payer")
    @Expose
    private String v2mdFeePayer;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string becomes String, a
     * number Double, an object a LinkedTreeMap, and null stays null; check with instanceof before
     * casting.
     */
    @SerializedName("provider_fee_payer")
    @Expose
    private Object providerFeePayer;
    @SerializedName("patient")
    @Expose
    private UpComingPatient patient;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fee")
    @Expose
    private String fee;

    /**
     * No initializer, so an absent key leaves null, unlike the group-call flag below.
     */
    @SerializedName("is_restart")
    @Expose
    private Boolean isRestart;
    @SerializedName("doctor")
    @Expose
    private UpComingDoctor doctor;
    @SerializedName("healthcare_org")
    @Expose
    private HealthCareOrgData healthcareOrg;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("start_visit_process_url")
    @Expose
    private String startVisitProcessUrl;

    /**
     * The constructor sets false, so a missing key gives false instead of null; only an explicit
     * JSON null makes the getter return null.
     */
    @SerializedName("is_group_call")
    @Expose
    private Boolean isGroupCall = false;

    public String getVisitOn() {
        return visitOn;
    }

    public void setVisitOn(String visitOn) {
        this.visitOn = visitOn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public void setStartedOn(String startedOn) {
        this.startedOn = startedOn;
    }

    public String getEndedOn() {
        return endedOn;
    }

    public void setEndedOn(String endedOn) {
        this.endedOn = endedOn;
    }

    public String getV2mdFee() {
        return v2mdFee;
    }

    public void setV2mdFee(String v2mdFee) {
        this.v2mdFee = v2mdFee;
    }

    public String getProviderFee() {
        return providerFee;
    }

    public void setProviderFee(String providerFee) {
        this.providerFee = providerFee;
    }

    public String getV2mdFeePayer() {
        return v2mdFeePayer;
    }

    public void setV2mdFeePayer(String v2mdFeePayer) {
        this.v2mdFeePayer = v2mdFeePayer;
    }

    public Object getProviderFeePayer() {
        return providerFeePayer;
    }

    public void setProviderFeePayer(Object providerFeePayer) {
        this.providerFeePayer = providerFeePayer;
    }

    public UpComingPatient getPatient() {
        return patient;
    }

    public void setPatient(UpComingPatient patient) {
        this.patient = patient;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public Boolean getIsRestart() {
        return isRestart;
    }

    public void setIsRestart(Boolean isRestart) {
        this.isRestart = isRestart;
    }

    public UpComingDoctor getDoctor() {
        return doctor;
    }

    public void setDoctor(UpComingDoctor doctor) {
        this.doctor = doctor;
    }

    public HealthCareOrgData getHealthcareOrg() {
        return healthcareOrg;
    }

    public void setHealthcareOrg(HealthCareOrgData healthcareOrg) {
        this.healthcareOrg = healthcareOrg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartVisitProcessUrl() {
        return startVisitProcessUrl;
    }

    public void setStartVisitProcessUrl(String startVisitProcessUrl) {
        this.startVisitProcessUrl = startVisitProcessUrl;
    }

    public Boolean getIsGroupCall() {
        return isGroupCall;
    }

    public void setIsGroupCall(Boolean isGroupCall) {
        this.isGroupCall = isGroupCall;
    }
}
