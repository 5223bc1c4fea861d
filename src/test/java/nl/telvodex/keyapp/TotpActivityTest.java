/*
 * Runs TotpActivity against keys written straight into DBHandler. It reads the screen back from
 * the children of the pl layout: a position counter, the name with its code, and a progress bar.
 * Tests step through keys with the buttons and the accounts submenu, copy and speak a code, and
 * delete keys through the confirmation dialog. They also cover a key with a null secret and an
 * empty table. SharedInfo fields are reset before each test and the activity is destroyed after
 * it, since both outlive a test.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TotpActivityTest {
    /**
     * Package-visible so SettingsActivityTest can add the same secret through its newtotp option.
     */
    static final String ALICE_KEY = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    static final String BOB_KEY = "JBSWY3DPEHPK3PXP";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<TotpActivity> controller;

    @Before
    public void reset() {
        SharedInfo.currentTotpIndex = 0;
        SharedInfo.totpSpeech = false;
        SharedInfo.maxTotpCodesSupported = 5;
    }

    @After
    public void stopTimer() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Stores one key with a fixed issuer and an empty last field, then closes the handler it
     * opened.
     */
    static void store(Context context, String name, String key) {
        DBHandler db = new DBHandler(context);
        db.addTotpCode(name, key, "Issuer", "");
        db.close();
    }

    TotpActivity open() {
        controller = Robolectric.buildActivity(TotpActivity.class).setup();
        // Idling runs the work the activity posted during setup, so the buttons hold a key before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Child 0 of pl is the position/total button and child 1 the name-and-code button. These
     * indexes must follow the layout the activity builds.
     */
    static Button counter(TotpActivity totp) {
        return (Button) ((LinearLayout) totp.findViewById(R.id.pl)).getChildAt(0);
    }

    static Button code(TotpActivity totp) {
        return (Button) ((LinearLayout) totp.findViewById(R.id.pl)).getChildAt(1);
    }

    /** The code of this key for the current 30 s step (or the one just before, at a step edge). */
    static void assertShowsCode(TotpActivity totp, String name, String key) throws Exception {
        // Example: the screen is drawn at epoch second 59 (step 1) and this runs at second 60.
        // Then step is 2 and the shown code is the one for step - 1.
        long step = System.currentTimeMillis() / 1000 / 30;
        TotpActivity.DefaultCodeGenerator generator = totp.new DefaultCodeGenerator();
        String shown = code(totp).getText().toString();
        assertTrue(shown, shown.equals(name + "\n" + generator.generate(key, step))
                || shown.equals(name + "\n" + generator.generate(key, step - 1)));
    }

    @Test
    public void showsStoredKeysOneAtATime() throws Exception {
        store(context, "Alice", ALICE_KEY);
        store(context, "Bob", BOB_KEY);
        TotpActivity totp = open();
        assertEquals("1/2", counter(totp).getText().toString());
        assertShowsCode(totp, "Alice", ALICE_KEY);
        assertTrue(code(totp).getText().toString().matches("Alice\n[0-9]{6}"));
        ProgressBar bar = (ProgressBar) ((ViewGroup) ((LinearLayout) totp.findViewById(R.id.pl)).getChildAt(2)).getChildAt(0);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() <= 90);

        totp.findViewById(R.id.forward).performClick();
        assertEquals("2/2", counter(totp).getText().toString());
        assertShowsCode(totp, "Bob", BOB_KEY);
        // Stepping does not wrap: forward on the last key stays at 2/2, and backward on the first
        // stays at 1/2.
        totp.findViewById(R.id.forward).performClick();
        assertEquals("2/2", counter(totp).getText().toString());
        totp.findViewById(R.id.backward).performClick();
        assertEquals("1/2", counter(totp).getText().toString());
        totp.findViewById(R.id.backward).performClick();
        assertEquals("1/2", counter(totp).getText().toString());

        // The submenu under item 1000999 lists one entry per key in stored order. Choosing the
        // second jumps straight to it.
        SubMenu accounts = ((Toolbar) totp.findViewById(R.id.toolbar)).getMenu().findItem(1000999).getSubMenu();
        assertEquals(2, accounts.size());
        assertEquals("Alice", accounts.getItem(0).getTitle().toString());
        assertEquals("Bob", accounts.getItem(1).getTitle().toString());
        accounts.performIdentifierAction(accounts.getItem(1).getItemId(), 0);
        assertEquals("2/2", counter(totp).getText().toString());
        assertShowsCode(totp, "Bob", BOB_KEY);
    }

    @Test
    public void tappingTheCodeCopiesIt() {
        store(context, "Alice", ALICE_KEY);
        TotpActivity totp = open();
        code(totp).performClick();
        // The value is read from the node list after the tap; the same string must reach both the
        // clipboard and the toast.
        String value = TotpActivity.node_list[0].currentValue;
        assertTrue(value.matches("[0-9]{6}"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(value, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copied_totp_value, value), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechSwitchIsSavedAndSpeaksTheCode() {
        store(context, "Alice", ALICE_KEY);
        TotpActivity totp = open();
        Menu menu = ((Toolbar) totp.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_speech_totp).isChecked());
        // One toggle both checks the item and saves totpSpeech as true.
        menu.performIdentifierAction(R.id.action_speech_totp, 0);
        assertTrue(menu.findItem(R.id.action_speech_totp).isChecked());
        assertTrue(SharedInfo.GetSavedBoolean(context, "totpSpeech", false));
        // After a refresh, the spoken text is the name followed by each digit and a space. For
        // example, code 123456 gives "Alice 1 2 3 4 5 6 ".
        totp.refreshTotpButtons();
        String value = TotpActivity.node_list[0].currentValue;
        assertEquals("Alice " + String.join(" ", value.split("")) + " ", shadowOf(totp.ttobj).getLastSpokenText());

        // A second toggle clears the static flag and saves "False".
        menu.performIdentifierAction(R.id.action_speech_totp, 0);
        assertFalse(SharedInfo.totpSpeech);
        assertEquals("False", SharedInfo.GetSavedValue(context, "totpSpeech"));
    }

    @Test
    public void keyWithoutSecretDoesNotHoldUpTheScreen() {
        store(context, "Alice", ALICE_KEY);
        store(context, "Broken", null);
        TotpActivity totp = open();
        // Stepping onto the key with a null secret must return within five seconds. Once the
        // looper idles, its button shows only the name, with no code line.
        long start = System.currentTimeMillis();
        totp.findViewById(R.id.forward).performClick();
        assertTrue(System.currentTimeMillis() - start < 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", counter(totp).getText().toString());
        assertEquals("Broken", code(totp).getText().toString());
    }

    @Test
    public void emptyDatabaseGetsTheDemoKey() {
        TotpActivity totp = open();
        assertEquals("1/1", counter(totp).getText().toString());
        assertTrue(code(totp).getText().toString().startsWith("Demo key\n"));
    }

    /**
     * Opens delete for the key currently shown, answers the dialog with the given button, then
     * idles so the queued work runs.
     */
    private void deleteShownKey(TotpActivity totp, int button) {
        ((Toolbar) totp.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete_totp, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheShownKeyAfterConfirmation() {
        store(context, "Alice", ALICE_KEY);
        store(context, "Bob", BOB_KEY);
        TotpActivity totp = open();
        totp.findViewById(R.id.forward).performClick();
        // The negative button keeps both keys. The positive one then deletes Bob, the key shown
        // after stepping forward.
        deleteShownKey(totp, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, AppTestSupport.keyCount(context));

        deleteShownKey(totp, DialogInterface.BUTTON_POSITIVE);
        // a timer round that began before the delete may still show Bob for a moment
        AppTestSupport.waitFor(() -> counter(totp).getText().toString().equals("1/1") && code(totp).getText().toString().startsWith("Alice"));
        assertEquals("1/1", counter(totp).getText().toString());
        assertTrue(code(totp).getText().toString().startsWith("Alice"));

        // Deleting the last stored key leaves a count of one with the demo key shown, the same
        // state an empty table opens with.
        deleteShownKey(totp, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, AppTestSupport.keyCount(context));
        assertTrue(code(totp).getText().toString().startsWith("Demo key"));
    }
}
