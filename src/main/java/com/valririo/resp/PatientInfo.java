/*
 * Gson-mapped visit record. It holds the visit time, type, status and key, the provider and
 * attendee codes, the video link, start and restart flags, and the patient's name, birth date,
 * phone, email, picture and is_pt_logged flag. Values are kept as received, with dates and codes
 * as strings. Gson binds by field, so getters and setters can be renamed without changing the
 * JSON, but the @SerializedName keys must keep matching it.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatientInfo implements Serializable{
    /**
     * This is held as a String, and no date parsing or format check happens here.
     */
    @SerializedName("visit_on")
    @Expose
    private String visitOn;
    @SerializedName("key")
    @Expose
    private String key;
    /**
     * The provider and attendee codes are separate strings, so one can be set while the other is
     * null.
     */
    @SerializedName("provider_code")
    @Expose
    private String providerCode;
    @SerializedName("attendees_code")
    @Expose
    private String attendeesCode;
    @SerializedName("visit_type")
    @Expose
    private String visitType;
    /**
     * Only the link text is stored, and it is not validated as a URL.
     */
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is typed as String, whereas GetDoctorInfo keeps its extra value as Object, so a JSON
     * object under this key fails to parse here.
     */
    @SerializedName("additional_info")
    @Expose
    private String additionalInfo;
    @SerializedName("patient_picture")
    @Expose
    private String patientPicture;
    /**
     * The can_start_video and is_restart wrappers stay null when omitted, so a test like if
     * (getCanStartVideo()) throws NullPointerException unless the value is checked first.
     */
    @SerializedName("can_start_video")
    @Expose
    private Boolean canStartVideo;
    @SerializedName("is_restart")
    @Expose
    private Boolean isRestart;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("patient_name")
    @Expose
    private String patientName;
    /**
     * The birth date is a raw string like visit_on, with no parsing here.
     */
    @SerializedName("patient_dob")
    @Expose
    private String patientDob;

    /**
     * These are personal contact details. Because the class is Serializable, they are written
     * along with everything else whenever an instance is serialized.
     */
    @SerializedName("patient_phone")
    @Expose
    private String patientPhone;

    @SerializedName("patient_email")
    @Expose
    private String patientEmail;

    /**
     * The same null rule applies as for the other Boolean flags: a missing "is_pt_logged" key
     * leaves null.
     */
    @SerializedName("is_pt_logged")
    @Expose
    private Boolean isPtLogged;



    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVisitOn() {
        return visitOn;
    }

    public void setVisitOn(String visitOn) {
        this.visitOn = visitOn;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getAttendeesCode() {
        return attendeesCode;
    }

    public void setAttendeesCode(String attendeesCode) {
        this.attendeesCode = attendeesCode;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getPatientPicture() {
        return patientPicture;
    }

    public void setPatientPicture(String patientPicture) {
        this.patientPicture = patientPicture;
    }

    public Boolean getCanStartVideo() {
        return canStartVideo;
    }

    public void setCanStartVideo(Boolean canStartVideo) {
        this.canStartVideo = canStartVideo;
    }

    public Boolean getIsRestart() {
        return isRestart;
    }

    public void setIsRestart(Boolean isRestart) {
        this.isRestart = isRestart;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }


    public String getPatientDob() {
        return patientDob;
    }

    public void setPatientDob(String patientDob) {
        this.patientDob = patientDob;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public Boolean getIsPtLogged() {
        return isPtLogged;
    }

    public void setIsPtLogged(Boolean isPtLogged) {
        this.isPtLogged = isPtLogged;
    }
}
