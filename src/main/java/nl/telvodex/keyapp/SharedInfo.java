package nl.telvodex.keyapp;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.stream.IntStream;

class SharedInfo {

	static Boolean debugFlag = false;
	static Boolean garbleFlag = false;
	static Boolean runBackground = false;
	static Boolean visible = false;
	static Boolean forceEnd = false;
	static Boolean doForceEnd = false;
	static Boolean doSupportPwless = false;

	static String systemVersion = "";
	static String enrollServerHostname = "enroll01.authserver.example";
	/**
	 * Built once when the class loads, so a later assignment to enrollServerHostname does not
	 * change this URL.
	 */
	static String enrollServerUrl = "https://www."+enrollServerHostname;
	static String enrollVersion = "3.12";
	static String enrollBuild = "";

	static int runCnt = 0;

	// Set this to the correct releaseversion for the help pages
	static String appHelpVersion = "36";

	static String appId = "";
	static String encryptedAppId = "";
	static String appName = "TELVODEX/KeyApp";
	static String appChallenge = "";
	static String appLanguage = "nl";
	static String firebasePushToken = "";

	static String phoneNumber = "";
	static String defaultPhoneNumber = "";
	static String reqId = "";
	static String activationCode = "";
	static String returnArgument = "";
	static String lineSeparator = System.lineSeparator();

	static String lastChallengeText = "none"; // challenge text as to be displayed in the log

	static Boolean sw_validate_enrollment_phone=true;
    static Boolean sw_feedback=true;
    static Boolean sw_notification_buttons=false;
	static Boolean acknack_popup=false;

    static int notification_id=1224;

	static long pushTimeStamp = 0L;
	static long challengeTimeStamp = 0L;
	static long ackTimeStamp = 0L;

	/**
	 * Threshold for the Debuglog overload that takes a level: a message passes only when its level
	 * is at most this value, so level-9 messages are dropped at 8.
	 */
	static int currentLogLevel = 8;
	static String lastRunVersion = "";
	static String systemInfo = "";
	static Boolean appIsAlreadyRunning=false;
    static Boolean foreground = false;
	/**
	 * Set when the class is first loaded, so it records that moment; below API 26 it is an empty
	 * string (see getTimestamp).
	 */
	static String startTime = getTimestamp();

	static Boolean runningDemoSession = false;

	// For Fingerprint
	static Boolean supportFingerprint = false;
	/**
	 * composeSettingsInfo reports fingerprint as activated only when this is exactly "Y"; any
	 * other value counts as not activated.
	 */
	static String useFingerprint = "N";
	static Boolean fingerprintSupportedInThisOS = true;
	static Boolean fingerprintInited = false;
	static Boolean doCombine = true;
	static int maxTotpCodesSupported = 5;
	static Boolean provideTotp = true;
	static Boolean allowDisplayQRFlag = false;
	static Boolean totpSpeech = false;
	static int currentTotpIndex = 0;
	static int currentTargetId = 0;
	private static final String TAG="SharedInfo";

	/**
	 * Four slots that stay null until GetValues fills them with ws0 to ws3; insertUrl,
	 * resetIdentified, unidentifiedThreads and runningThreads all read these slots.
	 */
	static serverInfo[] serverList = new serverInfo[4];

	/**
	 * First-in, first-out queue of pending authentication requests, each held as an
	 * authentications record.
	 */
	static Queue<authentications> authenticationQueu = new LinkedList<authentications>();
//---------------------------------------------------------------
	public static void checkUpdateAvailable(Context mainContext){

		// Creates instance of the manager.
		AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(mainContext);

// Returns a task that delivers the update info.
		Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

// Checks whether the platform allows the specified type of update.
		appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
			// Runs later, when the asynchronous query succeeds, and logs an update only if one
			// exists and the immediate flow is allowed; a failed query logs nothing.
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
					// For a flexible update, use AppUpdateType.FLEXIBLE
					&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                SharedInfo.Debuglog("checkUpdateAvailable","update is available");
			} else {
                SharedInfo.Debuglog("checkUpdateAvailable","no update is available");
			}
		});

	}
	//---------------------------------------------------------------
    static String keyFileUrl="https://www.authserver.example/certificates/client-cert.p12";
    static String testUrl="https://www.authserver.example/wp-content/plugins/auth-plugin/app-selftest.php";
    /**
     * Set by getAppVariables to keyapp-cert.p12 in the app's private files directory.
     */
    static File keyFileStorage;

	static String storageFQDN = "com.example.bob.menutest";

	/**
	 * Plain record of one queued request: its target id, its request id and the text to show.
	 */
	public static class authentications{
		int targetId;
		String reqId;
		String appText;

		authentications( int xtargetId, String xreqId, String xappText ){
			targetId=xtargetId;
			reqId=xreqId;
			appText=xappText;
		}
	}
