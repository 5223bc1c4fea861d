/*
 * Shows one stored TOTP account at a time: a counter button, a button with the account's
 * description and current code, and a progress bar for the seconds that code has left. Accounts
 * are loaded from the database through DBHandler into the static node_list cache, with nodeCounter
 * as the count, and SharedInfo.currentTotpIndex picks the one on screen; the navigation buttons,
 * the account submenu and returning child activities all change that index. A background thread
 * started in onCreate calls refreshTotpButtons and then counts the remaining seconds down on the
 * progress bar, cutting the wait short when the index changes. Codes come from the nested
 * DefaultCodeGenerator, an HMAC time-step generator over Base32 secrets, and QR scans add either
 * one otpauth account or a whole Google Authenticator migration batch.
 */
package nl.telvodex.keyapp;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.util.Base64Utils;
import com.google.common.io.BaseEncoding;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

/**
 * Fields below are written from both the UI thread and the timer thread started in onCreate, and
 * node_list and nodeCounter are static, so they are shared with any other instance.
 */
public class TotpActivity extends AppCompatActivity {
    private static final String TAG=TotpActivity.class.getCanonicalName();

    /**
     * Replaced each time displayTotpButtonAndAttachCallback rebuilds the layout; the timer thread
     * sets it to three times the seconds left, so a full 30-second period shows 90.
     */
    ProgressBar totpDisplayTimeLeftProgessBar;
    /**
     * Runs the refresh loop started at the end of onCreate; its outer loop ends once stopTimeFlag
     * is set.
     */
    Thread totpUpdateTimerThread;
    /**
     * Set by onDestroy; the timer checks it only in its outer loop, so up to one period of
     * one-second ticks can still run first.
     */
    Boolean stopTimeFlag=false;

    /**
     * Shows the position as index+1 over nodeCounter, for example 2/5, or a notice when there are
     * no codes.
     */
    Button showCurrentOfMaxButton;
    /**
     * Holds the description and the current code; clicking it copies the code, shows a toast and
     * may speak it.
     */
    Button totpCurrentValueButton;
    /**
     * True between onPause and onResume; while set, the timer thread generates no codes and waits
     * a full 30 seconds per pass.
     */
    Boolean pauseFlag=false;

    /**
     * Set from the shown entry's targetId before scan, edit or export is launched, then turned
     * back into an index by totpIdToIndex in onActivityResult.
     */
    int currentTotpId;  // persist the current id, in case the number of keys changes

    /**
     * Created in prepareTextToSpeech; its language is only set after the asynchronous init reports
     * no error, and onDestroy shuts it down.
     */
    TextToSpeech ttobj;

    /**
     * Sets nodeCounter from the database row count and then calls listDatabase; the rest of the
     * class reads node_list entries 0 to nodeCounter-1 right after calling this. Being static, it
     * changes state shared by every instance.
     */
    public static void readAllTotpCodes(Context context) {
        DBHandler db=new DBHandler(context);
        nodeCounter=db.countDatabase();
        db.listDatabase();
        db.close();
    }
    /**
     * Saves the shown account's id so onActivityResult can find it again after the scan, then
     * starts QRScanActivity with request code 1.
     */
    private void AddTotp() {
        currentTotpId=node_list[SharedInfo.currentTotpIndex].targetId;  // restored after the scan
        Intent I=new Intent(getApplicationContext(),QRScanActivity.class);
        startActivityForResult(I,1);
    }
    /**
     * Starts the export screen with request code 3, passing the index as a string under EDIT_TAG;
     * nothing is launched without accounts, and a launch failure is only logged. Request code 3
     * gets no index lookup on return.
     */
    private void HandleExport(int index) {
        if (nodeCounter>0) {
            try {
                currentTotpId=node_list[SharedInfo.currentTotpIndex].targetId;
                Intent I = new Intent(getApplicationContext(), exportTotp.class);
                I.putExtra("EDIT_TAG", Integer.toString(index));
                startActivityForResult(I, 3);
            } catch (Exception e) {
                SharedInfo.Debuglog(TAG,  "HandleExport exception " + e);
            }
        }
    }
    /**
     * Opens editTotp with request code 2 and the index as a string under EDIT_TAG; on return
     * onActivityResult finds the account again by the saved id instead of reusing the old index.
     */
    private void EditTotp(int index) {
        if (nodeCounter>0) {
            currentTotpId=node_list[SharedInfo.currentTotpIndex].targetId;
            SharedInfo.Debuglog(TAG,"EditTotp currentTotpId="+currentTotpId);
            Intent I = new Intent(getApplicationContext(), editTotp.class);
            I.putExtra("EDIT_TAG", Integer.toString(index));
            startActivityForResult(I, 2);
        }
    }
    /**
     * Holds the index the timer thread last refreshed; its per-second wait ends as soon as this
     * differs from SharedInfo.currentTotpIndex, so setting it to -1 makes the next pass refresh at
     * once.
     */
    int startTotpIndex=0;  // where we are in the totp code array

