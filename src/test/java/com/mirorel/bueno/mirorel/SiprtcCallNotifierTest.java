/*
 * Shows a call notification through the module and checks that it reaches the NotificationManager
 * under SiprtcCallNotifier.NOTIFICATION_ID, with the caller name as its title. After cancel,
 * showing the same call sid again posts nothing, while a different sid posts again, so the module
 * remembers a cancelled call and skips it.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiprtcCallNotifierTest {

    @Test
    public void showsAndSkipsTheSameCallWithinAMinuteAfterCancel() {
        Context app = RuntimeEnvironment.getApplication();
        SiprtcCallNotificationModule module = new SiprtcCallNotificationModule(new ReactApplicationContext(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        module.show("CA-shown", "Alice");
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Alice", shadowOf(manager).getNotification(SiprtcCallNotifier.NOTIFICATION_ID)
                .extras.getCharSequence("android.title").toString());

        module.cancel();
        assertEquals(0, shadowOf(manager).size());
        // Same sid right after cancel: nothing is posted.
        module.show("CA-shown", "Alice");
        assertEquals(0, shadowOf(manager).size());

        module.show("CA-next", "Bob");
        assertEquals(1, shadowOf(manager).size());
    }
}
