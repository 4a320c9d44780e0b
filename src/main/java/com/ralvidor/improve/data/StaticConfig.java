package com.ralvidor.improve.data;

/**
 * Keys and values shared by the chat screens and the push service. UID is the signed-in user's
 * chat id ("idno_companycode"), set when a chat opens.
 */
public class StaticConfig {
    public static final String INTENT_KEY_CHAT_FRIEND = "friendname";
    public static final String INTENT_KEY_CHAT_ID = "friendid";
    public static final String INTENT_KEY_CHAT_ROOM_ID = "roomid";
    public static final String STR_DEFAULT_BASE64 = "default";
    public static String UID = "";
}
