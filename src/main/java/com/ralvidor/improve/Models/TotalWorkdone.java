/*
 * Holds one JSON record of five fields mapped by @SerializedName, with plain accessors and no
 * logic.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalWorkdone {

    @SerializedName("SRNO")
    @Expose
    private Integer srNo;
    @SerializedName("EMPID")
    @Expose
    private String empId;
    /**
     * WORKDATE stays a string; nothing here parses it.
     */
    @SerializedName("WORKDATE")
    @Expose
    private String workDate;
    /**
     * TOTALWORK is the only Double among these models, so fractional values survive; a missing key
     * leaves it null and a non-numeric value makes Gson's parse fail.
     */
    @SerializedName("TOTALWORK")
    @Expose
    private Double totalWork;
    @SerializedName("CMPCODE")
    @Expose
    private String cmpCode;

    public Integer getSRNO() {
        return srNo;
    }

    public void setSRNO(Integer srNo) {
        this.srNo = srNo;
    }

    public String getEMPID() {
        return empId;
    }

    public void setEMPID(String empId) {
        this.empId = empId;
    }

    public String getWORKDATE() {
        return workDate;
    }

    public void setWORKDATE(String workDate) {
        this.workDate = workDate;
    }

    public Double getTOTALWORK() {
        return totalWork;
    }

    public void setTOTALWORK(Double totalWork) {
        this.totalWork = totalWork;
    }

    public String getCMPCODE() {
        return cmpCode;
    }

    public void setCMPCODE(String cmpCode) {
        this.cmpCode = cmpCode;
    }
}
