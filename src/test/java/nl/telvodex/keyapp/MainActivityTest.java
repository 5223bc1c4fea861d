/*
 * Launches MainActivity through the package's launch intent with different saved state. The tests
 * check whether it sends the phone to enrolment or shows its buttons, and which activity each
 * button opens.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher is MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private String opens(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only the start caused by
        // the latest click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void notEnrolledGoesToEnrolment() {
        MainActivity main = launch();
        // With nothing saved, the launcher is expected to hand over to enrolment and finish
        // itself.
        assertEquals(EnrollActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void enrolledShowsMainScreenWithItsEntries() {
        AppTestSupport.saveEnrolment(context, "app-1", "12345678");
        // The flag is saved as the text "True" and is expected to load as the boolean true.
        SharedInfo.setSavedValue(context, "fingerprintInited", "True");
        MainActivity main = launch();
        assertEquals("0612345678", SharedInfo.phoneNumber);
        assertTrue(SharedInfo.fingerprintInited);
        // No provideTotp value is saved here, and the entry is expected to be shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.totpButton).getVisibility());
        assertEquals(TotpActivity.class.getName(), opens(main, R.id.totpButton));
        assertEquals(SettingsActivity.class.getName(), opens(main, R.id.settingsButton));
        assertEquals(DeenrolActivity.class.getName(), opens(main, R.id.deenrolButton));
        assertEquals(ReviewActivity.class.getName(), opens(main, R.id.reviewButton));
    }

    @Test
    public void totpEntryHiddenWhenTotpIsOff() {
        AppTestSupport.saveEnrolment(context, "app-1", "12345678");
        SharedInfo.setSavedBoolean(context, "provideTotp", false);
        assertEquals(View.GONE, launch().findViewById(R.id.totpButton).getVisibility());
    }

    @Test
    public void copiedPhoneIsSentToEnrolment() {
        AppTestSupport.saveEnrolment(context, "app-1", "12345678");
        // The saved phoneid differs from the device id "phone-1" that saveEnrolment sets, so the
        // phone counts as copied. Its saved appId is expected to be cleared.
        SharedInfo.setSavedValue(context, "phoneid", "ANOTHERPHONE");
        MainActivity main = launch();
        assertEquals(EnrollActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedInfo.GetSavedValue(context, "appId"));
    }
}
