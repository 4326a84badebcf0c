/*
 * Gson-mapped settings returned inside SRoomConnectResp when connecting to a room. They cover
 * consent and emergency-disclaimer links with flags for showing those forms, a "show_cc_form"
 * flag, organisation and room names, a caption, cost and price text, a video link and a logging
 * switch. The fields are plain values, and no check or conversion happens in this class.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SRoomConnectData implements Serializable {
    /**
     * The form links are kept as strings and are not validated as URLs.
     */
    @SerializedName("consent_form_url")
    @Expose
    private String consentFormUrl;
    @SerializedName("emergency_disclaimer_url")
    @Expose
    private String emergencyDisclaimerUrl;
    @SerializedName("org_name")
    @Expose
    private String orgName;
    @SerializedName("room_name")
    @Expose
    private String roomName;
    /**
     * The waiting room cost and the schedule visit price are both text, so nothing here parses,
     * rounds or checks them as numbers.
     */
    @SerializedName("waiting_room_cost")
    @Expose
    private String waitingRoomCost;

    /**
     * These are Boolean wrappers, so an omitted flag is null, not false, and callers must check
     * for null before unboxing.
     */
    @SerializedName("show_consent_form")
    @Expose
    private Boolean showConsentForm;


    /**
     * The JSON key is spelled "show_emrgcy_form", and the annotation must keep that spelling even
     * if the field is renamed.
     */
    @SerializedName("show_emrgcy_form")
    @Expose
    private Boolean showEmrgcyForm;
    @SerializedName("room_caption")
    @Expose
    private String roomCaption;
    @SerializedName("show_cc_form")
    @Expose
    private Boolean showCcForm;
    @SerializedName("schedule_visit_price")
    @Expose
    private String scheduleVisitPrice;
    /**
     * This is another link kept as plain text, and it is independent of the consent and disclaimer
     * URLs above.
     */
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    /**
     * This Integer defaults to 0 because the initializer runs in the no-argument constructor Gson
     * uses, so a missing key leaves 0. An explicit JSON null still sets null.
     */
    @SerializedName("enable_log")
    @Expose
    private Integer enableLog =0 ;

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

    public String getRoomCaption() {
        return roomCaption;
    }

    public void setRoomCaption(String roomCaption) {
        this.roomCaption = roomCaption;
    }

    public Boolean getShowCcForm() {
        return showCcForm;
    }

    public void setShowCcForm(Boolean showCcForm) {
        this.showCcForm = showCcForm;
    }
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getWaitingRoomCost() {
        return waitingRoomCost;
    }

    public void setWaitingRoomCost(String waitingRoomCost) {
        this.waitingRoomCost = waitingRoomCost;
    }

    public String getScheduleVisitPrice() {
        return scheduleVisitPrice;
    }

    public void setScheduleVisitPrice(String scheduleVisitPrice) {
        this.scheduleVisitPrice = scheduleVisitPrice;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(Integer enableLog) {
        this.enableLog = enableLog;
    }

}