//------------------------------------------
	public static void GetValues(){

		// Permits all operations on the calling thread, so the DNS lookups below do not trip
		// StrictMode when this runs on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// phoneNumber may still be empty here, because getAppVariables calls GetValues before
		// loading it; getAppVariables therefore calls setGarbleFlag again afterwards.
		setGarbleFlag();
		// enrollBuild may still be empty at this point, giving "3.12."; getAppVariables recomputes
		// this after composeSettingsInfo has set the build number.
		systemVersion = enrollVersion+"."+enrollBuild;

		try {
            SharedInfo.Debuglog("GetValues()","create serverlist");

			for ( int t=0; t<SharedInfo.serverList.length; t++ ) {
				String hostName = "ws" +t+ ".authserver.example";

				serverList[t] = new serverInfo();
				serverList[t].lastStatus="paused"; // no poller runs for this server
                try {
                    // baseUrl is set before the lookup, so the slot keeps its URL even when the
                    // name does not resolve; the lookup only decides which message is logged.
                    serverList[t].baseUrl = "https://" + hostName;
                    InetAddress.getByName(hostName);
                    SharedInfo.Debuglog("GetValues()","Available to handle requests from " + hostName);
                } catch ( Exception ex ) {
                    SharedInfo.Debuglog("GetValues()","Cannot resolve "+hostName);
                }
			}

		} catch ( Exception ex ) {
			SharedInfo.Debuglog("GetValues()","Exception");
			ex.printStackTrace();
		}
        SharedInfo.Debuglog("GetValues()","ready");
	}
	//---------------------------------------------------------------------
	public static void insertUrl(String xurl) {

		SharedInfo.Debuglog("insertUrl","start "+xurl);
		for (serverInfo si : SharedInfo.serverList) {
			// If GetValues has not filled the slots, this throws a NullPointerException, and
			// nothing here catches it.
			if ( si.baseUrl.equals(xurl)) {
				SharedInfo.Debuglog("insertUrl","found");
				return; // exists
			}
		}
		// insert it
		SharedInfo.Debuglog("insertUrl","added");
		// An unknown URL overwrites slot 0, so only one inserted URL is kept at a time and the ws0
		// address is lost.
		SharedInfo.serverList[0].baseUrl = xurl;
	}

	
///------------------------------------------------------------------------------
	static byte[] krip( byte[] buf, String key  ) {
		// Repeats the key until it is at least as long as the buffer, then XORs byte by byte. For
		// example, a 5-byte buffer with key "ab" builds "ababab" and uses its first five bytes.
		// getBytes uses the platform default charset, and applying krip twice with the same key
		// restores the input.
		String modkey="";
		while ( modkey.length()<buf.length) modkey=modkey+key;
		byte[] modkeyBuf = modkey.getBytes();
		byte[] result = new byte[buf.length];
		for ( int t=0; t<buf.length; t++ ){
			result[t]=(byte) (modkeyBuf[t]^buf[t]);
		}
		return result;
	}
