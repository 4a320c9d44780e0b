/*
 * Shared constants: a server address, an app version label, and the message used when a network
 * call fails outright.
 */
package com.ralvidor.improve.api;

public class AppConfig {
    public static final String ERPATTCHURL =  "http://203.0.113.10/ERPnew";

    public static final String APP_VERSION = "1.0";

    public static final String MSG_NETWORK_ERROR = "Not able to connect to server…";
}
