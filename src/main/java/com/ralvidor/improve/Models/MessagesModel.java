/*
 * Carries one message record parsed by Gson from JSON: sender, recipient, time and text as
 * Strings, plus CMPCODE and an Integer SRNO. Each field is bound by its @SerializedName key and
 * accessed through a getter and setter pair.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesModel {

    @SerializedName("MSGFROM")
    @Expose
    private String mSGFROM;
    @SerializedName("MSGTO")
    @Expose
    private String mSGTO;
    /**
     * MSGTIME stays as raw text, so sorting messages by it compares strings rather than points in
     * time unless the caller parses it first.
     */
    @SerializedName("MSGTIME")
    @Expose
    private String mSGTIME;
    @SerializedName("MSGTEXT")
    @Expose
    private String mSGTEXT;
    @SerializedName("CMPCODE")
    @Expose
    private String cMPCODE;
    @SerializedName("SRNO")
    @Expose
    private Integer sRNO;

    /**
     * Null when SRNO was absent from the JSON.
     */
    public Integer getSRNO() {
        return sRNO;
    }

    public void setSRNO(Integer sRNO) {
        this.sRNO = sRNO;
    }

    public String getMSGFROM() {
        return mSGFROM;
    }

    public void setMSGFROM(String mSGFROM) {
        this.mSGFROM = mSGFROM;
    }

    public String getMSGTO() {
        return mSGTO;
    }

    public void setMSGTO(String mSGTO) {
        this.mSGTO = mSGTO;
    }

    public String getMSGTIME() {
        return mSGTIME;
    }

    public void setMSGTIME(String mSGTIME) {
        this.mSGTIME = mSGTIME;
    }

    public String getMSGTEXT() {
        return mSGTEXT;
    }

    public void setMSGTEXT(String mSGTEXT) {
        this.mSGTEXT = mSGTEXT;
    }

    public String getCMPCODE() {
        return cMPCODE;
    }

    public void setCMPCODE(String cMPCODE) {
        this.cMPCODE = cMPCODE;
    }

}
