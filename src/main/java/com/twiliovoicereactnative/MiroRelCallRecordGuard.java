// The app's own addition to the React-Native calling package (in that package, beside its
// VoiceService): tells whether the call an intent names is one VoiceService still has a record of.
package com.twiliovoicereactnative;

import android.content.Intent;

public final class MiroRelCallRecordGuard {
    private MiroRelCallRecordGuard() {
    }

    public static boolean hasCallRecord(Intent intent) {
        String uuid = intent.getStringExtra(VoiceService.EXTRA_UUID);
        return uuid != null && VoiceService.callRecords.contains(uuid);
    }
}
