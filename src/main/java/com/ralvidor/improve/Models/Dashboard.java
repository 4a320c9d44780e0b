/*
 * Holds the dashboard JSON response parsed by Gson, with every field tied to its key through
 * @SerializedName and read back through plain getters and setters. Most keys and types match those
 * in AdminDashboard, so one response body can bind to either class. This class adds REMNUMBER and
 * MESSAGESTODAY and has no ID, NAME, CRNUMBER, flag or ...STR fields. The fields declared after
 * the methods bind the same way, because Gson finds fields by reflection whatever their position
 * in the source.
 */
package com.ralvidor.improve.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dashboard {

    /**
     * Kept as a String, so a numeric JSON value arrives as its text, for example 12 becomes "12",
     * and comparisons or sums need an explicit parse.
     */
    @SerializedName("PTNUMBER")
    @Expose
    private String pTNUMBER;
    @SerializedName("REMNUMBER")
    @Expose
    private String rEMNUMBER;
    @SerializedName("EXPDAILYHOURS")
    @Expose
    private String eXPDAILYHOURS;
    @SerializedName("WDTODAYHOURS")
    @Expose
    private String wDTODAYHOURS;

    /**
     * MESSAGESTODAY is held as text; a count sent as a JSON number still binds, as its string
     * form.
     */
    @SerializedName("MESSAGESTODAY")
    @Expose
    private String mESSAGESTODAY;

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

    public String getREMNUMBER() {
        return rEMNUMBER;
    }

    public void setREMNUMBER(String rEMNUMBER) {
        this.rEMNUMBER = rEMNUMBER;
    }

    public String getMESSAGESTODAY() {
        return mESSAGESTODAY;
    }

    public void setMESSAGESTODAY(String mESSAGESTODAY) {
        this.mESSAGESTODAY = mESSAGESTODAY;
    }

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
    /**
     * The lists are filled element by element from JSON arrays of numbers and stay null, not
     * empty, when the key is missing; a null element in the array comes through as a null Float.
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
     * Returns the stored list directly, so changes made by one caller show up in this object and
     * for every other holder of the list.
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

}
