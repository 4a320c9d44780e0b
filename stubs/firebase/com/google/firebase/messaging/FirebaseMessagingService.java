// Plain stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written for this project:
// a Service base class; nothing pushes here, so a message reaches it only when code calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
