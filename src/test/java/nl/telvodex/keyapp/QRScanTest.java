/*
 * Tests the path by which keys are added. This covers the limit check on the add menu item, the
 * camera permission request of QRScanActivity, and QRCodeImageAnalyzer on camera frames built from
 * dynamic proxies. It also covers how TotpActivity handles a scan result given as a "result"
 * extra: one otpauth URI, an otpauth-migration payload, or unrelated text. found collects every
 * listener callback, and closed records whether the analyzer closed the frame.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.ImageProxy;

import com.google.protobuf.ByteString;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Adding keys: the add menu item, the scanner, its frame analyzer and the scan result. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<TotpActivity> controller;
    /**
     * A null entry marks a qrCodeNotFound call, so the order and count of both callbacks are
     * checked together.
     */
    private final List<String> found = new ArrayList<>();
    private boolean closed;

    @Before
    public void reset() {
        SharedInfo.currentTotpIndex = 0;
        // The limit is static and one test lowers it, so it is reset to 5 before every test.
        SharedInfo.maxTotpCodesSupported = 5;
    }

    @After
    public void stopTimer() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private TotpActivity open() {
        controller = Robolectric.buildActivity(TotpActivity.class).setup();
        return controller.get();
    }

    private void add(TotpActivity totp) {
        ((Toolbar) totp.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_totp, 0);
    }

    /** Adds a key as the scanner returns it: the add menu item, then the "result" extra. */
    private TotpActivity scan(String result) {
        TotpActivity totp = open();
        add(totp);
        Intent scanner = shadowOf(totp).getNextStartedActivityForResult().intent;
        // The add item started the scanner for a result, and the test answers that request with
        // RESULT_OK and the text as if it had been scanned.
        shadowOf(totp).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", result));
        // the screen's timer thread redraws the counter and code
        AppTestSupport.waitFor(() -> TotpActivityTest.counter(totp).getText().length() > 0);
        return totp;
    }

    @Test
    public void addOpensTheScannerBelowTheLimit() {
        // With a limit of 2 the first screen is expected to start the scanner. The second screen,
        // opened after one more key is stored, is expected to start nothing and to show the limit
        // message with 2.
        SharedInfo.maxTotpCodesSupported = 2;
        TotpActivity totp = open();
        add(totp);
        assertEquals(QRScanActivity.class.getName(), shadowOf(totp).getNextStartedActivity().getComponent().getClassName());
        TotpActivityTest.store(context, "Alice", TotpActivityTest.ALICE_KEY);
        TotpActivity full = open();
        add(full);
        assertNull(shadowOf(full).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.max_license_message, 2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannerAsksForTheCamera() {
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        // The first permission the scanner requests is CAMERA. Denying it through the callback is
        // expected to show a fixed toast.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        scanner.onRequestPermissionsResult(0, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("Camera Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    /** A camera frame of this format whose Y plane holds the luminance given, rowStride bytes a row. */
    private ImageProxy frame(int format, byte[] luminance, int width, int rowStride) {
        // The plane answers getRowStride with the given stride and every other call with a fresh
        // buffer wrapping the luminance array, so each read starts at position 0.
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ImageProxy.PlaneProxy.class },
                (p, method, args) -> method.getName().equals("getRowStride") ? rowStride : ByteBuffer.wrap(luminance));
        // Width and height both return width, so every frame is square. Any method not listed
        // throws, which makes the test fail if the analyzer relies on other frame data.
        return (ImageProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ImageProxy.class },
                (p, method, args) -> {
                    switch (method.getName()) {
                        case "getFormat": return format;
                        case "getWidth":
                        case "getHeight": return width;
                        case "getPlanes": return new ImageProxy.PlaneProxy[] { plane };
                        // Records the close so the test can check that the analyzer releases every
                        // frame, including ones it does not decode.
                        case "close": closed = true; return null;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private void analyze(ImageProxy image) {
        // Each call uses a new analyzer whose listener appends to found, so results from several
        // frames build up in order.
        new QRCodeImageAnalyzer(new QRCodeFoundListener() {
            @Override
            public void onQRCodeFound(String qrCode) {
                found.add(qrCode);
            }

            @Override
            public void qrCodeNotFound() {
                found.add(null);
            }
        }).analyze(image);
    }

    @Test
    public void analyzerReadsQrCodesFromYuvFrames() throws Exception {
        String uri = "otpauth://totp/Alice?secret=" + TotpActivityTest.ALICE_KEY + "&issuer=Example";
        BitMatrix matrix = new QRCodeWriter().encode(uri, BarcodeFormat.QR_CODE, 300, 300);
        // The Y plane is filled row-major from the matrix: index i is column i % 300 and row i /
        // 300, so i = 301 is module (1, 1). Set modules become 0, which is dark, and clear modules
        // become 255, which is light.
        byte[] y = new byte[300 * 300];
        for (int i = 0; i < y.length; i++) {
            y[i] = matrix.get(i % 300, i / 300) ? 0 : (byte) 255;
        }
        analyze(frame(ImageFormat.YUV_420_888, y, 300, 300));
        assertEquals(uri, found.get(0));
        assertTrue(closed);

        // An all-zero plane is uniformly dark and holds no code, so exactly one null is added.
        analyze(frame(ImageFormat.YUV_420_888, new byte[300 * 300], 300, 300));
        assertEquals(2, found.size());
        assertNull(found.get(1));

        closed = false;
        // A JPEG frame is expected to produce no callback at all, while still being closed.
        analyze(frame(ImageFormat.JPEG, y, 300, 300));
        assertEquals(2, found.size());
        assertTrue(closed);

        // rows padded to a wider stride, as many cameras give them
        byte[] padded = new byte[320 * 300];
        // Each 300-byte row is copied to the start of a 320-byte row, so row r begins at r * 320
        // (for example, i = 300 lands at index 320). The analyzer has to honour the row stride to
        // decode it.
        for (int i = 0; i < y.length; i++) {
            padded[(i / 300) * 320 + i % 300] = y[i];
        }
        analyze(frame(ImageFormat.YUV_420_888, padded, 300, 320));
        assertEquals(uri, found.get(2));
    }

    @Test
    public void scannedTotpUriAddsTheKey() {
        TotpActivity totp = scan("otpauth://totp/Alice?secret=" + TotpActivityTest.ALICE_KEY + "&issuer=Example");
        // Two keys: the demo key and the scanned key.
        assertEquals(2, AppTestSupport.keyCount(context));
        assertEquals("Alice", TotpActivity.node_list[0].targetDescription);
        assertEquals(TotpActivityTest.ALICE_KEY, TotpActivity.node_list[0].targetKey);
        assertEquals("Example", TotpActivity.node_list[0].targetIssuer);
        // the demo key, shown before the scan, stays shown
        assertEquals("2/2", TotpActivityTest.counter(totp).getText().toString());
        // The toolbar submenu with id 1000999 lists the key names, and its first item is expected
        // to be the scanned key.
        assertEquals("Alice", ((Toolbar) totp.findViewById(R.id.toolbar)).getMenu().findItem(1000999).getSubMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void migrationExportAddsEveryEntry() throws Exception {
        // Two entries with raw secret bytes, names and issuers. After Base64 the data is passed
        // through Uri.encode, because Base64 output can hold +, / and =, which have special
        // meaning in a query string.
        GoogleAuth.MigrationPayload payload = GoogleAuth.MigrationPayload.newBuilder()
                .addOtpParameters(GoogleAuth.MigrationPayload.OtpParameters.newBuilder()
                        .setSecret(ByteString.copyFromUtf8("12345678901234567890")).setName("Alice").setIssuer("Example"))
                .addOtpParameters(GoogleAuth.MigrationPayload.OtpParameters.newBuilder()
                        .setSecret(ByteString.copyFrom(new byte[] { 0x48, 0x65, 0x6c, 0x6c, 0x6f, 0x21, (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef }))
                        .setName("Bob").setIssuer("Other"))
                .build();
        String data = Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP);
        TotpActivity totp = scan("otpauth-migration://offline?data=" + Uri.encode(data));
        // Three keys: the demo key plus the two imported entries.
        assertEquals("3/3", TotpActivityTest.counter(totp).getText().toString());
        assertEquals("Alice", TotpActivity.node_list[0].targetDescription);
        // The raw secret bytes are expected to come back as the same key text that
        // TotpActivityTest defines, which shows the import converts bytes into the stored key
        // form.
        assertEquals(TotpActivityTest.ALICE_KEY, TotpActivity.node_list[0].targetKey);
        assertEquals("Bob", TotpActivity.node_list[1].targetDescription);
        assertEquals(TotpActivityTest.BOB_KEY, TotpActivity.node_list[1].targetKey);
        assertEquals("Other", TotpActivity.node_list[1].targetIssuer);
        // DefaultCodeGenerator is an inner class, so it needs a TotpActivity instance to be
        // created.
        TotpActivity.DefaultCodeGenerator generator = totp.new DefaultCodeGenerator();
        // Checks the generator's output for the imported key, called with argument 1, against a
        // fixed expected value.
        assertEquals("287082", generator.generate(TotpActivity.node_list[0].targetKey, 1));
    }

    @Test
    public void otherResultsAreIgnored() {
        // An https link is neither an otpauth URI nor a migration payload, so the database keeps
        // only the demo key.
        scan("https://example.com/not/a/key/at/all");
        assertEquals(1, AppTestSupport.keyCount(context));
        assertEquals("Demo key", TotpActivity.node_list[0].targetDescription);
    }
}
