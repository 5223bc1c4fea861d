/*
 * Reads a phone number, checks its form when SharedInfo.sw_validate_enrollment_phone is on, and
 * posts an enroll request to SharedInfo.enrollServerUrl on a worker thread. Only a reply code of
 * "200" stores the number, appId and activation code in SharedInfo and as saved values, then opens
 * MainActivity.
 */
package nl.telvodex.keyapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * Enrols this phone: sends its number to the enrolment server and keeps the appId and activation
 * code that come back.
 */
public class EnrollActivity extends AppCompatActivity {
	private static final String TAG = "EnrollActivity";
	EditText phoneNumberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll);
		phoneNumberInput = findViewById(R.id.phoneNumberInput);
		// Trimmed, so a default of " 0698765432" shows as "0698765432".
		phoneNumberInput.setText(SharedInfo.defaultPhoneNumber.trim());
	}

	public void doEnroll(View view) {
		final String number = phoneNumberInput.getText().toString().trim();
		// Accepts an optional leading plus and then one or more digits: "+31612345678" passes,
		// while "", "06-1234" and "++3161" are refused before anything is sent.
		if (SharedInfo.sw_validate_enrollment_phone && !number.matches("\\+?[0-9]+")) {
			SharedInfo.txToast(this, R.string.invalid_phone);
			return;
		}
		// Android forbids network calls on the main thread, so the request runs on its own thread.
		new Thread(() -> {
			try {
				JSONObject cdInfo = new JSONObject();
				cdInfo.put("version", SharedInfo.enrollVersion);
				cdInfo.put("action", "enroll");
				cdInfo.put("telephoneNumber", number);
				// The target id 0 is used only in TxConnectUrl's log line.
				TxConnectUrl tx = new TxConnectUrl("/AppConnector/enroll.jsp", cdInfo, 0, SharedInfo.enrollServerUrl);
				// GetParamString gives "" when the request failed, so a network error also takes
				// this path and saves nothing.
				if (tx.GetParamString("code").compareTo("200") != 0) {
					SharedInfo.txToast(this, R.string.failed_enroll);
					return;
				}
				// The values are set in SharedInfo and also saved, so a later getAppVariables
				// restores them.
				SharedInfo.phoneNumber = number;
				SharedInfo.appId = tx.GetParamString("appId");
				SharedInfo.activationCode = tx.GetParamString("activationCode");
				SharedInfo.setSavedValue(this, "phoneNumber", SharedInfo.phoneNumber);
				SharedInfo.setSavedValue(this, "appId", SharedInfo.appId);
				SharedInfo.setSavedValue(this, "activationCode", SharedInfo.activationCode);
				// finish drops the enrolment screen, so Back from MainActivity does not return to
				// it.
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			} catch (Exception e) {
				// Errors such as a failing JSON put are only logged, and the user sees no message.
				SharedInfo.Debuglog(TAG, "exception " + e);
			}
		}).start();
	}
}
