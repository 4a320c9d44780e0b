/*
 * Holds one JSON record of six fields mapped by @SerializedName, and makes the object print as its
 * WORKDONETYPE text through toString.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkdoneType {

    @SerializedName("SRNO")
    @Expose
    private Integer srNo;
    @SerializedName("WORKDONETYPE")
    @Expose
    private String workdoneType;
    @SerializedName("CMPCODE")
    @Expose
    private String cmpCode;
    @SerializedName("DEPTID")
    @Expose
    private String deptId;
    @SerializedName("PID")
    @Expose
    private String pid;
    /**
     * OPVALUEFLAG is a String, so whatever flag value arrives is compared as text; nothing here
     * turns it into a boolean.
     */
    @SerializedName("OPVALUEFLAG")
    @Expose
    private String opValueFlag;

    public Integer getSRNO() {
        return srNo;
    }

    public void setSRNO(Integer srNo) {
        this.srNo = srNo;
    }

    public String getCMPCODE() {
        return cmpCode;
    }

    public void setCMPCODE(String cmpCode) {
        this.cmpCode = cmpCode;
    }

    public String getWORKDONETYPE() {
        return workdoneType;
    }

    public void setWORKDONETYPE(String workdoneType) {
        this.workdoneType = workdoneType;
    }

    public String getDEPTID() {
        return deptId;
    }

    public void setDEPTID(String deptId) {
        this.deptId = deptId;
    }

    public String getPID() {
        return pid;
    }

    public void setPID(String pid) {
        this.pid = pid;
    }

    public String getOPVALUEFLAG() {
        return opValueFlag;
    }

    public void setOPVALUEFLAG(String opValueFlag) {
        this.opValueFlag = opValueFlag;
    }

    /**
     * Anything that shows this object through toString, such as string concatenation, gets only
     * the type text; when WORKDONETYPE was absent this returns null and concatenation shows the
     * word null.
     */
    @Override
    public String toString() {
        return workdoneType;
    }
}
