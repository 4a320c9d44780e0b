/*
 * Carries one company record parsed by Gson from JSON, with each field bound to the exact key
 * named in its @SerializedName annotation; beyond that binding the class only stores values and
 * exposes them through getter and setter pairs. SRNO and NOOFUSERS are boxed Integers and the rest
 * are Strings, so CREATEDON and VALIDITY arrive as unparsed text and absent keys leave nulls.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Company {
    /**
     * Gson matches keys exactly and case-sensitively, so each annotation string must equal the
     * server's key character for character; renaming the Java field is harmless, but editing the
     * annotation stops the field from binding.
     */
    @SerializedName("DEALERID")
    @Expose
    private String dEALERID;
    @SerializedName("SRNO")
    @Expose
    private Integer sRNO;
    @SerializedName("COMPANYNAME")
    @Expose
    private String cOMPANYNAME;
    @SerializedName("CREATEDON")
    @Expose
    private String cREATEDON;
    @SerializedName("NOOFUSERS")
    @Expose
    private Integer nOOFUSERS;
    @SerializedName("VALIDITY")
    @Expose
    private String vALIDITY;
    @SerializedName("CONTACTNAME")
    @Expose
    private String cONTACTNAME;
    /**
     * The key is spelled CONATACTEMAIL, and the field, getter and setter follow that spelling;
     * binding depends only on the annotation text.
     */
    @SerializedName("CONATACTEMAIL")
    @Expose
    private String cONATACTEMAIL;
    @SerializedName("CONTACTPHONE")
    @Expose
    private String cONTACTPHONE;

    @SerializedName("SELFREF")
    @Expose
    private String sELFREF;

    @SerializedName("LOGINID")
    @Expose
    private String lOGINID;

    @SerializedName("REFBY")
    @Expose
    private String rEFBY;

    @SerializedName("STATUS")
    @Expose
    private String sTATUS;

    public Integer getSRNO() {
        return sRNO;
    }

    public void setSRNO(Integer sRNO) {
        this.sRNO = sRNO;
    }

    public String getCREATEDON() {
        return cREATEDON;
    }

    public void setCREATEDON(String cREATEDON) {
        this.cREATEDON = cREATEDON;
    }

    public String getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(String sTATUS) {
        this.sTATUS = sTATUS;
    }

    public String getCOMPANYNAME() {
        return cOMPANYNAME;
    }

    public void setCOMPANYNAME(String cOMPANYNAME) {
        this.cOMPANYNAME = cOMPANYNAME;
    }

    public String getVALIDITY() {
        return vALIDITY;
    }

    public void setVALIDITY(String vALIDITY) {
        this.vALIDITY = vALIDITY;
    }

    public String getCONTACTNAME() {
        return cONTACTNAME;
    }

    public void setCONTACTNAME(String cONTACTNAME) {
        this.cONTACTNAME = cONTACTNAME;
    }

    public String getCONATACTEMAIL() {
        return cONATACTEMAIL;
    }

    public void setCONATACTEMAIL(String cONATACTEMAIL) {
        this.cONATACTEMAIL = cONATACTEMAIL;
    }

    public String getCONTACTPHONE() {
        return cONTACTPHONE;
    }

    public void setCONTACTPHONE(String cONTACTPHONE) {
        this.cONTACTPHONE = cONTACTPHONE;
    }

    public String getSELFREF() {
        return sELFREF;
    }

    public void setSELFREF(String sELFREF) {
        this.sELFREF = sELFREF;
    }

    public String getREFBY() {
        return rEFBY;
    }

    public void setREFBY(String rEFBY) {
        this.rEFBY = rEFBY;
    }

    public String getDEALERID() {
        return dEALERID;
    }

    public void setDEALERID(String dEALERID) {
        this.dEALERID = dEALERID;
    }

    /**
     * Returns null when the JSON had no NOOFUSERS key, so arithmetic on it needs a null check
     * before unboxing.
     */
    public Integer getNOOFUSERS() {
        return nOOFUSERS;
    }

    public void setNOOFUSERS(Integer nOOFUSERS) {
        this.nOOFUSERS = nOOFUSERS;
    }

    public String getLOGINID() {
        return lOGINID;
    }

    public void setLOGINID(String lOGINID) {
        this.lOGINID = lOGINID;
    }
}
