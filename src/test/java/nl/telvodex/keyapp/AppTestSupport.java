package nl.telvodex.keyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

/** Helpers shared by the tests: the saved state of an enrolled phone, and waiting for a worker. */
final class AppTestSupport {
    static final String PHONE = "0612345678";

    /** An enrolled phone: its number, appId and activation code saved, on a device with an id. */
    static void saveEnrolment(Context context, String appId, String activationCode) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        SharedInfo.setSavedValue(context, "phoneNumber", PHONE);
        SharedInfo.setSavedValue(context, "appId", appId);
        SharedInfo.setSavedValue(context, "activationCode", activationCode);
    }

    /** Runs the main looper until the activity's worker thread has started the next activity. */
    static String waitForStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return started.getComponent().getClassName();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no activity was started");
    }
}
