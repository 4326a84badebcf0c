/*
 * Holds the details Gson reads for a single visit: patient and provider strings, a nested
 * organization object, permission values, and lists of documents, messages and shared devices.
 * Some fields are declared after their accessors, which changes nothing because Gson binds by the
 * @SerializedName key, not by position. Every getter returns the stored value as is, so absent
 * keys surface as null, including the three lists.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitDetailData {

    @SerializedName("patient_name")
    @Expose
    private String patientName;
    @SerializedName("patient_profile_picture")
    @Expose
    private String patientProfilePicture;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("patient_phone")
    @Expose
    private String patientPhone;
    /**
     * Time values are kept as raw strings with no parsing, so their format is whatever the JSON
     * carries.
     */
    @SerializedName("start_time1")
    @Expose
    private String startTime1;

    public String getEndTime1() {
        return endTime1;
    }

    public void setEndTime1(String endTime1) {
        this.endTime1 = endTime1;
    }

    /**
     * Declared after its accessors; methods may use fields declared later in the class, and Gson
     * maps by key, so the order has no effect.
     */
    @SerializedName("end_time1")
    @Expose
    private String endTime1;

    public String getPatientUuid() {
        return patientUuid;
    }

    public void setPatientUuid(String patientUuid) {
        this.patientUuid = patientUuid;
    }

    @SerializedName("patient_uuid")
    @Expose
    private String patientUuid;

    @SerializedName("visit_scheduled_on")
    @Expose
    private String visitScheduledOn;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    @SerializedName("healthcare_org")
    @Expose
    private HealthCareOrgData healthcareOrg;
    /**
     * Boolean wrapper that is null when absent, so test with Boolean.TRUE.equals(getCanModify())
     * rather than unboxing.
     */
    @SerializedName("can_modify")
    @Expose
    private Boolean canModify;
    /**
     * An Integer, not a Boolean, so the JSON must carry a number; a JSON true or false here makes
     * Gson throw JsonSyntaxException and the whole response fails to parse.
     */
    @SerializedName("msgs_enabled")
    @Expose
    private Integer msgsEnabled;
    @SerializedName("provider_profile_picture")
    @Expose
    private String providerProfilePicture;
    @SerializedName("additional_info")
    @Expose
    private String additionalInfo;
    @SerializedName("patient_notes")
    @Expose
    private String patientNotes;
    /**
     * Gson builds a DocumentInfo for each element from the field's generic type; an empty JSON
     * array gives an empty list, a missing key null.
     */
    @SerializedName("files")
    @Expose
    private List<DocumentInfo> files = null;
    /**
     * The element type is Object, so each JSON object arrives as a LinkedTreeMap and each number
     * as a Double; callers must cast or re-map them.
     */
    @SerializedName("messages")
    @Expose
    private List<Object> messages = null;
    /**
     * Same untyped shape as messages; the getter returns the field's own list, so changes made
     * through it alter this object.
     */
    @SerializedName("devices_shared")
    @Expose
    private List<Object> devicesShared = null;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientProfilePicture() {
        return patientProfilePicture;
    }

    public void setPatientProfilePicture(String patientProfilePicture) {
        this.patientProfilePicture = patientProfilePicture;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public void setStartTime1(String startTime1) {
        this.startTime1 = startTime1;
    }

    public String getVisitScheduledOn() {
        return visitScheduledOn;
    }

    public void setVisitScheduledOn(String visitScheduledOn) {
        this.visitScheduledOn = visitScheduledOn;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public HealthCareOrgData getHealthcareOrg() {
        return healthcareOrg;
    }

    public void setHealthcareOrg(HealthCareOrgData healthcareOrg) {
        this.healthcareOrg = healthcareOrg;
    }

    public Boolean getCanModify() {
        return canModify;
    }

    public void setCanModify(Boolean canModify) {
        this.canModify = canModify;
    }

    public Integer getMsgsEnabled() {
        return msgsEnabled;
    }

    public void setMsgsEnabled(Integer msgsEnabled) {
        this.msgsEnabled = msgsEnabled;
    }

    public String getProviderProfilePicture() {
        return providerProfilePicture;
    }

    public void setProviderProfilePicture(String providerProfilePicture) {
        this.providerProfilePicture = providerProfilePicture;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getPatientNotes() {
        return patientNotes;
    }

    public void setPatientNotes(String patientNotes) {
        this.patientNotes = patientNotes;
    }

    public List<DocumentInfo> getFiles() {
        return files;
    }

    public void setFiles(List<DocumentInfo> files) {
        this.files = files;
    }

    public List<Object> getMessages() {
        return messages;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public List<Object> getDevicesShared() {
        return devicesShared;
    }

    public void setDevicesShared(List<Object> devicesShared) {
        this.devicesShared = devicesShared;
    }

}
