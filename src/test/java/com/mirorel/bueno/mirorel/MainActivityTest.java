/*
 * Checks that MainActivity forwards an accept-call intent to VoiceService only when the intent's
 * UUID belongs to a call the service has already received as incoming, and only on a fresh launch.
 * A launch from history or a recreation from saved state must not forward it.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.twiliovoicereactnative.VoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent callAction(String uuid) {
        // An explicit intent to MainActivity carrying the accept action and the given call UUID.
        return new Intent("ACTION_ACCEPT_CALL").setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(VoiceService.EXTRA_UUID, uuid);
    }

    @Test
    public void callActionReachesVoiceServiceOnlyForARecordedCallOnAFreshLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // Sends the service an incoming-call command for call-1 through create() and then
        // startCommand with flags 0 and startId 1, so that UUID is known before any activity
        // launch.
        Robolectric.buildService(VoiceService.class, new Intent(VoiceService.ACTION_INCOMING_CALL)
                .putExtra(VoiceService.EXTRA_UUID, "call-1")).create().startCommand(0, 1);

        Robolectric.buildActivity(MainActivity.class, callAction("call-1")).setup();
        // Reading the next started service also consumes it from the queue, which is what lets the
        // final assertNull check only the three launches that follow.
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(VoiceService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("ACTION_ACCEPT_CALL", forwarded.getAction());
        assertEquals("call-1", forwarded.getStringExtra(VoiceService.EXTRA_UUID));

        // These three launches must not forward anything: an unknown UUID call-2, a call-1 launch
        // flagged as from history, and a call-1 recreation with a saved-instance Bundle.
        Robolectric.buildActivity(MainActivity.class, callAction("call-2")).setup();
        Robolectric.buildActivity(MainActivity.class, callAction("call-1").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).setup();
        Robolectric.buildActivity(MainActivity.class, callAction("call-1")).setup(new Bundle());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
