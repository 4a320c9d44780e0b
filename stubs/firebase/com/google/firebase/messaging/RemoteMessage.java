// Plain stand-in for Firebase Cloud Messaging's RemoteMessage, written for this project: a message made locally
// carries its data map and, when a notification title or body is given, a notification part (its body is read).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String notificationTitle, String notificationBody) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        if (notificationTitle == null && notificationBody == null) {
            this.notification = null;
        } else {
            this.notification = new Notification(notificationBody);
        }
    }

    // A message made in the process has no sender id.
    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }

    // Null for a data-only message.
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
