/*
 * Exercises the settings screen with an enrolment saved before each test. It checks the
 * information text and that the tenth tap opens the options dialog. It also checks how each typed
 * option changes SharedInfo's static fields, saved values, stored keys, a downloaded certificate
 * file or the next screen started. SharedInfo's fields are static and outlive a test, so the
 * @After hook puts back the two switches that tests change.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import enrollserver.EnrollServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, its hidden options, the certificate download and the appointment page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startEnrolled() {
        // MainActivity is set up once, so its start-up runs with the saved enrolment in place.
        AppTestSupport.saveEnrolment(context, "app-1", "12345678");
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void resetSwitches() {
        SharedInfo.debugFlag = false;
        SharedInfo.sw_validate_enrollment_phone = true;
    }

    private String screenText(SettingsActivity settings) {
        return ((TextView) settings.findViewById(R.id.settingsText)).getText().toString();
    }

    @Test
    public void showsSystemInfoAndConnection() {
        SharedInfo.setSavedValue(context, "phoneNumber", "0031600000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String text = screenText(settings);
        assertTrue(text, text.startsWith("KeyApp version 3.12 build 2118(ap)"));
        assertTrue(text, text.contains("Phone number: 0031400000001"));
        // The expected IP and connection lines come from the same NetworkUtil calls, so the check
        // holds on any network. The next line then rejects the disconnected text.
        assertTrue(text, text.contains("IP-address: " + NetworkUtil.getIPAddress(true) + "\n"));
        assertTrue(text, text.contains("Internet connection: " + NetworkUtil.getConnectivityStatusString(context)));
        assertFalse(text, text.contains("Internet connection: Not connected"));
        // Two seconds of main-looper time run any delayed posts, yet with debugFlag off the server
        // list must still be absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screenText(settings).contains("List of active servers"));

        // With debugFlag on, a fresh screen shows the server list after one second of looper time.
        // Here it has one entry, not identified and paused.
        SharedInfo.debugFlag = true;
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screenText(settings).contains("List of active servers:\n https://ws0.authserver.example: identified=false lastStatus=paused"));
    }

    @Test
    public void tenthTapOpensTheOptions() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Nine taps leave no dialog and the tenth opens it, so the count must be exactly ten.
        AppTestSupport.tap(settings, 9);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppTestSupport.tap(settings, 1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedSwitches() {
        // "=off" clears a switch and saves the string "False"; the bare name turns it back on.
        AppTestSupport.giveOption("combine=off");
        assertFalse(SharedInfo.doCombine);
        assertEquals("False", SharedInfo.GetSavedValue(context, "doCombine"));
        AppTestSupport.giveOption("combine");
        assertTrue(SharedInfo.doCombine);
        AppTestSupport.giveOption("totp=off");
        assertFalse(SharedInfo.provideTotp);
        assertEquals("False", SharedInfo.GetSavedValue(context, "provideTotp"));
        AppTestSupport.giveOption("totp");
        assertTrue(SharedInfo.GetSavedBoolean(context, "provideTotp", false));
        AppTestSupport.giveOption("allowdisplayqr");
        assertTrue(SharedInfo.GetSavedBoolean(context, "allowDisplayQRFlag", false));
        // Everything after the option name is kept, including the separating space, so the saved
        // value starts with a blank.
        AppTestSupport.giveOption("defaultPhoneNumber 0611111111");
        assertEquals(" 0611111111", SharedInfo.GetSavedValue(context, "defaultPhoneNumber"));
        AppTestSupport.giveOption("maxtotpsupported 7");
        // The 5 is only the fallback for a missing entry, so reading 7 shows the value was
        // written.
        assertEquals(7, SharedInfo.GetSavedInt(context, "maxTotpCodesSupported", 5));

        // an option without its value changes nothing
        AppTestSupport.giveOption("maxtotpsupported seven");
        // Both the static field and the saved entry are checked, since either could change on its
        // own.
        assertEquals(7, SharedInfo.maxTotpCodesSupported);
        assertEquals(7, SharedInfo.GetSavedInt(context, "maxTotpCodesSupported", 5));
        AppTestSupport.giveOption("defaultPhoneNumber");
        assertEquals(" 0611111111", SharedInfo.GetSavedValue(context, "defaultPhoneNumber"));

        // After "clone", the next MainActivity that is set up starts EnrollActivity.
        AppTestSupport.giveOption("clone");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(EnrollActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyCommands() {
        // newtotp with a name and a secret adds a key, and hwkey adds one described as HWKEY.
        // newtotp with only a name adds none, so three commands give a count of two.
        AppTestSupport.giveOption("newtotp Alice " + TotpActivityTest.ALICE_KEY);
        AppTestSupport.giveOption("hwkey");
        AppTestSupport.giveOption("newtotp Bob");
        assertEquals(2, AppTestSupport.keyCount(context));
        assertEquals("Alice", TotpActivity.node_list[0].targetDescription);
        assertEquals("EXAMPLECORP", TotpActivity.node_list[0].targetIssuer);
        assertEquals("HWKEY", TotpActivity.node_list[1].targetDescription);
        // A second entry with Alice's secret raises the count to three. nodouble then removes it
        // and keeps the first entry, Alice, at index 0.
        AppTestSupport.giveOption("newtotp Copy " + TotpActivityTest.ALICE_KEY);
        assertEquals(3, AppTestSupport.keyCount(context));
        AppTestSupport.giveOption("nodouble");
        assertEquals(2, AppTestSupport.keyCount(context));
        assertEquals("Alice", TotpActivity.node_list[0].targetDescription);
        // cleartotp empties the table and also writes the saved totp_count back to "0".
        AppTestSupport.giveOption("cleartotp");
        assertEquals(0, AppTestSupport.keyCount(context));
        assertEquals("0", SharedInfo.GetSavedValue(context, "totp_count"));
    }

    @Test
    public void inMemorySwitches() {
        AppTestSupport.giveOption("debug");
        assertTrue(SharedInfo.debugFlag);
        AppTestSupport.giveOption("popup=on");
        assertTrue(SharedInfo.acknack_popup);
        AppTestSupport.giveOption("popup=off");
        assertFalse(SharedInfo.acknack_popup);
        AppTestSupport.giveOption("pwless=on");
        assertTrue(SharedInfo.doSupportPwless);
        AppTestSupport.giveOption("pwless=off");
        assertFalse(SharedInfo.doSupportPwless);
        // sw_feedback is forced off first, so feedback=on shows up as a change.
        SharedInfo.sw_feedback = false;
        AppTestSupport.giveOption("feedback=on");
        assertTrue(SharedInfo.sw_feedback);
        AppTestSupport.giveOption("validate_phone=off");
        assertFalse(SharedInfo.sw_validate_enrollment_phone);
        AppTestSupport.giveOption("auth=eval");
        assertTrue(SharedInfo.sw_notification_buttons);
    }

    @Test
    public void getkeyStoresTheCertificate() throws Exception {
        EnrollServer server = new EnrollServer();
        SharedInfo.keyFileUrl = server.url() + "/certificates/client-cert.p12";
        File stored = new File(context.getFilesDir(), "keyapp-cert.p12");
        AppTestSupport.giveOption("getkey");
        assertArrayEquals(Files.readAllBytes(EnrollServer.CERTIFICATE), Files.readAllBytes(stored.toPath()));

        // With the file deleted and the server stopped, a second getkey can fetch nothing and must
        // not leave a file behind.
        stored.delete();
        server.stop();
        AppTestSupport.giveOption("getkey");
        assertFalse(stored.exists());
    }

    @Test
    public void marketingOpensTheAppointmentPage() {
        // The intent this screen started is passed unchanged to AppointActivity.
        SettingsActivity settings = AppTestSupport.giveOption("marketing");
        Intent started = shadowOf(settings).getNextStartedActivity();
        AppointActivity appoint = Robolectric.buildActivity(AppointActivity.class, started).setup().get();
        // The address is built from SharedInfo.appLanguage, so the check is not fixed to one
        // language.
        assertEquals("https://ws2.provider.example/" + SharedInfo.appLanguage + "/smsauthenticatie/app/android/v36/teksten/appointment.html",
                shadowOf((WebView) appoint.findViewById(R.id.WebView)).getLastLoadedUrl());
        assertEquals(context.getString(R.string.appointment), ((TextView) appoint.findViewById(R.id.urlView)).getText().toString());
    }
}
