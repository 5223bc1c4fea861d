/*
 * Builds the otpauth URI from the entry's description, key and issuer, each passed through
 * Uri.encode. ZXing renders it into a 512 by 512 bit matrix, which is copied pixel by pixel into a
 * bitmap. That bitmap is shown in an ImageView that is the screen's whole content.
 */
package nl.telvodex.keyapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the TotpActivity.node_list entry whose index comes in the EDIT_TAG extra as an
 * otpauth://totp/ QR code, so that another authenticator can scan it.
 */
public class exportTotp extends AppCompatActivity {
	private static final String TAG = "exportTotp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EDIT_TAG must hold a decimal index inside node_list. Any other value throws during
		// onCreate.
		TotpActivity.totp_nodes node = TotpActivity.node_list[Integer.parseInt(getIntent().getStringExtra("EDIT_TAG"))];
		String uri = "otpauth://totp/" + Uri.encode(node.targetDescription) + "?secret=" + Uri.encode(node.targetKey)
				+ "&issuer=" + Uri.encode(node.targetIssuer);
		ImageView image = new ImageView(this);
		try {
			// Set modules become black pixels and clear modules white, giving a scannable
			// black-on-white code.
			BitMatrix matrix = new QRCodeWriter().encode(uri, BarcodeFormat.QR_CODE, 512, 512);
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			image.setImageBitmap(bitmap);
		} catch (Exception e) {
			SharedInfo.Debuglog(TAG, "exception " + e);
		}
		// Reached even when encoding failed, in which case the screen shows an empty ImageView.
		setContentView(image);
	}
}
