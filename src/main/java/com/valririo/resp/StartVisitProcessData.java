/*
 * Carries one JSON response body that Gson binds to fields by their @SerializedName keys, with
 * plain getters and setters and no checks or derived values. Text and URLs stay Strings, and flags
 * are Boolean wrappers that are null when their key is absent. The card record is nested as its
 * own type and deserialized recursively, and no field depends on another or on call order.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes objects serialized before the change unreadable, and the annotation
 * only silences the compiler warning.
 */
@SuppressWarnings("serial")
public class StartVisitProcessData implements Serializable {

    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("show_consent_form")
    @Expose
    private Boolean showConsentForm;
    @SerializedName("show_emrgcy_form")
    @Expose
    private Boolean showEmrgcyForm;
    @SerializedName("consent_form_url")
    @Expose
    private String consentFormUrl;
    @SerializedName("emergency_disclaimer_url")
    @Expose
    private String emergencyDisclaimerUrl;
    @SerializedName("schedule_visit_msg")
    @Expose
    private String scheduleVisitMsg;
    @SerializedName("schedule_visit_price")
    @Expose
    private String scheduleVisitPrice;
    @SerializedName("show_cc_form")
    @Expose
    private Boolean showCcForm;
    /**
     * Gson runs the implicit no-arg constructor, so when the key is absent this stays 0 rather
     * than null; an explicit JSON null still overwrites it with null, so unboxing can fail.
     */
    @SerializedName("enable_log")
    @Expose
    private Integer enableLog = 0;

    @SerializedName("patient_card")
    @Expose
    private Boolean patientCard;
    
    @SerializedName("card")
    @Expose
    private StartVisitProcessCardData card;

    /**
     * Null when the key was absent, so if (getPatientCard()) throws NullPointerException on
     * auto-unboxing; Boolean.TRUE.equals(getPatientCard()) avoids that.
     */
    public Boolean getPatientCard() {
        return patientCard;
    }

    public void setPatientCard(Boolean patientCard) {
        this.patientCard = patientCard;
    }

    public StartVisitProcessCardData getCard() {
        return card;
    }

    public void setCard(StartVisitProcessCardData card) {
        this.card = card;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Boolean getShowConsentForm() {
        return showConsentForm;
    }

    public void setShowConsentForm(Boolean showConsentForm) {
        this.showConsentForm = showConsentForm;
    }

    public Boolean getShowEmrgcyForm() {
        return showEmrgcyForm;
    }

    public void setShowEmrgcyForm(Boolean showEmrgcyForm) {
        this.showEmrgcyForm = showEmrgcyForm;
    }

    public String getConsentFormUrl() {
        return consentFormUrl;
    }

    public void setConsentFormUrl(String consentFormUrl) {
        this.consentFormUrl = consentFormUrl;
    }

    public String getEmergencyDisclaimerUrl() {
        return emergencyDisclaimerUrl;
    }

    public void setEmergencyDisclaimerUrl(String emergencyDisclaimerUrl) {
        this.emergencyDisclaimerUrl = emergencyDisclaimerUrl;
    }

    public String getScheduleVisitMsg() {
        return scheduleVisitMsg;
    }

    public void setScheduleVisitMsg(String scheduleVisitMsg) {
        this.scheduleVisitMsg = scheduleVisitMsg;
    }

    public String getScheduleVisitPrice() {
        return scheduleVisitPrice;
    }

    public void setScheduleVisitPrice(String scheduleVisitPrice) {
        this.scheduleVisitPrice = scheduleVisitPrice;
    }

    public Boolean getShowCcForm() {
        return showCcForm;
    }

    public void setShowCcForm(Boolean showCcForm) {
        this.showCcForm = showCcForm;
    }

    public Integer getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(Integer enableLog) {
        this.enableLog = enableLog;
    }
}
