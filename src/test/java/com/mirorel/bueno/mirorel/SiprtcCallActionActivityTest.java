/*
 * Drives a notification action tap into SiprtcCallActionActivity and reads the result back through
 * the module's consumePendingAction. The first read yields the tapped action and call sid as a
 * map, and the second read yields null, so a pending action is handed out once. A second pending
 * action is saved through SiprtcCallNotifier and then backdated by rewriting its "at" time in the
 * notifier's preferences; it is not handed out.
 */
package com.mirorel.bueno.mirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiprtcCallActionActivityTest {

    @Test
    public void aTapWithNoLiveModuleIsStashedAndConsumedOnceAndAStaleOneIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        SiprtcCallNotificationModule module = new SiprtcCallNotificationModule(new ReactApplicationContext(app));
        List<Object> answers = new ArrayList<>();

        Robolectric.buildActivity(SiprtcCallActionActivity.class, new Intent(app, SiprtcCallActionActivity.class)
                .putExtra(SiprtcCallNotifier.EXTRA_ACTION, "accept")
                .putExtra(SiprtcCallNotifier.EXTRA_CALL_SID, "CA-tapped")).setup();
        module.consumePendingAction(answers::add);
        module.consumePendingAction(answers::add);
        assertEquals("accept", ((JavaOnlyMap) answers.get(0)).getString("action"));
        assertEquals("CA-tapped", ((JavaOnlyMap) answers.get(0)).getString("callSid"));
        assertNull(answers.get(1));

        // Backdates the saved time by three minutes (3 × 60 × 1000 ms) so the action counts as
        // stale; the null at index 2 shows that consumePendingAction drops it.
        SiprtcCallNotifier.INSTANCE.savePending(app, "reject", "CA-old");
        app.getSharedPreferences(SiprtcCallNotifier.PREFS, Context.MODE_PRIVATE).edit()
                .putLong("at", System.currentTimeMillis() - 3 * 60 * 1000).apply();
        module.consumePendingAction(answers::add);
        assertNull(answers.get(2));
    }
}
