/*
 * Drives EnrollActivity against a local EnrollServer with phone validation on and an empty default
 * number. Each test types a number and clicks the enroll button, then checks which screen the
 * worker thread started, which toast appeared and what was saved.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import enrollserver.EnrollServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnrollActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private EnrollServer server;

    @Before
    public void startServer() throws Exception {
        server = new EnrollServer();
        SharedInfo.enrollServerUrl = server.url();
        SharedInfo.sw_validate_enrollment_phone = true;
        SharedInfo.defaultPhoneNumber = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private EnrollActivity enrolWith(String number) {
        EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class).setup().get();
        ((EditText) enroll.findViewById(R.id.phoneNumberInput)).setText(number);
        enroll.findViewById(R.id.enrollButton).performClick();
        return enroll;
    }

    @Test
    public void validNumberIsEnrolledAndSaved() throws Exception {
        EnrollActivity enroll = enrolWith("+31612345678");
        // The request runs on a worker thread, so the started activity is polled for. The values
        // the server issued are then read from its table.
        assertEquals(MainActivity.class.getName(), AppTestSupport.waitForStartedActivity(enroll));
        String[] issued = server.enrolled.get("+31612345678");
        // Clearing appId and reloading with getAppVariables proves the values came from saved
        // storage and not only from the fields the worker set in memory.
        SharedInfo.appId = "";
        SharedInfo.getAppVariables(context);
        assertEquals("+31612345678", SharedInfo.phoneNumber);
        assertEquals(issued[0], SharedInfo.appId);
        assertEquals(issued[1], SharedInfo.activationCode);
        assertFalse(SharedInfo.appWasNotInitialisedYet());
    }

    @Test
    public void badNumberIsRefusedWithoutSending() throws Exception {
        // Each of these numbers fails the form check, so the toast appears on the main thread and
        // no worker is started.
        for (String bad : new String[] { "", "06-1234", "++3161" }) {
            enrolWith(bad);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(context.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        }
        // The pause gives any worker that might have started time to reach the server before the
        // test checks that nothing was enrolled.
        Thread.sleep(300);
        assertTrue(server.enrolled.isEmpty());
    }

    @Test
    public void serverRefusalShowsFailure() throws Exception {
        // With validation off the empty number is sent. The server is expected to refuse it, so
        // the failure toast appears, no screen starts and no appId is saved.
        SharedInfo.sw_validate_enrollment_phone = false;
        EnrollActivity enroll = enrolWith("");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.failed_enroll), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(enroll).getNextStartedActivity());
        assertEquals("", SharedInfo.GetSavedValue(context, "appId"));
    }

    @Test
    public void numberIsPrefilledFromTheDefault() {
        // The leading space checks that the prefilled text is trimmed.
        SharedInfo.defaultPhoneNumber = " 0698765432";
        EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class).setup().get();
        assertEquals("0698765432", ((EditText) enroll.findViewById(R.id.phoneNumberInput)).getText().toString());
    }
}
