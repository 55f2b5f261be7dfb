package com.mirorel.bueno.mirorel.Utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ActivityHelper {

    // Called by each screen right after super.onCreate: the app's screens are portrait only.
    public static void initialize(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
