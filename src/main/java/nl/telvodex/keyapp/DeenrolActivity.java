/*
 * Removes this app's enrolment while a dialog the user cannot cancel is shown. A background thread
 * sets SharedInfo.doForceEnd, clears visible, then checks once a second until runningThreads()
 * reports none or doForceEnd is cleared. Only then does it send the de-enrol request, on a further
 * thread that it joins. Dialog text changes are posted to the UI thread. Afterwards the user goes
 * to EnrollActivity if enrollmentResult is still 0, or to MainActivity otherwise.
 */
package nl.telvodex.keyapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class DeenrolActivity extends AppCompatActivity {
    /**
     * Set by the request thread inside doDeEnroll and read by the outer thread after join, which
     * makes the write visible. 0 means the server confirmed and local data was cleared; 400 means
     * the enrolment stays.
     */
    int enrollmentResult = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deenrol);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedInfo.Debuglog("doRequestDeEnroll", "start");
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(R.string.de_enrolling);
        progress.setMessage(getResources().getString(R.string.wait_while));
        // The dialog cannot be cancelled, so the user stays on this screen until the flow picks
        // the next one.
        progress.setCancelable(false);
        progress.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Like the later updates, this is posted to the UI thread.
                    runOnUiThread(() -> progress.setMessage(getResources().getString(R.string.wait_while)));
                    // Both flags are set before the wait loop, whose exit depends on
                    // runningThreads dropping to 0 or on doForceEnd being cleared elsewhere.
                    SharedInfo.doForceEnd = true;
                    SharedInfo.visible = false;
                    SharedInfo.SafeSleep(1000);
                    // The loop has no time limit. Each pass shows the still-waiting text and
                    // sleeps for 1 s.
                    while (SharedInfo.doForceEnd && SharedInfo.runningThreads() > 0) {
                        // UI call on UI thread...
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setMessage(getResources().getString(R.string.still_wait));
                            }
                        });
                        SharedInfo.SafeSleep(1000);
                    }
                    /*****************************************************************/
                    //          must do some work, after threads have completed      //
                    /*****************************************************************/
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(getResources().getString(R.string.wait_deenroll));
                        }
                    });
                    // Blocks this thread until the request thread inside doDeEnroll has finished,
                    // so enrollmentResult is settled before the check below.
                    doDeEnroll();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(getResources().getString(R.string.almost_done));
                        }
                    });
                    // These pauses let the last message show and the dialog close before the next
                    // activity starts.
                    SharedInfo.SafeSleep(800);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progress.dismiss();
                            } catch (Exception e) {
                                SharedInfo.Debuglog("progress.dismiss()", "Failed");
                            }
                        }
                    });
                    SharedInfo.SafeSleep(800);
                    if (enrollmentResult == 0) {
                        Intent intent = new Intent(getApplicationContext(), EnrollActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure keeps the enrolment: close the dialog and return to MainActivity.
                    runOnUiThread(progress::dismiss);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }
        }).start();
    }

    /*********************************************************************************
     De enroll
     **********************************************************************************/

    void doDeEnroll() {
        // Passes the appId bytes and the activation code to SharedInfo.krip, Base64-encodes the
        // result and stores it in SharedInfo.encryptedAppId for the request body. Both inputs must
        // still be set here, because clearShared empties them only after a successful reply.
        SharedInfo.Debuglog("Encoded appId=", SharedInfo.encryptedAppId=SharedInfo.ArrayToString(Base64.encode(SharedInfo.krip(SharedInfo.appId.getBytes(), SharedInfo.activationCode), Base64.DEFAULT)));
        // The confirm value is the activation code run through krip the same way, with the code
        // itself as the second argument.
        final String confirm=SharedInfo.ArrayToString(Base64.encode(SharedInfo.krip(SharedInfo.activationCode.getBytes(), SharedInfo.activationCode), Base64.DEFAULT));
        SharedInfo.Debuglog("Confirm=",confirm);
        final String enrollPath = "/AppConnector/enroll.jsp";
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // This 5 s delay runs before the request, so through join the caller waits at
                    // least that long.
                    SharedInfo.SafeSleep(5000);   // Sleep 5 sec
                    JSONObject cdInfo = new JSONObject();
                    cdInfo.put("version", SharedInfo.enrollVersion);
                    cdInfo.put("action", "deEnroll");
                    cdInfo.put("confirm", confirm);
                    cdInfo.put("appId", SharedInfo.encryptedAppId);
                    cdInfo.put("telephoneNumber", SharedInfo.phoneNumber);
                    TxConnectUrl txConnectUrl = new TxConnectUrl(enrollPath, cdInfo, 0, SharedInfo.enrollServerUrl);
                    String code = txConnectUrl.GetParamString("code");
                    // Both 202 and 404 count as de-enrolled and clear the local data. Any other
                    // code keeps the enrolment and sets 400.
                    if (code.compareTo("202") == 0 || code.compareTo("404") == 0) {
                        SharedInfo.txToast(DeenrolActivity.this, R.string.have_deenrolled);
                        clearShared();
                    } else {
                        SharedInfo.txToast(DeenrolActivity.this, R.string.failed_deenroll);
                        enrollmentResult = 400;
                    }
                    SharedInfo.Debuglog("de-enroll", "appId=" + SharedInfo.appId + " code=" + code);

                } catch (Exception e) {
                    e.printStackTrace();
                    enrollmentResult = 400;  // a failed request keeps the local enrolment
                }

            }
        });
        thread.start();
        try {
            // join makes doDeEnroll synchronous; an exception inside the request thread sets
            // enrollmentResult to 400.
            thread.join();
            SharedInfo.Debuglog("Done de-enrolling", "now");
        } catch (Exception e) {
               SharedInfo.Debuglog("thread", "fail");
        }
    }

    /**
     * Empties the activation code, phone number and both app ids in memory. The three stored keys
     * are written back as empty strings, not removed, while encryptedAppId is reset only in
     * memory. apply writes to disk asynchronously, so the stored values may change after the
     * in-memory ones.
     */
    void clearShared() {
        try {
            SharedPreferences sp = this.getSharedPreferences(SharedInfo.storageFQDN, MODE_PRIVATE);
            SharedInfo.activationCode = "";
            SharedInfo.phoneNumber = "";
            SharedInfo.appId = "";
            SharedInfo.encryptedAppId = "";
            sp.edit().putString("phoneNumber", SharedInfo.phoneNumber).apply();
            sp.edit().putString("appId", SharedInfo.appId).apply();
            sp.edit().putString("activationCode", SharedInfo.activationCode).apply();
        }
        catch (Exception e) { e.printStackTrace(); }
    }
}