//----------------------------------------------------------------------------------------
	static String readLineFromServer(HttpURLConnection httpCon) {
		String byteString = "";

		// Joins every line of the response body with no separators; readLine strips line breaks,
		// so a multi-line reply comes back as one string.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(httpCon.getInputStream()))) {
			String inputLine;
			StringBuilder response = new StringBuilder();
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			// Assigned only after the whole body has been read, so a failure while reading returns
			// an empty string rather than part of the reply.
			byteString = response.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		SharedInfo.Debuglog("readLineFromServer",byteString);
        return byteString;
	}
	// will set the flag to anonymous logging when dev phones are detected.
	//-----------------------------------------------------------------------------
	static void setGarbleFlag() {
		// Only raises the flag for the listed numbers; nothing here clears it, so once set it
		// stays set.
		if (SharedInfo.phoneNumber.compareTo("0031600000001") == 0
				|| SharedInfo.phoneNumber.compareTo("0031600000002") == 0
				|| SharedInfo.phoneNumber.compareTo("0031600000003") == 0
				|| SharedInfo.phoneNumber.compareTo("0031600000004") == 0
 				) {
			SharedInfo.garbleFlag = true;
		}
	}
	static String garbleText(String raw) {

		if (SharedInfo.garbleFlag) {
			SharedInfo.Debuglog(9, "Garble clear", raw);
			// Order matters: 4 becomes 2 before 6 becomes 4, so the new 4s survive. For example,
			// "0648" becomes "0628", then "0622", then "0422". replaceAll takes a regular
			// expression, which these plain digits and words match literally.
			raw = raw.replaceAll("4", "2");
			raw = raw.replaceAll("9", "1");
			raw = raw.replaceAll("8", "2");
			raw = raw.replaceAll("6", "4");
			raw = raw.replaceAll("alice", "carol");
			raw = raw.replaceAll("bob", "dave");
			SharedInfo.Debuglog(9, "Garbled processed", raw);
		}
		return raw;
	}
	//---------------------------------------------------------------------
	static void SafeSleep( int xmsecs ){
		// milliseconds to sleep
		try {
			// An interruption ends the sleep early and is logged and swallowed, so callers cannot
			// tell a short sleep from a full one.
			Thread.sleep ( xmsecs );
		} catch (Exception ex) {
			SharedInfo.Debuglog("Error", "on sleeping");
			ex.printStackTrace();
		}
	}
