/*
 * Gson fills the checked-in patient's uuid.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The checked-in patient, whose uuid names the join-call URL.
 */
public class ReasonSubmitData implements Serializable {

    @SerializedName("patient_uuid")
    @Expose
    private String patientUuid;

    /**
     * Null when patient_uuid is missing, in which case the join-call URL has no patient to name.
     */
    public String getPatientUuid() {
        return patientUuid;
    }
}
