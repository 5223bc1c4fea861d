package nl.telvodex.keyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the tests: the saved state of an enrolled phone, and waiting for a worker. */
final class AppTestSupport {
    static final String PHONE = "0612345678";

    /** An enrolled phone: its number, appId and activation code saved, on a device with an id. */
    static void saveEnrolment(Context context, String appId, String activationCode) {
        // Sets a fixed device id, so each start of an enrolled app sees the same device.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        SharedInfo.setSavedValue(context, "phoneNumber", PHONE);
        SharedInfo.setSavedValue(context, "appId", appId);
        SharedInfo.setSavedValue(context, "activationCode", activationCode);
    }

    /** Runs the main looper until the activity's worker thread has started the next activity. */
    static String waitForStartedActivity(Activity activity) throws InterruptedException {
        // Polls for up to 30 seconds: 300 rounds of 100 ms each.
        for (int i = 0; i < 300; i++) {
            // Idling first lets work posted by the worker run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                // One more idle lets work posted alongside the start, such as a toast, run before
                // the caller asserts on it.
                shadowOf(Looper.getMainLooper()).idle();
                return started.getComponent().getClassName();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no activity was started");
    }

    /** How many keys the database holds. */
    static int keyCount(Context context) {
        DBHandler db = new DBHandler(context);
        int count = db.countDatabase();
        db.close();
        return count;
    }

    /** Runs the main looper, for up to five seconds, until a worker thread has made this true. */
    static void waitFor(BooleanSupplier done) {
        // After 50 rounds of 100 ms this returns quietly, even if the condition is still false.
        // The caller's asserts then report the failure.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            SharedInfo.SafeSleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the settings screen this many times. */
    static void tap(SettingsActivity settings, int times) {
        for (int i = 0; i < times; i++) {
            // Sends only ACTION_DOWN events at (100, 400); no matching up event follows.
            settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        }
    }

    /** Gives a hidden option as a person would: ten taps on the settings screen, then the dialog. */
    static SettingsActivity giveOption(String option) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Ten taps open the dialog for hidden options, and that dialog is the latest one.
        tap(settings, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(option);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }
}