//--------------------------------------------------------------------------------------
    static String ArrayToString(byte[] byteArray) {
		String byteString = "";
		// keep this like it is!!!
		try {
			// Decodes the bytes as UTF-8; malformed sequences become replacement characters
			// instead of throwing.
			byteString = new String(byteArray, StandardCharsets.UTF_8);
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		return byteString;
	}
	//---------------------------------------------------------------------
	static void deleteWebDataCache(Context mainContext) {

		try {
			File dir = mainContext.getCacheDir();
			// Removes the cache directory itself as well as its contents, and ignores the boolean
			// that deleteDir returns.
			SharedInfo.deleteDir(dir);
		} catch (Exception ex) {
			SharedInfo.Debuglog("deleteDir", ex.toString());
			// nothing to do
		}
	}
	// result will be true when everything is processed, false in the other cases
	private static boolean deleteDir(File dir) {
		try {
			if (dir != null && dir.isDirectory()) { // recursive, remove all files and directories
				SharedInfo.Debuglog("deleteDir", dir.getPath());

				// Children are deleted depth-first before the directory, because deleting a
				// non-empty directory fails; a null listing skips straight to that final delete.
				String[] children = dir.list();
				if (children != null ){
					for ( String s : children ) {
						boolean rc = deleteDir(new File(dir, s));
						if (!rc) { // file gave a problem, just go back, there is nothing more to do.
							return false;
						}
					}
				}
				return dir.delete();
			} else if (dir != null && dir.isFile()) { // this will do the actual deletion
				return dir.delete();
			}
		} catch (Exception ex) {
			SharedInfo.Debuglog("deleteDir", "exception " + ex);
		}
		// Reached for null, for a path that is neither a file nor a directory (such as one that
		// does not exist), and after an exception.
		return false;
	}
	// to use it again
	static void resetIdentified() {
		try {
			if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Marks every slot as identified; below API 24 nothing changes, and a null slot
				// throws, which is logged and stops the remaining updates.
				IntStream.range(0, serverList.length).forEach(s -> serverList[s].identified = true);
			}
		} catch (Exception ex) {
			SharedInfo.Debuglog("identifiedThreads()","exception" + ex);
		}
	}
	//---------------------------------------------------------------------
	static int unidentifiedThreads() {
		int result = 0;
		try {
			// Counts slots whose identified flag is false; if a null slot throws, the count
			// reached so far is returned.
			for (int t = 0; t < serverList.length; t++) {
				if (!serverList[t].identified) {
					result = result + 1;
				}
			}
		} catch (Exception ex) {
			SharedInfo.Debuglog("identifiedThreads()","exception" + ex);
		}
		return result;
	}
	static int runningThreads() {
		int result = 0;
		try {
			for (int t = 0; t < serverList.length; t++) {
				// A slot counts as running when its lastStatus does not contain "paused"; right
				// after GetValues all four slots are paused, so the result is 0.
				if (!serverList[t].lastStatus.contains("paused")) {
					result = result + 1;
				}
			}
		} catch (Exception ex) {
			SharedInfo.Debuglog("runningThreads()","exception" + ex);
		}
		return result;
	}

	//---------------------------------------------------------------------
	static void txToast( Activity mainActivity, int textfield ) {
		// Resolves the string resource on the calling thread, then delegates to the String
		// overload.
		txToast(mainActivity, mainActivity.getString(textfield));
	}	
	static void txToast( Activity mainActivity, String message ) {
	    SharedInfo.Debuglog("txToast()","text="+message);

		// Every branch builds and shows the toast inside runOnUiThread, so callers may be on any
		// thread; from API 30 onward a plain long toast is shown.
		if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SharedInfo.Debuglog("txToast()","Android12+ text=" + message);

			mainActivity.runOnUiThread(() -> {
				android.widget.Toast toast = android.widget.Toast.makeText(mainActivity, message, android.widget.Toast.LENGTH_LONG);
					toast.show();
			});
		} else {
			if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
				mainActivity.runOnUiThread(() -> {
					android.widget.Toast toast = android.widget.Toast.makeText(mainActivity, message, android.widget.Toast.LENGTH_LONG);
					toast.show();
				});
			} else {
				// Below API 30 the default toast view is recoloured, with the background tinted
				// #007b8e and the message text white; if there is no view, the toast is not shown
				// at all.
				mainActivity.runOnUiThread(() -> {
					android.widget.Toast toast = android.widget.Toast.makeText(mainActivity, message, android.widget.Toast.LENGTH_LONG);
					View toastView = toast.getView();
					if (toastView == null) return;

					// Gets the actual oval background of the Toast then sets the colour filter
					toastView.getBackground().setColorFilter(Color.parseColor("#007b8e"), PorterDuff.Mode.SRC_IN);

					//Gets the TextView from the Toast so it can be editted
					TextView text = toastView.findViewById(android.R.id.message);
					text.setTextColor(Color.parseColor("#FFFFFF"));

					toast.show();
				});
			}
		}
	}
//---------------------------------------------------------------------
	public static void Debuglog(int level, String xtag, String xmessage) {
		// Filters by level before delegating, so a level above currentLogLevel never reaches the
		// two-argument overload.
		if (level<=currentLogLevel) {
			Debuglog(xtag,xmessage);
		}
	}
//---------------------------------------------------------------------
	// logging is disabled
	public static void Debuglog(String xtag, String xmessage) {
	}
