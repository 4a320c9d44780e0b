/*
 * Stores one leave entry read from JSON by Gson, with each field bound to its upper-case key, and
 * offers getters and setters with no other logic. LEAVEDATE is kept as the server's text, so any
 * date arithmetic needs the caller to parse it in whatever format the server sends.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Leave {

    @SerializedName("LEAVEDATE")
    @Expose
    private String lEAVEDATE;
    @SerializedName("LEAVETYPE")
    @Expose
    private String lEAVETYPE;
    @SerializedName("DESCRIPTION")
    @Expose
    private String dESCRIPTION;
    /**
     * ID is a String here while SRNO is a boxed Integer, so a JSON number under ID still binds as
     * its text, and a missing SRNO stays null.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("CMPCODE")
    @Expose
    private String cMPCODE;
    @SerializedName("SRNO")
    @Expose
    private Integer sRNO;

    public Integer getSRNO() {
        return sRNO;
    }

    public void setSRNO(Integer sRNO) {
        this.sRNO = sRNO;
    }

    public String getLEAVEDATE() {
        return lEAVEDATE;
    }

    public void setLEAVEDATE(String lEAVEDATE) {
        this.lEAVEDATE = lEAVEDATE;
    }

    public String getLEAVETYPE() {
        return lEAVETYPE;
    }

    public void setLEAVETYPE(String lEAVETYPE) {
        this.lEAVETYPE = lEAVETYPE;
    }

    public String getDESCRIPTION() {
        return dESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        this.dESCRIPTION = dESCRIPTION;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getCMPCODE() {
        return cMPCODE;
    }

    public void setCMPCODE(String cMPCODE) {
        this.cMPCODE = cMPCODE;
    }

}
