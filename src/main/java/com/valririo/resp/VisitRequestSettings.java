/*
 * Holds a settings object that Gson reads from mixed camelCase and snake_case keys: a list of
 * nested id records, an enabled flag, three int values, a message and a nested fee structure.
 * Fields are interleaved with their accessors, which Gson ignores because it binds by key, and
 * nothing checks the values.
 */
package com.valririo.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VisitRequestSettings {

    /**
     * The field name starts with a capital letter; the setter assigns it without this. because the
     * parameter's lowercase first letter keeps the two names distinct.
     */
    @SerializedName("relIds")
    @Expose
    private ArrayList<VisitRequestRelIds> ListVisitRequestRelIds;

    public ArrayList<VisitRequestRelIds> getListVisitRequestRelIds() {
        return ListVisitRequestRelIds;
    }

    public void setListVisitRequestRelIds(ArrayList<VisitRequestRelIds> listVisitRequestRelIds) {
        ListVisitRequestRelIds = listVisitRequestRelIds;
    }

    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    /**
     * Primitive int, as are the two below: an absent key leaves 0, so 0 cannot be told apart from
     * missing, and a fractional JSON number such as 12.5 fails to parse.
     */
    @SerializedName("v2md_fee_chrg_patients")
    @Expose
    private int v2md_fee_chrg_patients;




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

    @SerializedName("req_visit_chrg_patients")
    @Expose
    private int req_visit_chrg_patients;

    public int getReq_visit_chrg_patients() {
        return req_visit_chrg_patients;
    }

    public void setReq_visit_chrg_patients(int req_visit_chrg_patients) {
        this.req_visit_chrg_patients = req_visit_chrg_patients;
    }

    @SerializedName("cost")
    @Expose
    private int cost;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    @SerializedName("visitReqMsg")
    @Expose
    private String visitReqMsg;

    public String getVisitReqMsg() {
        return visitReqMsg;
    }

    public void setVisitReqMsg(String visitReqMsg) {
        this.visitReqMsg = visitReqMsg;
    }



    @SerializedName("fee_structure")
    @Expose
    private FeeStructure feeStructure;

    public FeeStructure getFeeStructure() {
        return feeStructure;
    }

    public void setFeeStructure(FeeStructure feeStructure) {
        this.feeStructure = feeStructure;
    }
}
