/*
 * Stores and reads a set of user and session strings in the app's default SharedPreferences, with
 * one public key constant per value. Each value has a getter that reads its key with "" as the
 * fallback and a setter that writes it with a synchronous commit. For several values, an
 * is...Available check returns true only when the stored string is non-empty. All methods are
 * static and share no state beyond the preference file, so any call order works, and a getter
 * called before its setter simply yields "".
 */
package com.ralvidor.improve.Utilities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Every member is static, and each method needs a Context only to locate the app's default
 * preference file.
 */
public class PrefUtils {
    /**
     * These key strings are the names stored on disk, so renaming one leaves values saved under
     * the old name unreachable.
     */
    public static final String APP_USERNAME = "app_user";
    public static final String APP_CC = "app_cc";
    public static final String APP_LOGINID = "app_loginid";
    public static final String APP_PASSWORD = "app_password";
    public static final String APP_IDNO = "app_idno";
    public static final String APP_RPMG = "app_rpmg";
    public static final String APP_CAT = "app_cat";
    public static final String APP_MANAGER_FLAG = "app_managerflag";
    /**
     * The stored key is "userId" rather than an "app_" name, so this pair reads and writes
     * whatever other code keeps under "userId" in the same default preferences.
     */
    public static final String APP_FILTERID = "userId";
    public static final String APP_DEPTID = "app_deptid";

    /**
     * Returns "" when nothing was stored, so callers never get null back from this getter.
     */
    public static String getAppDeptid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_DEPTID, "");
    }

    public static void setAppDeptid(Context context, String deptid) {
        // commit() writes to disk before returning, which blocks the calling thread, and its
        // boolean result is not read here. Passing null as deptid removes the entry, after which
        // the getter returns "".
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_DEPTID, deptid)
                .commit();
    }

    /**
     * The from and to dates are stored exactly as the given strings; nothing here checks their
     * format or that the from date precedes the to date.
     */
    public static final String APP_FROMDATE = "from_date";

    public static String getFromDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_FROMDATE, "");
    }

    public static void setFromDate(Context context, String fromdate) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_FROMDATE, fromdate)
                .commit();
    }

    public static String getAppFilterid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_FILTERID, "");
    }

    public static void setAppFilterid(Context context, String filterid) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_FILTERID, filterid)
                .commit();
    }

    public static final String APP_TODATE = "to_date";

    public static String getToDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_TODATE, "");
    }

    /**
     * Writing a to date does not touch the from date, so each bound keeps its own last value until
     * it is set again.
     */
    public static void setToDate(Context context, String todate) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_TODATE, todate)
                .commit();
    }


    /**
     * Example: if nothing was ever stored, getAppUsername returns "", whose length is 0, giving
     * false; after setAppUsername(ctx, "a") it gives true. A name made only of spaces also counts
     * as available.
     */
    public static boolean isUsernameAvailable(Context context) {
        String username = getAppUsername(context);
        if (username.length() > 0)
            return true;
        else return false;
    }

    public static String getAppUsername(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_USERNAME, "");
    }

    public static void setAppUsername(Context context, String username) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_USERNAME, username)
                .commit();
    }

    /**
     * Follows the same non-empty rule as the username check, applied to the APP_CC value.
     */
    public static boolean isCCAvailable(Context context) {
        String cc = getAppCC(context);
        if (cc.length() > 0)
            return true;
        else return false;
    }

    public static String getAppCC(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_CC, "");
    }

    public static void setAppCC(Context context, String cc) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_CC, cc)
                .commit();
    }

    /**
     * True once any non-empty login id has been committed, and false again if "" or null is
     * stored.
     */
    public static boolean isLoginidAvailable(Context context) {
        String loginid = getAppLoginid(context);
        if (loginid.length() > 0)
            return true;
        else return false;
    }

    public static String getAppLoginid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_LOGINID, "");
    }

    public static void setAppLoginid(Context context, String loginid) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_LOGINID, loginid)
                .commit();
    }

    /**
     * The emptiness test treats any non-empty password as present, without checking its content.
     */
    public static boolean isPasswordAvailable(Context context) {
        String password = getAppPassword(context);
        if (password.length() > 0)
            return true;
        else return false;
    }

    public static String getAppPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_PASSWORD, "");
    }

    /**
     * The password is kept in the preference file as the exact string passed in, using the same
     * synchronous commit as the other setters.
     */
    public static void setAppPassword(Context context, String password) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_PASSWORD, password)
                .commit();
    }

    /**
     * Uses the same rule: a stored "" and a key that was never written both give false.
     */
    public static boolean isIdnoAvailable(Context context) {
        String idno = getAppIdno(context);
        if (idno.length() > 0)
            return true;
        else return false;
    }

    public static String getAppIdno(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_IDNO, "");
    }

    public static void setAppIdno(Context context, String idno) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_IDNO, idno)
                .commit();
    }

    /**
     * Applies the same non-empty rule to the APP_RPMG value.
     */
    public static boolean isrpmgAvailable(Context context) {
        String rpmg = getApprpmg(context);
        if (rpmg.length() > 0)
            return true;
        else return false;
    }

    public static String getApprpmg(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_RPMG, "");
    }

    public static void setApprpmg(Context context, String rpmg) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_RPMG, rpmg)
                .commit();
    }

    /**
     * Applies the same non-empty rule to the APP_CAT value.
     */
    public static boolean iscatAvailable(Context context) {
        String cat = getAppcat(context);
        if (cat.length() > 0)
            return true;
        else return false;
    }

    public static String getAppcat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_CAT, "");
    }

    public static void setAppcat(Context context, String cat) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_CAT, cat)
                .commit();
    }

    /**
     * Returns the manager flag exactly as stored, so callers compare the string themselves; ""
     * means the flag was never set or was removed.
     */
    public static String getAppMF(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(APP_MANAGER_FLAG, "");
    }

    /**
     * Accepts any string, and nothing here limits the flag to particular values.
     */
    public static void setAppMF(Context context, String mf) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(APP_MANAGER_FLAG, mf)
                .commit();
    }
}
