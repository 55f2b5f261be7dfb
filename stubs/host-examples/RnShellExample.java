// Stands in for the hosts of the React-Native shell: the phone, which delivers the call-action
// intent to MainActivity and runs the notification's button, and the React Native host with its
// JS, which starts the React instance with SiprtcCallNotificationPackage, calls the module's
// methods by name and listens for its events. Prints what each step returns.
// Run: mvn -B -ntp -q test -Dtest=RnShellExample -Dsurefire.failIfNoSpecifiedTests=false
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mirorel.bueno.mirorel.MainActivity;
import com.mirorel.bueno.mirorel.SiprtcCallActionActivity;
import com.mirorel.bueno.mirorel.SiprtcCallNotificationPackage;
import com.twiliovoicereactnative.VoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RnShellExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // A call comes in to the calling package, then its accept button launches MainActivity.
        Robolectric.buildService(VoiceService.class, new Intent(VoiceService.ACTION_INCOMING_CALL)
                .putExtra(VoiceService.EXTRA_UUID, "call-1")).create().startCommand(0, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent("ACTION_ACCEPT_CALL").setClass(app, MainActivity.class).putExtra(VoiceService.EXTRA_UUID, "call-1")).setup();
        print("MainActivity with ACTION_ACCEPT_CALL for call-1 -> started", shadowOf(app).getNextStartedService());
        print("window background once content appeared",
                Integer.toHexString(((ColorDrawable) main.get().getWindow().getDecorView().getBackground()).getColor()));
        Robolectric.buildService(VoiceService.class, new Intent(VoiceService.ACTION_CANCEL_CALL)
                .putExtra(VoiceService.EXTRA_UUID, "call-1")).create().startCommand(0, 2);
        main.newIntent(new Intent("ACTION_ACCEPT_CALL").putExtra(VoiceService.EXTRA_UUID, "call-1"));
        print("call-1 cancelled, new intent ACTION_ACCEPT_CALL for it -> started", shadowOf(app).getNextStartedService());
        main.get().onBackPressed();
        print("back -> MainActivity finishing", main.get().isFinishing());

        // React Native starts with JS running: the module is live and JS listens for its events.
        ReactApplicationContext live = new ReactApplicationContext(app);
        live.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (event, data) -> print("JS event " + event, data));
        NativeModule module = new SiprtcCallNotificationPackage().createNativeModules(live).get(0);
        call(module, "show", "CA100", "Alice");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        print("show(CA100, Alice) -> notifications", shadowOf(nm).size());
        tap(Notification.EXTRA_ANSWER_INTENT);
        print("after accept -> notifications", shadowOf(nm).size());
        call(module, "consumePendingAction", (Promise) value -> print("consumePendingAction ->", value));
        call(module, "show", "CA100", "Alice");
        print("show(CA100) again after its end -> notifications", shadowOf(nm).size());

        // A cold start: the tap comes before JS runs, so it is stashed; JS then reads it once.
        NativeModule cold = new SiprtcCallNotificationPackage().createNativeModules(new ReactApplicationContext(app)).get(0);
        call(cold, "show", "CA200", "Bob");
        tap(Notification.EXTRA_ANSWER_INTENT);
        call(cold, "consumePendingAction", (Promise) value -> print("consumePendingAction ->", value));
        call(cold, "consumePendingAction", (Promise) value -> print("consumePendingAction again ->", value));
    }

    /** The phone: runs the notification's button and the activity it opens. */
    private void tap(String button) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        ((PendingIntent) shown.extras.getParcelable(button)).send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        print("tap " + button + " -> opens", opened.getComponent().getShortClassName());
        Robolectric.buildActivity(SiprtcCallActionActivity.class, opened).setup();
        print("  then the app is brought up with", shadowOf(app).getNextStartedActivity());
    }

    /** React Native: a JS call reaches the module's @ReactMethod of that name. */
    private static void call(NativeModule module, String name, Object... args) throws Exception {
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                m.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(module.getName() + "." + name);
    }

    private static void print(String what, Object value) {
        System.out.println(what + " " + value);
    }
}
