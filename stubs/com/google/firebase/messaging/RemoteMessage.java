// Stand-in for com.google.firebase.messaging.RemoteMessage (push service): a push as delivered in a
// Bundle of strings. Keys "gcm.notification.title" and "gcm.notification.body" make its
// Notification; every other key is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Data keeps every key without the gcm.notification. prefix, including from, which the library's
 * getData leaves out; there is a Notification only when a title or body is present.
 */
public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (!key.startsWith(NOTIFICATION)) {
                data.put(key, bundle.getString(key));
            }
        }
        String title = bundle.getString(NOTIFICATION + "title");
        String body = bundle.getString(NOTIFICATION + "body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
