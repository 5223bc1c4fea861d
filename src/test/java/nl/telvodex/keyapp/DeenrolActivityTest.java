/*
 * Runs DeenrolActivity against a local EnrollServer that holds one enrolled phone with appId app-1
 * and activation code 12345678. Each test saves an enrolment with a matching or a different appId
 * and runs MainActivity so that SharedInfo loads it. It then opens DeenrolActivity and waits for
 * its worker thread to start the next screen. The tests check that screen, the toast, the server's
 * table and the saved values.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
public class DeenrolActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private EnrollServer server;

    @Before
    public void enrolAtServer() throws Exception {
        server = new EnrollServer();
        SharedInfo.enrollServerUrl = server.url();
        // The server's enrolled map is keyed by phone number and holds the appId followed by the
        // activation code.
        server.enrolled.put(AppTestSupport.PHONE, new String[] { "app-1", "12345678" });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as enrolled with these values, then de-enrols from its main screen. */
    private String deenrol(String appId, String activationCode) throws Exception {
        AppTestSupport.saveEnrolment(context, appId, activationCode);
        // MainActivity.onCreate loads the saved values into SharedInfo, which puts the enrolment
        // in place before DeenrolActivity starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        DeenrolActivity deenrol = Robolectric.buildActivity(DeenrolActivity.class).setup().get();
        return AppTestSupport.waitForStartedActivity(deenrol);
    }

    @Test
    public void confirmedDeenrolmentClearsTheEnrolment() throws Exception {
        assertEquals(EnrollActivity.class.getName(), deenrol("app-1", "12345678"));
        assertEquals(context.getString(R.string.have_deenrolled), ShadowToast.getTextOfLatestToast());
        assertFalse(server.enrolled.containsKey(AppTestSupport.PHONE));
        assertEquals("", SharedInfo.GetSavedValue(context, "phoneNumber"));
        assertEquals("", SharedInfo.GetSavedValue(context, "appId"));
        assertEquals("", SharedInfo.GetSavedValue(context, "activationCode"));
    }

    @Test
    public void refusedDeenrolmentKeepsTheEnrolment() throws Exception {
        // An appId the server does not hold for this phone is expected to be refused. The app then
        // returns to MainActivity, the server keeps its record and the saved appId stays
        // unchanged.
        assertEquals(MainActivity.class.getName(), deenrol("app-2", "12345678"));
        assertEquals(context.getString(R.string.failed_deenroll), ShadowToast.getTextOfLatestToast());
        assertTrue(server.enrolled.containsKey(AppTestSupport.PHONE));
        assertEquals("app-2", SharedInfo.GetSavedValue(context, "appId"));
    }
}
