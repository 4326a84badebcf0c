/*
 * Gson-mapped scheduled-visit settings holding an enabled flag, two int settings, a cost, a
 * message and a nested fee structure. It does not implement Serializable.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleVisitSettings {
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    /**
     * As a primitive int, a missing key or an explicit JSON null leaves 0, so 0 cannot be told
     * apart from an absent value. The same holds for the two int fields below.
     */
    @SerializedName("v2md_fee_chrg_patients")
    @Expose
    private int v2md_fee_chrg_patients;
    @SerializedName("sch_visit_chrg_patients")
    @Expose
    private int sch_visit_chrg_patients;
    /**
     * The cost is a whole number, so a fractional JSON value such as 12.5 fails to parse rather
     * than being rounded.
     */
    @SerializedName("cost")
    @Expose
    private int cost;
    /**
     * This JSON key is camelCase "schVisitMsg", unlike the snake_case keys around it, and it must
     * match exactly.
     */
    @SerializedName("schVisitMsg")
    @Expose
    private String schVisitMsg;
    /**
     * The field name differs from the "fee_structure" key, and only the annotation links them.
     */
    @SerializedName("fee_structure")
    @Expose
    private FeeStructureScheduleVisit feeStructureScheduleVisit;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public int getV2md_fee_chrg_patients() {
        return v2md_fee_chrg_patients;
    }

    public void setV2md_fee_chrg_patients(int v2md_fee_chrg_patients) {
        this.v2md_fee_chrg_patients = v2md_fee_chrg_patients;
    }

    public int getSch_visit_chrg_patients() {
        return sch_visit_chrg_patients;
    }

    public void setSch_visit_chrg_patients(int sch_visit_chrg_patients) {
        this.sch_visit_chrg_patients = sch_visit_chrg_patients;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getSchVisitMsg() {
        return schVisitMsg;
    }

    public void setSchVisitMsg(String schVisitMsg) {
        this.schVisitMsg = schVisitMsg;
    }

    public FeeStructureScheduleVisit getFeeStructureScheduleVisit() {
        return feeStructureScheduleVisit;
    }

    public void setFeeStructureScheduleVisit(FeeStructureScheduleVisit feeStructureScheduleVisit) {
        this.feeStructureScheduleVisit = feeStructureScheduleVisit;
    }
}
