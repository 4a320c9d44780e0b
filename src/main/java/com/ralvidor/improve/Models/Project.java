/*
 * Holds one project record parsed by Gson, binding CMPCODE, PROJECTNAME, DETAILS, DEPTID and SRNO
 * by key, and gives the project name as its toString text.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Project {

    @SerializedName("CMPCODE")
    @Expose
    private String cMPCODE;
    @SerializedName("PROJECTNAME")
    @Expose
    private String pROJECTNAME;
    @SerializedName("DETAILS")
    @Expose
    private String dETAILS;
    /**
     * DEPTID is a String while Department's ID is an Integer, so matching a project to a
     * department means converting one side first, for example comparing "3" with
     * String.valueOf(3).
     */
    @SerializedName("DEPTID")
    @Expose
    private String dEPTID;
    @SerializedName("SRNO")
    @Expose
    private Integer sRNO;

    public Integer getSRNO() {
        return sRNO;
    }

    public void setSRNO(Integer sRNO) {
        this.sRNO = sRNO;
    }
    public String getCMPCODE() {
        return cMPCODE;
    }

    public void setCMPCODE(String cMPCODE) {
        this.cMPCODE = cMPCODE;
    }

    public String getPROJECTNAME() {
        return pROJECTNAME;
    }

    public void setPROJECTNAME(String pROJECTNAME) {
        this.pROJECTNAME = pROJECTNAME;
    }

    public String getDETAILS() {
        return dETAILS;
    }

    public void setDETAILS(String dETAILS) {
        this.dETAILS = dETAILS;
    }

    public String getDEPTID() {
        return dEPTID;
    }

    public void setDEPTID(String dEPTID) {
        this.dEPTID = dEPTID;
    }

    /**
     * Lets any caller of toString, such as concatenation or a list label, show the project name;
     * it returns null when the JSON had no PROJECTNAME.
     */
    @Override
    public String toString() {
        return pROJECTNAME;
    }

}
