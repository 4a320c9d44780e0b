/*
 * Holds one dashboard JSON response filled by Gson, which binds each field to the key in its
 * @SerializedName annotation rather than to the field name. The class does no work of its own:
 * scalar values stay as Strings, four keys carry arrays of floats, and one Integer flag goes with
 * them. Callers read the values through the getters after parsing and can overwrite them through
 * the setters. A key missing from the JSON leaves its field null, the lists and the flag included,
 * so every reader has to handle null first. @Expose on every field matters only for a Gson
 * instance built to exclude unannotated fields; such an instance would skip any field that lacked
 * it.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdminDashboard {

    /**
     * String fields accept a JSON number as well as a JSON string, because Gson reads a number
     * token as its text; a percentage sent as 75.5 is stored as "75.5", and callers must parse it
     * before doing arithmetic.
     */
    @SerializedName("DWDPERCENT")
    @Expose
    private String dWDPERCENT;
    @SerializedName("WWDPERCENT")
    @Expose
    private String wWDPERCENT;
    @SerializedName("MWDPERCENT")
    @Expose
    private String mWDPERCENT;
    @SerializedName("EMONTHWDH")
    @Expose
    private String eMONTHWDH;
    @SerializedName("AMONTHWDH")
    @Expose
    private String aMONTHWDH;
    @SerializedName("EWEEKWDH")
    @Expose
    private String eWEEKWDH;
    @SerializedName("AWEEKWDH")
    @Expose
    private String aWEEKWDH;
    @SerializedName("CRNUMBER")
    @Expose
    private String cRNUMBER;
    @SerializedName("PTNUMBER")
    @Expose
    private String pTNUMBER;
    @SerializedName("EXPDAILYHOURS")
    @Expose
    private String eXPDAILYHOURS;
    @SerializedName("WDTODAYHOURS")
    @Expose
    private String wDTODAYHOURS;
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("PLEAVESSTR")
    @Expose
    private String pLEAVESSTR;
    @SerializedName("WDHOLIDAYSTR")
    @Expose
    private String wDHOLIDAYSTR;
    @SerializedName("WNOTDONEHOURSSTR")
    @Expose
    private String wNOTDONEHOURSSTR;
    @SerializedName("WDHOURSSTR")
    @Expose
    private String wDHOURSSTR;
    /**
     * Each List<Float> is built from a JSON array with one Float per element, in order; for
     * example [7.5, 8, 0] gives 7.5f, 8.0f and 0.0f. The null initializer means an absent key
     * leaves the list null, not empty.
     */
    @SerializedName("WDHOURS")
    @Expose
    private List<Float> wDHOURS = null;
    @SerializedName("WNOTDONEHOURS")
    @Expose
    private List<Float> wNOTDONEHOURS = null;
    @SerializedName("WDHOLIDAY")
    @Expose
    private List<Float> wDHOLIDAY = null;

    @SerializedName("PLEAVES")
    @Expose
    private List<Float> pLEAVES = null;

    /**
     * Boxed Integer, so an absent "flag" key stays null; unboxing it into an int without a check
     * throws a NullPointerException.
     */
    @SerializedName("flag")
    @Expose
    private Integer flag;

    public String getWDHOURSSTR() {
        return wDHOURSSTR;
    }

    public void setWDHOURSSTR(String wDHOURSSTR) {
        this.wDHOURSSTR = wDHOURSSTR;
    }

    public String getWNOTDONEHOURSSTR() {
        return wNOTDONEHOURSSTR;
    }

    public void setWNOTDONEHOURSSTR(String wNOTDONEHOURSSTR) {
        this.wNOTDONEHOURSSTR = wNOTDONEHOURSSTR;
    }

    public String getWDHOLIDAYSTR() {
        return wDHOLIDAYSTR;
    }

    public void setWDHOLIDAYSTR(String wDHOLIDAYSTR) {
        this.wDHOLIDAYSTR = wDHOLIDAYSTR;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getPLEAVESSTR() {
        return pLEAVESSTR;
    }

    public void setPLEAVESSTR(String pLEAVESSTR) {
        this.pLEAVESSTR = pLEAVESSTR;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getWDTODAYHOURS() {
        return wDTODAYHOURS;
    }

    public void setWDTODAYHOURS(String wDTODAYHOURS) {
        this.wDTODAYHOURS = wDTODAYHOURS;
    }

    public String getEXPDAILYHOURS() {
        return eXPDAILYHOURS;
    }

    public void setEXPDAILYHOURS(String eXPDAILYHOURS) {
        this.eXPDAILYHOURS = eXPDAILYHOURS;
    }

    public String getPTNUMBER() {
        return pTNUMBER;
    }

    public void setPTNUMBER(String pTNUMBER) {
        this.pTNUMBER = pTNUMBER;
    }

    public String getCRNUMBER() {
        return cRNUMBER;
    }

    public void setCRNUMBER(String cRNUMBER) {
        this.cRNUMBER = cRNUMBER;
    }

    public String getAWEEKWDH() {
        return aWEEKWDH;
    }

    public void setAWEEKWDH(String aWEEKWDH) {
        this.aWEEKWDH = aWEEKWDH;
    }

    public String getEWEEKWDH() {
        return eWEEKWDH;
    }

    public void setEWEEKWDH(String eWEEKWDH) {
        this.eWEEKWDH = eWEEKWDH;
    }

    public String getWWDPERCENT() {
        return wWDPERCENT;
    }

    public void setWWDPERCENT(String wWDPERCENT) {
        this.wWDPERCENT = wWDPERCENT;
    }

    public String getDWDPERCENT() {
        return dWDPERCENT;
    }

    public void setDWDPERCENT(String dWDPERCENT) {
        this.dWDPERCENT = dWDPERCENT;
    }

    public String getAMONTHWDH() {
        return aMONTHWDH;
    }

    public void setAMONTHWDH(String aMONTHWDH) {
        this.aMONTHWDH = aMONTHWDH;
    }

    public String getEMONTHWDH() {
        return eMONTHWDH;
    }

    public void setEMONTHWDH(String eMONTHWDH) {
        this.eMONTHWDH = eMONTHWDH;
    }

    public String getMWDPERCENT() {
        return mWDPERCENT;
    }

    public void setMWDPERCENT(String mWDPERCENT) {
        this.mWDPERCENT = mWDPERCENT;
    }

    /**
     * The list getters return the stored list itself, not a copy, so a caller that sorts or clears
     * it changes this object's data too.
     */
    public List<Float> getWDHOURS() {
        return wDHOURS;
    }

    public void setWDHOURS(List<Float> wDHOURS) {
        this.wDHOURS = wDHOURS;
    }

    public List<Float> getWNOTDONEHOURS() {
        return wNOTDONEHOURS;
    }

    public void setWNOTDONEHOURS(List<Float> wNOTDONEHOURS) {
        this.wNOTDONEHOURS = wNOTDONEHOURS;
    }

    public List<Float> getWDHOLIDAY() {
        return wDHOLIDAY;
    }

    public void setWDHOLIDAY(List<Float> wDHOLIDAY) {
        this.wDHOLIDAY = wDHOLIDAY;
    }

    public List<Float> getPLEAVES() {
        return pLEAVES;
    }

    public void setPLEAVES(List<Float> pLEAVES) {
        this.pLEAVES = pLEAVES;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

}
