package com.ralvidor.improve;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one info-center entry of a company (GET infocenternewbycc/{cc}).
 */
public class Contact {

    @SerializedName("SRNO")
    @Expose
    private Integer sRNO;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("DESIGNATION")
    @Expose
    private String dESIGNATION;
    @SerializedName("MOBILENO")
    @Expose
    private String mOBILENO;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;
    @SerializedName("CMPCODE")
    @Expose
    private String cMPCODE;

    public Integer getSRNO() {
        return sRNO;
    }

    public void setSRNO(Integer sRNO) {
        this.sRNO = sRNO;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getDESIGNATION() {
        return dESIGNATION;
    }

    public void setDESIGNATION(String dESIGNATION) {
        this.dESIGNATION = dESIGNATION;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mOBILENO = mOBILENO;
    }

    public String getEMAIL() {
        return eMAIL;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public String getCMPCODE() {
        return cMPCODE;
    }

    public void setCMPCODE(String cMPCODE) {
        this.cMPCODE = cMPCODE;
    }

}
