/*
 * Shows system and network information on a screen locked to portrait and, while debugging is on,
 * rewrites it each second with the status of configured servers. Ten touch-downs open a hidden
 * text dialog whose input is matched against keywords with contains or equals. Every keyword found
 * in one input is applied in the order of the checks, changing SharedInfo flags, saving values,
 * editing the TOTP database or starting actions. The refresh loop is posted in onCreate and
 * removed in onPause.
 */
package nl.telvodex.keyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Settings Activity for application setup
 */
public class SettingsActivity extends AppCompatActivity {

	private final static String TAG = SettingsActivity.class.getName();
	/**
	 * Static, so the count survives the activity being recreated; onResume sets it to zero, and so
	 * does each opening of the dialog.
	 */
	static int touchCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		// Prevent orientation change
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView textView = findViewById(R.id.settingsText);
		// Shows systemInfo followed by the IP address and connectivity; the timer later replaces
		// it with the server list appended.
		textView.setText(SharedInfo.systemInfo+localData());

		String message = "SettingsActivity::onCreate phoneNumber="+ SharedInfo.phoneNumber+"  " +
				"systemInfo="+SharedInfo.systemInfo.length();

		Logging.Feedback(message);
		SharedInfo.Debuglog(TAG,message);
		if (SharedInfo.debugFlag) {
			// First refresh after one second; the runnable then reposts itself only while
			// debugFlag stays true.
			handler.postDelayed(updateConfigView, 1000);
		}
		SharedInfo.Debuglog("Settings", "timer activated");
	}

	/**
	 * Created during construction on the main thread, so posted runnables run there and may change
	 * views.
	 */
	final Handler handler = new Handler();

	//setup our runnable
	Runnable updateConfigView = new Runnable() {
		// Milliseconds since the loop began, used only in the log; it grows by 1000 per run.
		private long time = 0;

		@Override
		public void run()
		{
			time += 1000;
			SharedInfo.Debuglog(9,"TimerExample", "Going for... " + time);
			SharedInfo.Debuglog(9,"Settings", "timer run");
			TextView textView;
			textView = findViewById(R.id.settingsText);
			if (SharedInfo.debugFlag) {
				String info = "\nList of active servers:\n";
				for (int idx=0; idx < SharedInfo.serverList.length; idx++) {
					// Entries with a null or empty baseUrl are skipped, so only configured servers
					// are listed.
					if (SharedInfo.serverList[idx].baseUrl == null || SharedInfo.serverList[idx].baseUrl.length()<=0) continue;
					SharedInfo.Debuglog("Settings", "targetCode="+idx);
					info += " "+SharedInfo.serverList[idx].baseUrl+
							": identified="+SharedInfo.serverList[idx].identified+
							" lastStatus="+SharedInfo.serverList[idx].lastStatus+"\n";
				}
				textView.setText(SharedInfo.systemInfo + localData() + info);
				// Reposting from inside run keeps the one-second loop going until debugFlag turns
				// false or onPause removes it.
				handler.postDelayed(this, 1000);
			}
		}
	};

	protected String localData() {
		return "IP-address: "+ NetworkUtil.getIPAddress(true)+ "\n" +
				"Internet connection: " + NetworkUtil.getConnectivityStatusString(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedInfo.Debuglog(TAG,"onResume");
		// Resets the tap count each time the screen returns to the front, so the ten taps must
		// fall within one visit.
		touchCounter = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedInfo.Debuglog("Settings","destroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedInfo.Debuglog("Settings","onPause");
		// Stops the refresh loop; onResume does not post it again, so it stays stopped after the
		// screen returns.
		handler.removeCallbacks(updateConfigView);
	}

	//detect and use Touch-event
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		SharedInfo.Debuglog(TAG,"onTouchEvent - touches"+ action);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				SharedInfo.Debuglog(TAG,"touches down");
				touchCounter++;
				// For example, the tenth touch-down takes the count from 9 to 10, opens the dialog
				// and sets the count back to 0.
				if (touchCounter>=10) {
					touchCounter = 0;
					Logging.Feedback("Called configuration-option");

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Options as provided by EXAMPLECORP");

					final EditText input = new EditText(this);
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					builder.setView(input);
					builder.setCancelable(true);
					// A null listener means CANCEL only dismisses the dialog.
					builder.setNegativeButton("CANCEL", null);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The checks below are independent, so one input can trigger several;
							// contains also matches a keyword inside a longer word.
							String settingDialogInput = input.getText().toString();
							Logging.Feedback("configuration-option="+settingDialogInput);
							SharedInfo.Debuglog(TAG,"settingDialogInput="+settingDialogInput);
							if (settingDialogInput.contains("clone")) {
								SharedInfo.setSavedValue(getApplicationContext(), "phoneid", "CLONEDBYTESTER");
								Logging.Feedback("configuration-option set debug");
							};
							if (settingDialogInput.contains("defaultPhoneNumber")) {
								@SuppressWarnings("resource") Scanner scanner = new Scanner(settingDialogInput);
								// Skips the keyword token. nextLine keeps the leading space, so
								// "defaultPhoneNumber 123" stores " 123". With nothing after the
								// keyword, nextLine throws and nothing is saved.
								try {
									scanner.next();
									SharedInfo.defaultPhoneNumber = scanner.nextLine();
									SharedInfo.setSavedValue(SettingsActivity.this, "defaultPhoneNumber", SharedInfo.defaultPhoneNumber);
								} catch (NoSuchElementException e) {
									SharedInfo.Debuglog(TAG, "defaultPhoneNumber without a number");
								}
								scanner.close();
								Logging.Feedback("defaultPhoneNumber="+SharedInfo.defaultPhoneNumber);
							};
							// "debug=123" is matched anywhere in the input, but plain "debug" only
							// as the whole input.
							if (settingDialogInput.contains("debug=123")||settingDialogInput.equals("debug")) {
								SharedInfo.debugFlag = true;
								Logging.Feedback("configuration-option set debug");
							};
							if (settingDialogInput.contains("auth=eval")) {
								SharedInfo.sw_notification_buttons = true;
								Logging.Feedback("configuration-option set button");
							};
							if (settingDialogInput.contains("validate_phone=off")) {
								SharedInfo.sw_validate_enrollment_phone = false;
								Logging.Feedback("feedback was switched on");
							}
							if (settingDialogInput.contains("pwless=off")) {
								SharedInfo.doSupportPwless = false;
								Logging.Feedback("pwless was switched on");
							}
							if (settingDialogInput.contains("pwless=on")) {
								SharedInfo.doSupportPwless = true;
								Logging.Feedback("pwless was switched on");
							}
							if (settingDialogInput.contains("feedback=on")) {
								SharedInfo.sw_feedback = true;
								Logging.Feedback("feedback was switched on");
							}
							if (settingDialogInput.contains("cleartotp")) {
								// Resets the saved count to "0", waits half a second, then clears
								// the database through a handler that is closed afterwards.
								SharedInfo.setSavedValue(getApplicationContext(), "totp_count",
										Integer.toString(0));
								SharedInfo.SafeSleep(500);
								DBHandler db = new DBHandler(SettingsActivity.this);
								db.clearDatabase();
								db.close();
								Logging.Feedback("ran cleartotp");
							}
							if (settingDialogInput.contains("maxtotpsupported")) {
								// Expects "maxtotpsupported <n>"; a non-numeric value makes
								// nextInt throw InputMismatchException, a NoSuchElementException,
								// so nothing is stored.
								@SuppressWarnings("resource") Scanner scanner = new Scanner(settingDialogInput);
								try {
									scanner.next();
									SharedInfo.maxTotpCodesSupported = scanner.nextInt();
									SharedInfo.setSavedInt(SettingsActivity.this,
											"maxTotpCodesSupported",
											SharedInfo.maxTotpCodesSupported);
								} catch (NoSuchElementException e) {
									SharedInfo.Debuglog(TAG, "maxtotpsupported without a number");
								}
								scanner.close();
								Logging.Feedback("ran maxtotpsupported");
							}
							if (settingDialogInput.contains("nodouble")) {
								// Runs deleteDouble and then listDatabase on a new handler,
								// closing it afterwards.
								DBHandler dbHandler = new DBHandler(SettingsActivity.this);
								dbHandler.deleteDouble();
								dbHandler.listDatabase();
								dbHandler.close();
								Logging.Feedback("ran nodouble");
							}
							if (settingDialogInput.contains("newtotp")) {
								@SuppressWarnings("resource") Scanner scanner = new Scanner(
										settingDialogInput);
								try {
									// igore first token (ie newtotp)
									scanner.next();
									// Expects "newtotp <id> <key>". Fewer tokens throw from next()
									// before the database is opened, and nothing is added.
									String id = scanner.next();
									String key = scanner.next();

									DBHandler db = new DBHandler(SettingsActivity.this);
									db.addTotpCode(id, key, "EXAMPLECORP", "");
									db.listDatabase();
									db.close();
								} catch (NoSuchElementException e) {
									SharedInfo.Debuglog(TAG, "newtotp without a name and key");
								}
								scanner.close();
								Logging.Feedback("ran newtotp");
							}
							if (settingDialogInput.contains("allowdisplayqr")) {
								// Sets the flag and its saved copy; no keyword in this dialog
								// turns it off again.
								SharedInfo.allowDisplayQRFlag = true;
								SharedInfo.setSavedBoolean(
										SettingsActivity.this,
										"allowDisplayQRFlag",
										SharedInfo.allowDisplayQRFlag);
							}
							if (settingDialogInput.contains("hwkey")) {
								DBHandler db = new DBHandler(SettingsActivity.this);
								// Adds an entry with the fixed id HWKEY and a fixed key each time,
								// whatever else the input holds.
								db.addTotpCode("HWKEY", "X7QDRLGGPKF3G2J6GZOY5L2WOEKJSAKJ", "EXAMPLECORP", "");
								db.listDatabase();
								db.close();
							}
							if (settingDialogInput.contains("combine=off")) {
								SharedInfo.doCombine = false;
								SharedInfo.setSavedValue(getApplicationContext(), "doCombine", "False");
								Logging.Feedback("combine was switched off");
							}
							// Only the exact word "combine" turns it on, so "combine=on" matches
							// neither this nor the off check.
							if (settingDialogInput.equals("combine")) {
								SharedInfo.doCombine = true;
								SharedInfo.setSavedValue(getApplicationContext(), "doCombine", "True");
								Logging.Feedback("combine was switched on");
							}
							if (settingDialogInput.contains("popup=off")) {
								SharedInfo.acknack_popup = false;
								Logging.Feedback("no popup");
							}
							// Matches any input holding "totp", including "newtotp", "cleartotp"
							// and "maxtotpsupported"; for "totp=off" the next check turns it off
							// again.
							if (settingDialogInput.contains("totp")) {
								SharedInfo.provideTotp = true;
								SharedInfo.setSavedValue(getApplicationContext(), "provideTotp", "True");
								Logging.Feedback("provideTotp on");
							}
							if (settingDialogInput.contains("totp=off")) {
								SharedInfo.provideTotp = false;
								SharedInfo.setSavedValue(getApplicationContext(), "provideTotp", "False");
								Logging.Feedback("provideTotp off");
							}
							// Matches these words anywhere, so "newtotp bye x" also ends the app
							// after the earlier checks have run.
							if (settingDialogInput.contains("exit") || settingDialogInput.contains("quit") || settingDialogInput.contains("bye")) {
								SharedInfo.Debuglog(TAG,"exitting App");

								// Sends the task to the background, then ends this process.
								moveTaskToBack(true);
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(1);
							}
							if (settingDialogInput.contains("getkey")) {
								SharedInfo.Debuglog("Selected menu option","getkey");
								TxConnectUrl.TxGetKeyFromUrl();
							}
							if (settingDialogInput.contains("marketing")) {
								SharedInfo.Debuglog("Selected menu option","marketing");
								Intent intent = new Intent(getApplicationContext(), AppointActivity.class);
								startActivity(intent);
							}
							// Checked after "popup=off", so an input holding both leaves the popup
							// on.
							if (settingDialogInput.contains("popup=on")) {
								SharedInfo.acknack_popup = true;
								Logging.Feedback("use popup");
							}
						}
					});
					//UICalls are done here!!!
					AlertDialog dialog = builder.create();
					// Tapping outside does not close the dialog; back and CANCEL still do, as it
					// is cancelable.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}

				break;
		}

		// Every touch event is reported as consumed, including moves and releases.
		return true;

	}

}