//---------------------------------------------------------------------
 	static Boolean checkCopiedPhone( Context mainContext ) {
		// An unset key reads back as an empty string, which the first-install branch below relies
		// on.
		String existingPhoneid = GetSavedValue(mainContext, "phoneid");
		String phoneid = Settings.Secure.getString( mainContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedInfo.Debuglog( "checkCopiedPhone","android_id="+phoneid);
		SharedInfo.Debuglog( "checkCopiedPhone","phoneId="+existingPhoneid);

		// on an uninitialized SH on a new device, we will get a value of "" from get(). Do not force reInitialise on a new installation.
		Boolean result = false;
		if ( existingPhoneid.isEmpty()) {
			setSavedValue( mainContext, "phoneid", phoneid); // set value on first install
			SharedInfo.Debuglog( "checkCopiedPhone","firstInit="+phoneid);
			return result;
		}

		// we have a phoneid from a previous run. Check if it is the same ? Run with reInitialise
		if (existingPhoneid.compareTo(phoneid) != 0 ) {
			SharedInfo.Debuglog( "checkCopiedPhone","looks like a copied phone: clearing and calling re-enroll");

			SharedInfo.phoneNumber="";
			setSavedValue( mainContext, "phoneNumber", SharedInfo.phoneNumber);

			SharedInfo.appId="";
			setSavedValue( mainContext, "appId", SharedInfo.appId);
				
			// Storing the current id makes later calls return false until the ANDROID_ID changes
			// again.
			setSavedValue( mainContext, "phoneid", phoneid);
			SharedInfo.SafeSleep(500);
			return true;
		} else {
			SharedInfo.Debuglog( "checkCopiedPhone","not a copied phone");
		}
		return result;
	}
//--------------------------------------------------------------------------------------
	static void getAppVariables( Context mainContext ) {

		try {
			keyFileStorage = new File(mainContext.getFilesDir(), "keyapp-cert.p12");
			// Must run before anything reads serverList, since it fills the slots.
			GetValues();

			SharedInfo.phoneNumber = GetSavedValue( mainContext, "phoneNumber");
			SharedInfo.defaultPhoneNumber = GetSavedValue( mainContext, "defaultPhoneNumber");
            SharedInfo.totpSpeech = GetSavedBoolean( mainContext, "totpSpeech", false);

            SharedInfo.useFingerprint= GetSavedValue( mainContext, "useFingerprint");

			SharedInfo.activationCode = GetSavedValue( mainContext, "activationCode");

			SharedInfo.appId = GetSavedValue( mainContext, "appId");
			SharedInfo.lastRunVersion = GetSavedValue( mainContext, "lastRunVersion");

			SharedInfo.Debuglog("SharedInfo", "SharedInfo.phoneNumber=" + SharedInfo.phoneNumber);
			SharedInfo.Debuglog("SharedInfo", "SharedInfo.appId=" + SharedInfo.appId);
			
			setGarbleFlag();      // Garble current log 

			SharedInfo.fingerprintInited=false;
	    // Only the exact text "True" counts; an unset key leaves the flag false.
	    if ( GetSavedValue( mainContext, "fingerprintInited").compareTo("True") == 0 ) {
				SharedInfo.fingerprintInited = true;
			}

            SharedInfo.Debuglog("SharedInfo", "doCombine=" + GetSavedValue( mainContext, "doCombine"));
			// default as TRUE
            SharedInfo.doCombine = false;
            // The three-argument GetSavedValue turns a missing or empty value into "True", so
            // doCombine defaults to true and only a stored value other than "True" turns it off.
            if ( GetSavedValue( mainContext, "doCombine","True").compareTo("True") == 0 ) {
                SharedInfo.doCombine = true;
            }
            SharedInfo.provideTotp = GetSavedBoolean( mainContext, "provideTotp",true );

            SharedInfo.Debuglog("SharedInfo", "appId=" + SharedInfo.appId );
			// Besides building the summary, composeSettingsInfo sets enrollBuild and
			// supportFingerprint, so the next line needs this call first; for example, versionCode
			// 57 gives systemVersion "3.12.57".
			SharedInfo.systemInfo = SharedInfo.composeSettingsInfo(mainContext); // put in global string
			systemVersion = enrollVersion+"."+enrollBuild; // composeSettingsInfo has set enrollBuild

			// A stored value that is not a number makes parseInt throw, which ends this method at
			// the catch below and leaves the later fields unchanged.
			SharedInfo.maxTotpCodesSupported = GetSavedInt(mainContext, "maxTotpCodesSupported", 5);
			SharedInfo.allowDisplayQRFlag = GetSavedBoolean(mainContext, "allowDisplayQRFlag", false);

			// XORs the appId bytes with activationCode through krip, then Base64-encodes them with
			// flag 0 (DEFAULT), whose output ends with a line break.
			encryptedAppId = ArrayToString( Base64.encode(krip(appId.getBytes(),activationCode),0) );

			//	  Ask for the appLanguage, Nederlands or English
			SharedInfo.appLanguage =  java.util.Locale.getDefault().getDisplayLanguage();
			SharedInfo.Debuglog("appLanguage=",SharedInfo.appLanguage);

			if (SharedInfo.appLanguage.compareTo("Nederlands")==0) {
				SharedInfo.appLanguage = "nl";
			} else {
				SharedInfo.appLanguage = "en";
			}
		} catch ( Exception ex ) {
		    // Any failure skips the remaining assignments, so fields after the failing step keep
		    // their previous values.
		    SharedInfo.Debuglog( "getAppVariables()", "Exception " + ex);
		}
	}
	//-------------------
	public static String GetSavedValue( Context mainContext, String xvalue, String defaultValue ) {
        // An empty stored value is treated like a missing one, so this overload can never read
        // back "".
        String result = GetSavedValue( mainContext, xvalue );
		if (result.isEmpty()) {
			return defaultValue;
		} else {
			return result;
		}
	}
	public static int GetSavedInt( Context mainContext, String xvalue, int defaultValue ) {
		String result = GetSavedValue( mainContext, xvalue );
		if (result.isEmpty()) {
			return defaultValue;
		} else {
			// setSavedInt stores ints as decimal strings, and a non-numeric value throws
			// NumberFormatException to the caller.
			return Integer.parseInt( result );
		}
	}
	public static Boolean GetSavedBoolean(Context mainContext, String xvalue, Boolean defaultValue) {
		Boolean result=false;
		try {
			SharedPreferences shp = mainContext.getSharedPreferences( SharedInfo.storageFQDN, Context.MODE_PRIVATE);
			String value = shp.getString(xvalue, "");
			// Only "True" gives true; an empty value gives the default, and any other text, such
			// as "False", gives false.
			if (value.isEmpty()) {
				result=defaultValue;
			} else if ( value.compareTo("True") == 0) {
				result = true;
			}
			SharedInfo.Debuglog("get("+xvalue+")=",value);
			return result;
		} catch ( Exception ex ) {
			
            ex.printStackTrace();
		}
		// Reached only when reading the preferences throws.
		return defaultValue;
    }

    public static void setSavedBoolean( Context mainContext, String xvar, Boolean xval ) {
		try {
			String val = "False";
			if ( xval ) {
				val = "True";
			}
			SharedPreferences shp = mainContext.getSharedPreferences( SharedInfo.storageFQDN, Context.MODE_PRIVATE);

			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so a following GetSaved* call already sees the new value.
			shp.edit().putString( xvar, val ).apply();
			shp.edit().apply();
			SharedInfo.Debuglog( "setSavedValue","var="+xvar+" val="+val+" SharedInfo.storageFQDN="+SharedInfo.storageFQDN);

    	} catch ( Exception ex ) {
		    ex.printStackTrace();
		}
    }

	public static String GetSavedValue(Context mainContext, String value) {
		String result="";
		try {
			SharedPreferences shp = mainContext.getSharedPreferences( SharedInfo.storageFQDN, Context.MODE_PRIVATE);
			// A missing key yields "", which every caller here treats as unset.
			result = shp.getString(value, "");
			SharedInfo.Debuglog("get("+value+")=",result);
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		return result;
    }
	public static void setSavedInt(Context mainContext, String xvar, int xval) {
		try {
			SharedPreferences shp = mainContext.getSharedPreferences( SharedInfo.storageFQDN, Context.MODE_PRIVATE);

			// Stored as text so that GetSavedInt can parse it back with Integer.parseInt.
			shp.edit().putString( xvar, Integer.toString( xval ) ).apply();
			shp.edit().apply();
			SharedInfo.Debuglog( "setSavedValue","var="+xvar+" val="+xval+" SharedInfo.storageFQDN="+SharedInfo.storageFQDN);

		} catch ( Exception ex ) {
			ex.printStackTrace();

		}
	}

	public static void setSavedValue(Context mainContext, String xvar, String xval) {
	    try {
			SharedPreferences shp = mainContext.getSharedPreferences(SharedInfo.storageFQDN, Context.MODE_PRIVATE);

            // All settings share the private storageFQDN file; apply updates memory immediately
            // and writes to disk asynchronously.
            shp.edit().putString( xvar, xval ).apply();
            shp.edit().apply();
            SharedInfo.Debuglog( "setSavedValue","var="+xvar+" val="+xval+" SharedInfo.storageFQDN="+SharedInfo.storageFQDN);

    	} catch ( Exception ex ) {
            ex.printStackTrace();

        }

    }
	//---------------------------------------------------------------------
	public static String osVersion() {
		return "Android: "+ Build.VERSION.RELEASE;
	}
	//---------------------------------------------------------------------
	public static String composeSettingsInfo( Context mainContext ) {

		String result="";
		String appVersion="";
		String lineSeparator = System.lineSeparator();
		try {
            // If the package lookup fails, appVersion stays empty and enrollBuild keeps its
            // previous value.
            PackageInfo pInfo = mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(), 0);
            appVersion = pInfo.versionName; // this is returned from manifest.xml
			SharedInfo.enrollBuild = Integer.toString( pInfo.versionCode ); // this is set from manifest.xml too
		} catch ( PackageManager.NameNotFoundException ex ){
			ex.printStackTrace();
		}

		// The build time is formatted as day.month.year with a 24-hour clock.
		Date buildRevisionDate = BuildConfig.buildTime;
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

		String device = android.os.Build.DEVICE;
		String oem = android.os.Build.MANUFACTURER;
		String androidVersion = android.os.Build.VERSION.RELEASE;

		result="";
		// Each line ends with the platform separator; the first reads, for example, "<app name>
		// <version label> 3.12 build 57(ap)".
		result=result + mainContext.getResources().getString(R.string.app_name) +" "+ mainContext.getResources().getString(R.string.version_label)+" "+appVersion+" build "+enrollBuild+"(ap)"+lineSeparator;
		result=result+mainContext.getResources().getString(R.string.build_date) +" "+ sdf.format(buildRevisionDate)+lineSeparator;
		result=result+mainContext.getResources().getString(R.string.start_date)+" "+startTime+lineSeparator;
		result=result+mainContext.getResources().getString(R.string.device)+" "+oem+" "+device+lineSeparator;
		result=result+"Android: "+androidVersion+lineSeparator;
		// The phone number passes through garbleText, so it is masked whenever garbleFlag is set.
		result=result+mainContext.getResources().getString(R.string.phone_number)+": "+SharedInfo.garbleText(SharedInfo.phoneNumber)+lineSeparator;

		SharedInfo.Debuglog("checkFingerprint"," ----- start=");
		// From API 28 on, fingerprint is reported as available and supportFingerprint is set from
		// the API level alone; the screen-lock line is added only in this branch.
		if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			result=result+mainContext.getResources().getString(R.string.finger_print)+": ";
			String Fingerprint = mainContext.getResources().getString(R.string.available);
			result=result+Fingerprint;
			SharedInfo.supportFingerprint = true;
			if (SharedInfo.useFingerprint.compareTo("Y") == 0) {
				result=result+", "+mainContext.getResources().getString(R.string.activated)+lineSeparator;

			} else {
				result=result+", "+mainContext.getResources().getString(R.string.not_activated)+lineSeparator;
			}
			// check for the device lockscreen
			KeyguardManager km = (KeyguardManager) mainContext.getSystemService(Context.KEYGUARD_SERVICE);
			boolean deviceSecure = km.isKeyguardSecure();
			if ( ! deviceSecure ) {
				result=result+mainContext.getResources().getString(R.string.screen_lock)+": "+ mainContext.getResources().getString(R.string.no)+lineSeparator;
			} else {
				result=result+mainContext.getResources().getString(R.string.screen_lock)+": "+ mainContext.getResources().getString(R.string.yes)+lineSeparator;
			}
		} else {
			result=result+mainContext.getResources().getString(R.string.finger_print) +": " + mainContext.getResources().getString( R.string.no) + lineSeparator;
			SharedInfo.supportFingerprint = false;
		}
    	// The finished summary is also passed to Logging.Feedback before it is returned.
    	Logging.Feedback( "phoneInfo "+result );

		return result;
	}
	static public Boolean appWasNotInitialisedYet() {
    	// True when either the phone number or the appId is empty, as after a fresh install or a
    	// checkCopiedPhone reset.
    	return SharedInfo.phoneNumber.isEmpty() || SharedInfo.appId.isEmpty();
	}
	public static String getTimestamp() {

		String result="";
		// Below API 26 java.time is not used, and the result stays an empty string.
		if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			LocalDateTime myDateObj = LocalDateTime.now();
			DateTimeFormatter myFormatObj = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
			result = myFormatObj.format(myDateObj);
		}
		return result;
	}
	// ---------------------------------------------------------------
}
