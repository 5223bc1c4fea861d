/*
 * Each test stores two keys through TotpActivityTest.store and opens TotpActivity on the first
 * entry with QR export off. It drives toolbar menu items, takes the intent the screen started for
 * a result, and builds editTotp or exportTotp from that intent, just as the real flow would open
 * them. Destroying the controller afterwards stops the screen's timer.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Editing and exporting the shown key from the TOTP screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class EditExportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<TotpActivity> controller;
    private TotpActivity totp;

    @Before
    public void openWithTwoKeys() {
        // These are static fields, so they are set here to make each test start on the first entry
        // with export off, whatever an earlier test left in them.
        SharedInfo.currentTotpIndex = 0;
        SharedInfo.allowDisplayQRFlag = false;
        TotpActivityTest.store(context, "Alice", TotpActivityTest.ALICE_KEY);
        TotpActivityTest.store(context, "Bob", TotpActivityTest.BOB_KEY);
        controller = Robolectric.buildActivity(TotpActivity.class).setup();
        totp = controller.get();
    }

    @After
    public void stopTimer() {
        controller.destroy();
    }

    /**
     * Runs the menu item and drains the main looper. It returns the intent of the activity started
     * for a result, or null when the item started nothing, as happens with export when the option
     * is missing.
     */
    private Intent menu(int item) {
        ((Toolbar) totp.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(totp).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test
    public void editChangesNameAndIssuer() {
        Intent edit = menu(R.id.action_edit_totp);
        ActivityController<editTotp> editor = Robolectric.buildActivity(editTotp.class, edit).setup();
        EditText name = editor.get().findViewById(R.id.nameInput);
        EditText issuer = editor.get().findViewById(R.id.issuerInput);
        // The editor opens on the first key's stored name and issuer, which shows that it read the
        // entry given by index 0 in EDIT_TAG.
        assertEquals("Alice", name.getText().toString());
        assertEquals("Issuer", issuer.getText().toString());
        name.setText("Carol");
        issuer.setText("NewCo");
        editor.get().findViewById(R.id.saveButton).performClick();
        assertTrue(editor.get().isFinishing());
        // The editor sets no result, so the finish is handed to TotpActivity as a cancelled
        // result. The test then waits for the code text to start with the new name.
        shadowOf(totp).receiveResult(edit, Activity.RESULT_CANCELED, null);
        // The code text is redrawn by the screen's timer thread, so it is polled instead of read
        // once.
        AppTestSupport.waitFor(() -> TotpActivityTest.code(totp).getText().toString().startsWith("Carol"));

        // After the rename the edited key is expected at index 1, with the counter still showing 2
        // of 2 keys.
        assertEquals("Carol", TotpActivity.node_list[1].targetDescription);
        assertEquals("NewCo", TotpActivity.node_list[1].targetIssuer);
        // saveTotp passes node.targetKey through unchanged, so only the name and the issuer
        // differ.
        assertEquals(TotpActivityTest.ALICE_KEY, TotpActivity.node_list[1].targetKey);
        assertEquals("2/2", TotpActivityTest.counter(totp).getText().toString());
        assertTrue(TotpActivityTest.code(totp).getText().toString().startsWith("Carol\n"));
    }

    @Test
    public void leavingTheEditorChangesNothing() {
        Intent edit = menu(R.id.action_edit_totp);
        ActivityController<editTotp> editor = Robolectric.buildActivity(editTotp.class, edit).setup();
        ((EditText) editor.get().findViewById(R.id.nameInput)).setText("Carol");
        // Back finishes the editor without calling saveTotp. Reloading node_list from the database
        // then shows that both original names remain.
        editor.get().onBackPressed();
        assertTrue(editor.get().isFinishing());
        TotpActivity.readAllTotpCodes(context);
        assertEquals("Alice", TotpActivity.node_list[0].targetDescription);
        assertEquals("Bob", TotpActivity.node_list[1].targetDescription);
    }

    @Test
    public void exportNeedsTheOption() {
        // Without the option the export item starts nothing and shows the not-licensed toast.
        assertNull(menu(R.id.action_export_totp));
        assertEquals(context.getString(R.string.function_not_licensed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportShowsTheKeyAsQrCodeThatAddsTheSameKey() throws Exception {
        // Enters the option through the hidden settings dialog, which opens after ten taps.
        AppTestSupport.giveOption("allowdisplayqr");
        Intent export = menu(R.id.action_export_totp);
        exportTotp exporter = Robolectric.buildActivity(exportTotp.class, export).setup().get();
        // exportTotp sets its ImageView as the whole content, so it is the first child of the
        // content frame.
        ImageView image = (ImageView) ((ViewGroup) exporter.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decoding the rendered bitmap with ZXing's reader proves the QR code reads back. The
        // plain names in the expected URI show that Uri.encode left them as they were.
        String uri = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("otpauth://totp/Alice?secret=" + TotpActivityTest.ALICE_KEY + "&issuer=Issuer", uri);

        // Feeding the decoded URI back as a scan result adds a second copy of the same key,
        // expected at index 1.
        Intent scan = menu(R.id.action_add_totp);
        shadowOf(totp).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", uri));
        assertEquals("Alice", TotpActivity.node_list[1].targetDescription);
        assertEquals(TotpActivityTest.ALICE_KEY, TotpActivity.node_list[1].targetKey);
        assertEquals("Issuer", TotpActivity.node_list[1].targetIssuer);
    }
}