    /**
     * Asks for confirmation before deleting; the index argument is only logged, and the row
     * removed is the one at SharedInfo.currentTotpIndex, addressed by its targetId.
     */
    private void DeleteTotp(int index) {
        SharedInfo.Debuglog(9, TAG, "DeleteTotp" + index);
        try {
            if (nodeCounter>0) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.title_activity_delete_totp) + " " + node_list[SharedInfo.currentTotpIndex].targetDescription)
                        .setMessage(getString(R.string.sure))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedInfo.Debuglog(TAG, "DeleteTotp - OK");
                                DBHandler db = new DBHandler(TotpActivity.this);
                                db.deleteTotpCode(node_list[SharedInfo.currentTotpIndex].targetId);
                                db.listDatabase();
                                db.close();
                                // Back to the first account, because the deleted entry's position
                                // may now lie past the end of the shorter list.
                                SharedInfo.currentTotpIndex = 0;
                                // Recount, and if the list is now empty store the demo key again
                                // so the screen still has an entry to show.
                                nodeCounter = db.countDatabase();
                                nodeCounter = addDemoKey(nodeCounter);
                                // Rebuild the view, draw the first account's code and rebuild the
                                // submenu so it no longer lists the deleted entry.
                                displayTotpButtonAndAttachCallback();
                                refreshTotpButtons();
                                setupTotpAccountListSubMenu();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedInfo.Debuglog(TAG, "DeleteTotp - NO");
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        } catch (Exception e) {
            SharedInfo.Debuglog(TAG, "DeleteTotp - exception\n" + e);
        }
    }
    /**
     * Returns counter unchanged unless it is 0; then one demo account is stored and 1 is returned,
     * so 0 gives 1 and 3 gives 3. Callers assign the result back to nodeCounter.
     */
    int addDemoKey(int counter) {
        if (counter==0) {
            DBHandler db = new DBHandler(this);
            db.addTotpCode("Demo key","REPLACEWITHDEMOSECRET","EXAMPLECO","");
            db.listDatabase();
            db.close();
            counter++;
        }
        return counter;
    }
    /*
     *  nodelist is used, as a cache on screen refresh,
     *  so we don't need to constantly hit the database
     */
    public static class totp_nodes {
        /**
         * currentValue starts empty; refreshTotpButtons fills it for the shown entry, and the
         * clipboard handler copies whatever it holds at click time.
         */
        totp_nodes(int targetId, String targetDescription, String targetKey, String targetIssuer) {
            this.targetDescription=targetDescription;
            this.targetKey=targetKey;
            this.targetIssuer=targetIssuer;
            this.targetId=targetId;
            this.currentValue="";
        }
        String targetDescription;
        String  targetKey;
        String targetIssuer;
        /**
         * Key used for deleting, for the submenu item ids and for the lookup in totpIdToIndex.
         */
        int targetId;  // internal SQL table data
        /**
         * Last code generated for this entry, kept so a click can copy it without generating
         * again.
         */
        String  currentValue;

    }

    /**
     * Room for 100 entries; static so the static readAllTotpCodes can refresh it without an
     * instance.
     */
    static totp_nodes[] node_list=new totp_nodes[100];  // space for tokens read from DB
    /**
     * Number of valid entries at the start of node_list; the navigation and menu checks compare
     * SharedInfo.currentTotpIndex against it.
     */
    static int nodeCounter=0;
    /**
     * The count is read and a demo key added before the menu and speech setup, which draw the
     * screen from node_list; the timer thread starts last, after setupTotpMenu has created the
     * views it updates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_totp);
        TotpActivity.readAllTotpCodes(this);  // How many accounts is in the database,
        nodeCounter=addDemoKey(nodeCounter);  // add demo key if this is a new installation
        prepareTextToSpeech();
        setupTotpMenu();  // set up the menu dynamically, get list of available totp codes
        SharedInfo.Debuglog(TAG, "onCreate() nodeCounter=" + nodeCounter);
        // Timer loop: refresh the shown code, then count its remaining seconds down one by one on
        // the progress bar, until the period ends or the user switches account.
        totpUpdateTimerThread=new Thread(()->{
            stopTimeFlag=false;

            pauseFlag=false;

            try {
                while (!stopTimeFlag) {

                    long sleepTime=30;  // seconds before next auto refresh

                    if (!pauseFlag) {
                        // Start at the index in node_list
                        // which we just refreshed
                        // so we don't loop
                        if(nodeCounter==0) {
                            startTotpIndex=-1;  // hack alert .... we don't have anything in the list yet, we will check back
                        } else {
                            // Remember which account this refresh is for, so the wait below can
                            // notice navigation.
                            startTotpIndex=SharedInfo.currentTotpIndex;
                        }
                        SharedInfo.Debuglog(9,TAG,String.format("Will refresh %d",currentTotpId));
                        // Returns the seconds left in the current 30-second step, for example 13
                        // when 17 seconds of it have passed, or 30 when there are no codes.
                        sleepTime = refreshTotpButtons();

                        SharedInfo.Debuglog(9, TAG, "Current TOTP-bucket valid for (sec) " + sleepTime);
                    } else {

                        sleepTime=30;  // if we are paused, just wait a full period
                    }
                    // Perform sleep in progressbar intervals, in case user has clicked and navigates between pages/keys
                    int progressbarProgress=(int) sleepTime*3;
                    // Ticks once per second; leaving early when the index no longer matches means
                    // a newly selected account is refreshed within about a second. With 13 seconds
                    // left the bar starts at 39 and drops by 3 per tick.
                    while (sleepTime>0 && startTotpIndex==SharedInfo.currentTotpIndex) {

                        SharedInfo.Debuglog(9,TAG,String.format("Progressbarloop %d/%d",startTotpIndex,SharedInfo.currentTotpIndex));
                        progressbarProgress=(int) sleepTime*3;
                        totpDisplayTimeLeftProgessBar.setProgress(progressbarProgress);
                        SharedInfo.SafeSleep(1000);
                        sleepTime--;

                    }


                }
            }
            catch (Exception e) {
                // Any exception ends the loop and the thread; nothing in this class starts it
                // again.
                SharedInfo.Debuglog(TAG,"Exception in  timer thread" + e);
            }
        });
        totpUpdateTimerThread.start();
    }

    /**
     * Stops the timer by flag rather than by interrupting the thread, so it exits at its next
     * outer-loop check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimeFlag=true;
        if (ttobj!=null) ttobj.shutdown();  // releases the speech engine
        SharedInfo.Debuglog(TAG,"destroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseFlag=true;
        SharedInfo.Debuglog(TAG,"onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedInfo.Debuglog(TAG,"onResume");
        pauseFlag=false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            SharedInfo.Debuglog(TAG, "onActivityResult() requestCode=" + requestCode + " SharedInfo.currentTotpIndex=" + SharedInfo.currentTotpIndex+" totpId="+currentTotpId);
            if (requestCode==1) {  // this is from QR scanner

                if (resultCode==RESULT_OK) {
                    String result=data.getStringExtra("result");   // otpauth URI read from the QR code
                    SharedInfo.Debuglog(TAG,"result="+result.substring(0,15));
                    if (result.substring(0,20).compareTo("otpauth-migration://")==0) {
                        SharedInfo.Debuglog(TAG,"QR-code contains Google Authenticator export");
                        Uri uri=Uri.parse(result);
                        String dataBase64=uri.getQueryParameter("data");
                        SharedInfo.Debuglog(TAG,"QR-code contains Google Authenticator export, data="+data);
                        importGoogleAuthenticatorExportFile(dataBase64);
                        displayTotpButtonAndAttachCallback();  // redraw with the imported codes

                    } else if (result.substring(0,15).compareTo("otpauth://totp/")==0) {
                        SharedInfo.Debuglog(TAG,"QR-code contains TOTP code");
                        Uri uri=Uri.parse(result);
                        String secretKey=uri.getQueryParameter("secret");
                        String issuer=uri.getQueryParameter("issuer");
                        String label=uri.getPath().substring(1);
                        DBHandler db=new DBHandler(this);
                        db.addTotpCode(label,secretKey,issuer,"");
                        db.listDatabase();
                        db.close();
                        displayTotpButtonAndAttachCallback();
                        SharedInfo.Debuglog(TAG,"secret=<hidden>");
                        SharedInfo.Debuglog(TAG,"issuer="+issuer);
                        SharedInfo.Debuglog(TAG,"label="+label);
                    } else {
                        SharedInfo.Debuglog(TAG,"Not matching anything we can handle");
                    }
                }
                if (resultCode==RESULT_CANCELED) {
                    SharedInfo.Debuglog(TAG,"result=RESULT_CANCELED");
                }
            }
            if (requestCode==2 || requestCode==1) {  // refresh if QR or edit

                SharedInfo.Debuglog(TAG,"refreshTotpButtons() edited");
                // After an add or edit the saved id may sit at another position, so the index is
                // looked up by currentTotpId; an id that is no longer present maps to 0.
                SharedInfo.currentTotpIndex=totpIdToIndex(currentTotpId);
                // -1 equals no index, so the timer's wait loop exits and the shown code is
                // regenerated at once.
                startTotpIndex=-1;
                // Rebuild the account submenu so it lists new or renamed entries.
                setupTotpAccountListSubMenu();


            }
        } catch (Exception e) {
            SharedInfo.Debuglog(TAG, "Exception in onActivityResult " + e);
        }
    }
    /**
     * The engine starts asynchronously; only in the success callback is the language chosen and
     * the screen redrawn and refreshed, so the code shown then can already be spoken. A failure
     * while creating the engine is logged and leaves speech unset.
     */
    void prepareTextToSpeech() {
        try {
            ttobj=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    SharedInfo.Debuglog(9, TAG,"TextToSpeech::onInit()");
                    if(status != TextToSpeech.ERROR){
                        if (SharedInfo.appLanguage.compareTo("nl") == 0)
                            ttobj.setLanguage(new Locale("nl", "NL"));
                        else ttobj.setLanguage(Locale.UK);

                        displayTotpButtonAndAttachCallback();
                        refreshTotpButtons();

                    }


                }
            });
        } catch (Exception e) {

            SharedInfo.Debuglog(TAG, "TextToSpeech::exception=" + e);

        }
    }
    /**
     * Moves to the next account and stops at the last one: with nodeCounter 3 the index goes no
     * higher than 2. Redrawing here shows the new code at once, and the changed index also ends
     * the timer's current wait.
     */
    public void forwardQR(View view) {
        SharedInfo.Debuglog(TAG,"forwardQR SharedInfo.currentTotpIndex="+SharedInfo.currentTotpIndex);

        if (SharedInfo.currentTotpIndex<nodeCounter-1) {
            SharedInfo.currentTotpIndex++;
            displayTotpButtonAndAttachCallback();
            refreshTotpButtons();
        }
    }
    /**
     * Mirror of forwardQR, stopping at index 0.
     */
    public void backwardQR(View view) {
        SharedInfo.Debuglog(TAG,"backwardQR SharedInfo.currentTotpIndex="+SharedInfo.currentTotpIndex);

        if (SharedInfo.currentTotpIndex>0) {
            SharedInfo.currentTotpIndex--;
            displayTotpButtonAndAttachCallback();
            refreshTotpButtons();
        }
    }

    /**
     * Dispatches toolbar actions by item id. Adding is refused with a toast once nodeCounter
     * reaches SharedInfo.maxTotpCodesSupported, and export needs both an account and
     * SharedInfo.allowDisplayQRFlag.
     */
    public void handleQR(MenuItem item) {
        SharedInfo.Debuglog(TAG,"handleQR");
        SharedInfo.Debuglog(TAG,"selected id="+item.getItemId());
        switch (item.getItemId()) {
            case R.id.action_add_totp:
                if (nodeCounter<SharedInfo.maxTotpCodesSupported) {
                    AddTotp();
                } else {
                    SharedInfo.txToast(TotpActivity.this,String.format(getString(R.string.max_license_message),SharedInfo.maxTotpCodesSupported));
                }
                break;
            case R.id.action_delete_totp:
                SharedInfo.Debuglog(TAG,"selected delete");
                DeleteTotp(SharedInfo.currentTotpIndex);
                break;
            case R.id.action_edit_totp:
                SharedInfo.Debuglog(TAG,"selected edit");
                EditTotp(SharedInfo.currentTotpIndex);
                break;
            case R.id.action_export_totp:
                if (nodeCounter>0 && SharedInfo.allowDisplayQRFlag) {
                    HandleExport(SharedInfo.currentTotpIndex);
                } else {
                    SharedInfo.txToast(TotpActivity.this,String.format(getString(R.string.function_not_licensed)));
                }
                break;
            case R.id.action_speech_totp:
                SharedInfo.Debuglog(TAG,"selected action_speech_totp");

                // Flips the checkbox and mirrors it into SharedInfo.totpSpeech, which
                // totpCodeToSpeech reads on each refresh and click, then stores it under the
                // totpSpeech preference.
                boolean actionSpeech =!item.isChecked();

                SharedInfo.totpSpeech=actionSpeech;

                item.setChecked(actionSpeech);

                // save in preferences
                SharedInfo.setSavedBoolean(getApplicationContext(),"totpSpeech",SharedInfo.totpSpeech);


                break;


            default:
                SharedInfo.Debuglog(9,TAG,"handleQR - unhandled case");
                break;
        }


    }

    /**
     * The query value is decoded by QRScanActivity.decodeValue, Base64-decoded and parsed as a
     * MigrationPayload; each OtpParameters entry is stored with its raw secret bytes re-encoded as
     * Base32, the same form a single otpauth scan stores. A failure is logged and not rethrown.
     */
    public void importGoogleAuthenticatorExportFile(String dataBase64) {
        try {
            SharedInfo.Debuglog(9, TAG, "importGoogleAuthenticatorExportFile() started");
            String dataBase64Decoded=QRScanActivity.decodeValue(dataBase64);
            byte[] decoded = Base64Utils.decode(dataBase64Decoded);
            GoogleAuth.MigrationPayload migrationPayload = GoogleAuth.MigrationPayload.parseFrom(decoded);

            SharedInfo.Debuglog(9, TAG, "importGoogleAuthenticatorExportFile() created MigrationPayload");

            SharedInfo.Debuglog(9, TAG, "importGoogleAuthenticatorExportFile() BatchSize="+migrationPayload.getBatchSize());

            SharedInfo.Debuglog(9, TAG, "importGoogleAuthenticatorExportFile() BatchId="+migrationPayload.getBatchId());

            SharedInfo.Debuglog(9, TAG, "importGoogleAuthenticatorExportFile() Version="+migrationPayload.getVersion());

            SharedInfo.Debuglog(9, TAG, "importGoogleAuthenticatorExportFile() OtpParametersCount="+migrationPayload.getOtpParametersCount());

            // loop through each token in the export, and fill in the database
            DBHandler db=new DBHandler(this);

            // Only name, secret and issuer are taken from each entry; refreshTotpButtons later
            // generates codes for all accounts with SHA1 and 6 digits.
            for (int otpIndex=0; otpIndex < migrationPayload.getOtpParametersCount(); otpIndex++ ) {
                SharedInfo.Debuglog(9, TAG, String.format("importGoogleAuthenticatorExportFile() name[%d]=%s",otpIndex,migrationPayload.getOtpParameters(otpIndex).getName()));
                SharedInfo.Debuglog(9, TAG, String.format("importGoogleAuthenticatorExportFile() issuer[%d]=%s",otpIndex,migrationPayload.getOtpParameters(otpIndex).getIssuer()));
                SharedInfo.Debuglog(9, TAG, String.format("importGoogleAuthenticatorExportFile() secret[%d]=<hidden>",otpIndex));

                db.addTotpCode(migrationPayload.getOtpParameters(otpIndex).getName(),
                        BaseEncoding.base32().encode(migrationPayload.getOtpParameters(otpIndex).getSecret().toByteArray()),
                        migrationPayload.getOtpParameters(otpIndex).getIssuer(),
                        "");
            }

            db.listDatabase();
            db.close();

        } catch (Exception e) {
            SharedInfo.Debuglog(TAG,"importGoogleAuthenticatorExportFile() exception\n"+e);
        }
    }

    /**
     * Returns true without inflating anything; the toolbar's menu is built in setupTotpMenu
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedInfo.Debuglog(TAG,"onCreateOptionsMenu");

        return true;
    }



    /**
     * Linear search of the first nodeCounter entries for a targetId, returning its position or 0
     * when absent. With ids 4, 7 and 9, id 7 gives 1 and id 5 gives 0, so a missing account falls
     * back to the first.
     */
    private int totpIdToIndex(int totpId) {
        int result=0;
        SharedInfo.Debuglog(9,TAG,String.format("totpIdToIndex(id=%d)",totpId));
        if (nodeCounter>0) {
            for (int index = 0; index < nodeCounter; index++) {
                SharedInfo.Debuglog(9, TAG, String.format("totpIdToIndex(index=%d)=totpId %d",index,node_list[index].targetId));
                if (node_list[index].targetId == totpId) {
                    SharedInfo.Debuglog(9, TAG, String.format("totpIdToIndex(%d)=%d",totpId,index));
                    return index;
                }
            }
        }
        SharedInfo.Debuglog(9,TAG,String.format("totpIdToIndex(%d)=%d",totpId,result));
        return result;
    }
    /**
     * Locks portrait orientation, titles and inflates the toolbar menu, reloads the list, and with
     * accounts present draws the screen, sets the speech checkbox from SharedInfo.totpSpeech and
     * builds the account submenu. An exception is logged and the remaining steps are skipped.
     */
    public void setupTotpMenu() {
        // set up the toolbar menu
        try {
            Toolbar toolBar = findViewById(R.id.toolbar);


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toolBar.setTitle(R.string.totp);

            // inflateMenu fills the same Menu that getMenu returns, so menu sees the inflated
            // items such as the speech checkbox.
            Menu menu = toolBar.getMenu();
            toolBar.inflateMenu(R.menu.activity_totp);

            String message = "setupTotpMenu phoneNumber=" + SharedInfo.phoneNumber;
            Logging.Feedback(message);
            SharedInfo.Debuglog(TAG, message);
            TotpActivity.readAllTotpCodes(this);  // How many accounts?
            SharedInfo.Debuglog(TAG,"setupTotpMenu::nodeCounter=" + nodeCounter);
            if (nodeCounter>0) {
                displayTotpButtonAndAttachCallback();
                MenuItem menuItemSpeech = menu.findItem(R.id.action_speech_totp);

                // Set the checkbox according to SharedInfo.totpSpeech variable
                // to reflect current setting
                menuItemSpeech.setChecked(SharedInfo.totpSpeech);

                setupTotpAccountListSubMenu();  // get list of accounts
            }

        } catch (Exception e) {
            SharedInfo.Debuglog(TAG,"setupTotpMenu::ignored exception=" + e);
        }
    }

    // we do this in two steps, we add the submenu array (otherwise it showed) as the first element
    // and then we fill it in
    public void setupTotpAccountListSubMenu() {
        try {
            Toolbar toolBar = findViewById(R.id.toolbar);
            Menu menu = toolBar.getMenu();

            // Removing id 1000999 first lets this run after each add, edit or delete without
            // stacking duplicate submenus; with no accounts no submenu is added back.
            menu.removeItem(1000999);
            if (nodeCounter>0) {

                SubMenu submenu = menu.addSubMenu(0, 1000999, 0, getString(R.string.show_totp_list));
                submenu.clear();
                for (int i = 0; i < nodeCounter; i++) {
                    // Each item's id is the entry's targetId rather than its position, so the
                    // click handler turns it back into the current index through totpIdToIndex.
                    submenu.add(i, node_list[i].targetId, 0, node_list[i].targetDescription)
                            .setOnMenuItemClickListener( menuItem -> {
                                SharedInfo.Debuglog(TAG, "setOnMenuItemClickListener()" + menuItem.getItemId());
                                SharedInfo.currentTotpIndex=totpIdToIndex(menuItem.getItemId());
                                displayTotpButtonAndAttachCallback();
                        refreshTotpButtons();  // refresh whole page once, to set up progressbar etc
                                return true;
                            });

                }

            }
        } catch (Exception e) {
            SharedInfo.Debuglog(TAG,"setupTotpAccountListSubMenu::ignored exception=" + e);
        }
    }

    /**
     * Rebuilds the content area from scratch: reloads node_list, clears the layout, and adds the
     * counter button, the code button for SharedInfo.currentTotpIndex and a new progress bar,
     * replacing the view fields that refreshTotpButtons and the timer thread write to. The code
     * text is filled in later by refreshTotpButtons.
     */
    private void displayTotpButtonAndAttachCallback(){
        // display on a numbered button
        readAllTotpCodes(this);  // Read a new list, in case we added one

        SharedInfo.Debuglog(TAG,"nodeCounter="+nodeCounter);
        if (nodeCounter==0) {
            startTotpIndex=-1;  // Hack alert, we do not have anything yet
        }
        try {


            LinearLayout myLayout = findViewById(R.id.pl);
            myLayout.removeAllViews();

            showCurrentOfMaxButton = new Button(this);
            myLayout.addView(showCurrentOfMaxButton);

            totpCurrentValueButton = new Button(this);


            totp_nodes node = node_list[SharedInfo.currentTotpIndex];

            totpCurrentValueButton.setLines(4);
            // The button id is the position at build time; the click handler only logs it and
            // reads SharedInfo.currentTotpIndex for the entry.
            totpCurrentValueButton.setId(SharedInfo.currentTotpIndex);
            if (nodeCounter>0) {
                totpCurrentValueButton.setText(node.targetDescription);  // if we have a key, just put the description in there, the rest is put in there by refreshTotpButtons
            }
            SharedInfo.Debuglog(9, TAG, "Button ready" );
            // copy the current code on click
            if (nodeCounter>0) {
                // Copies, shows and speaks whatever refreshTotpButtons last stored in currentValue
                // for the entry now selected.
                totpCurrentValueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", node_list[SharedInfo.currentTotpIndex].currentValue);
                        clipboard.setPrimaryClip(clip);
                        SharedInfo.Debuglog(TAG, "onClick(id=" + id + "), copied to paste buffer");
                        SharedInfo.txToast(TotpActivity.this,
                                String.format(TotpActivity.this.getString(R.string.copied_totp_value),
                                        node_list[SharedInfo.currentTotpIndex].currentValue));

                        totpCodeToSpeech(node_list[SharedInfo.currentTotpIndex].targetDescription, node_list[SharedInfo.currentTotpIndex].currentValue);

                    }
                });
            }
            myLayout.addView(totpCurrentValueButton);



            // show the progress bar for timeleft on totp codes
            // this seems to be extremely difficult, for it to not
            // jump out all over the screen


                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    // Instead of creating LinearLayout.LayoutParams,
                    // create RelativeLayout.LayoutParams
                    // Setup the height and width as needed

                    totpDisplayTimeLeftProgessBar= new ProgressBar(this,null, android.R.attr.progressBarStyleHorizontal);
                    totpDisplayTimeLeftProgessBar.setIndeterminate(false);
                    SharedInfo.Debuglog(9, TAG, "progressBar.getProgress=" + totpDisplayTimeLeftProgessBar.getProgress());
                    totpDisplayTimeLeftProgessBar.setVisibility(View.VISIBLE);

                    // The bar sits centered in a fixed 400 by 100 pixel box inside its own
                    // RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 100);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(totpDisplayTimeLeftProgessBar, params) ;

                    myLayout.addView(relativeLayout);

        } catch (Exception e) {
            SharedInfo.Debuglog(TAG,"displayTotpButtons::Exception="+e);
            // On failure the calling thread waits 30 seconds before returning.
            SharedInfo.SafeSleep(30*1000);
        }

    }

    /**
     * Pairs each hash with the JCA Mac algorithm name that generateHash passes to SecretKeySpec
     * and Mac.getInstance, plus a short display name.
     */
    public enum HashingAlgorithm {
        SHA1("HmacSHA1", "SHA1"),

        SHA256("HmacSHA256", "SHA256"),

        SHA512("HmacSHA512", "SHA512");

        private final String hmacAlgorithm;
        private final String friendlyName;

        HashingAlgorithm(String algorithm, String friendlyName) {
            this.hmacAlgorithm = algorithm;
            this.friendlyName = friendlyName;
        }

        public String getHmacAlgorithm() {
            return this.hmacAlgorithm;
        }

        public String getFriendlyName() {
            return this.friendlyName;
        }
    }


    public interface CodeGenerator {
        /**
         * Generates a code for the given secret and code counter.
         * @param secret The shared secret.
         * @param counter The code counter.
         * @return The generated code.
         * @throws CodeGenerationException Is thrown when an exception occurred during code generation.
         */
        String generate(String secret, long counter) throws CodeGenerationException;
    }

    public interface TimeProvider {
        /**
         * Gets a timestamp in seconds.
         * @return A counter that represents a timestamp in seconds.
         * @throws TimeProviderException Is thrown when an exception occurred while retrieving the timestamp.
         */
        long getTime() throws TimeProviderException;
    }

    /**
     * A non-static inner class, so each instance is bound to a TotpActivity; being unchecked,
     * methods need not declare it.
     */
    public class TimeProviderException extends RuntimeException {

        /**
         * Constructs a {@link TimeProviderException} with the specified detail message.
         * @param message The detail message.
         */
        public TimeProviderException(String message) {
            super(message);
        }

        /**
         * Constructs a {@link TimeProviderException} with the specified detail message and nested exception.
         * @param message The detail message.
         * @param cause The nested exception.
         */
        public TimeProviderException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Checked exception that DefaultCodeGenerator.generate wraps every failure in.
     */
    public class CodeGenerationException extends Exception {

        /**
         * Constructs a {@link CodeGenerationException} with the specified detail message and nested exception.
         * @param message The detail message.
         * @param cause The nested exception.
         */
        public CodeGenerationException(String message, Throwable cause) {
            super(message, cause);
        }
    }


    /**
     * HMACs the 8-byte big-endian counter with the Base32-decoded secret, then applies dynamic
     * truncation down to a fixed number of decimal digits. refreshTotpButtons uses SHA1, 6 digits
     * and the 30-second step number as the counter.
     */
    public class DefaultCodeGenerator implements CodeGenerator {
        private final HashingAlgorithm algorithm;
        private final int digits;

        /**
         * Creates a code generator using SHA1 hash algorithm and 6 digits.
         */
        public DefaultCodeGenerator() {
            this(HashingAlgorithm.SHA1, 6);
        }

        /**
         * Creates a code generator using 6 digits.
         * @param algorithm The hashing algorithm to use.
         */
        public DefaultCodeGenerator(HashingAlgorithm algorithm) {
            this(algorithm, 6);
        }

        /**
         * Creates a code generator.
         * @param algorithm The hashing algorithm to use.
         * @param digits The length of the generated code.
         */
        public DefaultCodeGenerator(HashingAlgorithm algorithm, int digits) {
            // Bad settings fail at construction, so generate can rely on a non-null algorithm and
            // at least one digit.
            if (algorithm == null) {
                throw new InvalidParameterException("HashingAlgorithm must not be null.");
            }
            if (digits < 1) {
                throw new InvalidParameterException("Number of digits must be higher than 0.");
            }

            this.algorithm = algorithm;
            this.digits = digits;
        }

        @Override
        public String generate(String key, long counter) throws CodeGenerationException {
            // Any failure, such as a key the Mac rejects or an unknown algorithm name, is wrapped
            // so callers handle one checked type.
            try {
                byte[] hash = generateHash(key, counter);
                return getDigitsFromHash(hash);
            } catch (Exception ex) {
                throw new CodeGenerationException("Failed to generate code. See nested exception.", ex);
            }
        }

        private byte[] generateHash(String key, long counter) throws InvalidKeyException, NoSuchAlgorithmException {
            byte[] data = new byte[8];
            long value = counter;
            // Writes the counter big-endian, lowest byte into data[7]: counter 1 becomes 00 00 00
            // 00 00 00 00 01 and 33333333 becomes 00 00 00 00 01 FC A0 55.
            for (int i = 8; i-- > 0; value >>>= 8) {
                data[i] = (byte) value;
            }

            Base32 codec = new Base32();
            // Decoding turns the stored Base32 text into the raw key bytes the HMAC needs.
            byte[] decodedKey = codec.decode(key);

            SecretKeySpec startSignKey = new SecretKeySpec(decodedKey, algorithm.getHmacAlgorithm());
            Mac mac = Mac.getInstance(algorithm.getHmacAlgorithm());
            mac.init(startSignKey);
            return mac.doFinal(data);
        }

        private String getDigitsFromHash(byte[] hash) {
            // The low 4 bits of the last byte pick an offset from 0 to 15, and the four bytes from
            // there form a big-endian number. A last byte of 0x5A gives offset 10, so bytes 10 to
            // 13 are used; at most byte 18 is read, inside a 20-byte SHA1 hash.
            int offset = hash[hash.length - 1] & 0xF;

            long truncatedHash = 0;
            for (int i = 0; i < 4; i++) {
                truncatedHash <<= 8;
                truncatedHash |= (hash[offset + i] & 0xFF);
            }

            // Clearing the top bit leaves a 31-bit value, and the remainder by 10 to the power
            // digits keeps the low digits: 1357872921 gives 872921 for six digits.
            truncatedHash &= 0x7FFFFFFF;
            truncatedHash %= Math.pow(10, digits);

            // Zero-padding keeps the length fixed: 42 with six digits becomes 000042.
            return String.format("%0" + digits + "d", truncatedHash);
        }



    }

    public interface CodeVerifier {

        /**
         * Determines whether the given code for the given secret is valid.
         * @param secret The shared secret.
         * @param code The code to verify.
         * @return Whether code is valid.
         */
        boolean isValidCode(String secret, String code);
    }

    /**
     * Accepts a code that matches the generated code for the current time step or any step within
     * allowedTimePeriodDiscrepancy of it. At time 95 with a 30-second period and discrepancy 1,
     * steps 2, 3 and 4 are tried.
     */
    public class DefaultCodeVerifier implements CodeVerifier {

        private final CodeGenerator codeGenerator;
        private final TimeProvider timeProvider;
        /**
         * Step length in seconds used to turn the provider's time into a counter.
         */
        private int timePeriod = 30;
        /**
         * Number of steps accepted on each side of the current one.
         */
        private int allowedTimePeriodDiscrepancy = 1;

        /**
         * Creates a verifier for the specified code generator and time provider.
         * @param codeGenerator The code generator to generate codes for finding a match.
         * @param timeProvider The time provider to retrieve the current time.
         */
        public DefaultCodeVerifier(CodeGenerator codeGenerator, TimeProvider timeProvider) {
            this.codeGenerator = codeGenerator;
            this.timeProvider = timeProvider;
        }

        /**
         * Sets the length of a time period in seconds.
         * @param timePeriod The time period.
         */
        public void setTimePeriod(int timePeriod) {
            this.timePeriod = timePeriod;
        }

        /**
         * Sets the number of allowed time periods that the current time can be adjusted.
         * @param allowedTimePeriodDiscrepancy The allowed discrepancy.
         */
        public void setAllowedTimePeriodDiscrepancy(int allowedTimePeriodDiscrepancy) {
            this.allowedTimePeriodDiscrepancy = allowedTimePeriodDiscrepancy;
        }

        @Override
        public boolean isValidCode(String secret, String code) {
            try {
                long currentTimeInPeriod;
                // Both branches compute the same floor division; the older-platform branch casts
                // the period to long so the long, long overload of Math.floorDiv is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    currentTimeInPeriod = Math.floorDiv(timeProvider.getTime(), timePeriod);
                } else {
                    currentTimeInPeriod = Math.floorDiv(timeProvider.getTime(), (long) timePeriod);
                }
                boolean matched = false;

                // The loop has no early exit, so every step in the window is generated and
                // compared even after a match; matched only ever goes from false to true.
                for (int i=-allowedTimePeriodDiscrepancy; i <= allowedTimePeriodDiscrepancy; i++) {
                    if (checkCode(secret, currentTimeInPeriod + i, code) || matched) {
                        matched = true;
                    }
                }
                return matched;
            } catch (Exception ex) {
                // Any exception, including one from the time provider, counts as not valid.
                return false;
            }
        }

        /**
         * A generation failure is treated as a mismatch rather than passed on.
         */
        private boolean checkCode(String secret, long counter, String code) {
            try {
                String generatedCode = codeGenerator.generate(secret, counter);
                return timeSafeStringComparison(generatedCode, code);
            } catch (CodeGenerationException e) {
                return false;
            }
        }

        /**
         * Different lengths return false at once; for equal lengths each byte pair is XOR-ed into
         * result, so the loop runs the full length whether or not an early byte differs.
         */
        private boolean timeSafeStringComparison(String generatedCode, String code) {
            byte[] expected = generatedCode.getBytes();
            byte[] actual = code.getBytes();

            if (expected.length != actual.length) {
                return false;
            }

            int result = 0;
            for (int i=0; i<expected.length; i++) {
                result |= expected[i] ^ actual[i];
            }

            return result == 0;
        }
    }


    /**
     * Does nothing unless SharedInfo.totpSpeech is set. Spaces go around each character so the
     * engine reads the digits one by one, 123456 becoming " 1 2 3 4 5 6 ", HWKEY in the
     * description is replaced by a spoken label, and QUEUE_FLUSH drops anything still being
     * spoken.
     */
    public void totpCodeToSpeech(String description, String code) {
        SharedInfo.Debuglog(9, TAG,"TextToSpeech::speak() "+SharedInfo.totpSpeech);

        if (SharedInfo.totpSpeech) {
            String textToSpeech=" ";
            for (int i=0;i<code.length();i++) {
                textToSpeech=textToSpeech+code.charAt(i)+" ";
            }

            description=description.replace("HWKEY","Demo hardwaretoken");

            ttobj.speak(description+textToSpeech,TextToSpeech.QUEUE_FLUSH,null);
        }
    }
    /**
     * Generates the shown account's code for the current 30-second step, stores it in
     * currentValue, speaks it if enabled and puts description and code on the button, returning
     * the seconds until the step ends. Click handlers and the timer thread both call it.
     */
    public long refreshTotpButtons() {
        long currentBucket=0;

        String generatedTotp;
        int totpLifeRemaining=0;
        // A new generator on each call, SHA1 with the default 6 digits.
        DefaultCodeGenerator dcg = new DefaultCodeGenerator(HashingAlgorithm.SHA1);
        SharedInfo.Debuglog(9, TAG, "TextToSpeech::refreshTotpButtons()");
        try {
            if (nodeCounter == 0) {

                runOnUiThread(() -> showCurrentOfMaxButton.setText("No TOTP-codes available yet"));
                // With no entries only the counter button changes, and the caller is told to wait
                // a full period.
                return 30; // we just sleep and wait until we get our first totp codes in
            } else {

                // The shown position is one-based: index 1 of 5 accounts reads 2/5.
                final String counterText=String.format("%d/%d", SharedInfo.currentTotpIndex+1,nodeCounter);
                runOnUiThread(() -> showCurrentOfMaxButton.setText(counterText));
            }
                Date currentTime = new Date();
                // Seconds since the epoch, then the step number: at 1000000007 seconds the step is
                // 33333333, which began at 999999990.
                Long longTime = Long.valueOf(currentTime.getTime() / 1000);
                currentBucket=Math.floorDiv(longTime.intValue(), 30);
                generatedTotp = dcg.generate(node_list[SharedInfo.currentTotpIndex].targetKey, currentBucket);
                node_list[SharedInfo.currentTotpIndex].currentValue=generatedTotp;

                {
                 // Seconds left in this step: 30 - (1000000007 - 999999990) = 13, ranging from 1
                 // to 30.
                 totpLifeRemaining = 30 - (int) (longTime - (currentBucket * 30));
                    SharedInfo.Debuglog(9, TAG, "currentBucket=" + currentBucket + " longTime=" + longTime + " diff=" + (longTime - currentBucket));

            final String description = node_list[SharedInfo.currentTotpIndex].targetDescription;

            // Speech runs on every refresh, so with it enabled each new period and each account
            // switch announces the code.
            totpCodeToSpeech(description, generatedTotp);
            SharedInfo.Debuglog(9, TAG, "refreshTotpButtons() i=" + SharedInfo.currentTotpIndex + " key=" + generatedTotp + " time=" + longTime+" bucket="+(currentBucket *30)+" left="+totpLifeRemaining);
            final String labelText=description + SharedInfo.lineSeparator + generatedTotp;
            // This method also runs on the timer thread, so the button texts are changed only
            // through the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    totpCurrentValueButton.setText(labelText);
                }
            });
                }
            } catch (Exception e) {
            SharedInfo.Debuglog(TAG, "failed generate " + e);
            if (Looper.myLooper()!=Looper.getMainLooper()) SharedInfo.SafeSleep(30 * 1000);  // timer thread only
        }
        // On the exception path this is still 0; on the timer thread, after the 30-second sleep
        // above, so the timer loop does not sleep again.
        return totpLifeRemaining;
    }

}
