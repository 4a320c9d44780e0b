package com.ralvidor.improve.model;

/**
 * One chat message as kept on the chat store; the field names are the stored keys.
 */
public class Message {
    public String idSender;
    public String idReceiver;
    public String text;
    public long timestamp;
}
