/*
 * Creates OngoingService and posts a notification with id 102 on a channel named call. It then
 * calls onTaskRemoved, as the system does when the app's task is removed. The test expects the
 * service to cancel that notification and stop itself.
 */
package com.mirorel.bueno.mirorel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OngoingServiceTest {

    @Test
    public void removingTheTaskDuringACallCancelsTheCallNotificationAndStops() {
        ServiceController<OngoingService> controller = Robolectric.buildService(OngoingService.class).create();
        OngoingService service = controller.get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created so that the builder's channel id refers to an existing channel.
        manager.createNotificationChannel(new NotificationChannel("call", "call", NotificationManager.IMPORTANCE_HIGH));
        manager.notify(102, new Notification.Builder(service, "call").setContentTitle("Ongoing call")
                .setSmallIcon(android.R.drawable.sym_call_outgoing).build());
        // One notification before removal and none after.
        assertEquals(1, shadowOf(manager).size());

        service.onTaskRemoved(new Intent());

        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
