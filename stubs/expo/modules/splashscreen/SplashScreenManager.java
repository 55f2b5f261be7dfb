// Stands in for expo-splash-screen's SplashScreenManager. The JVM host draws no splash screen over
// the activity, so there is nothing to register or hide.
package expo.modules.splashscreen;

import android.app.Activity;

public final class SplashScreenManager {
    private SplashScreenManager() {
    }

    public static void registerOnActivity(Activity activity) {
    }

    public static void hide() {
    }
}
