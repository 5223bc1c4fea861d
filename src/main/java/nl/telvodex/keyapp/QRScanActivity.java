/*
 * Shows a back-camera preview and scans analysis frames for a QR code. The first decoded text is
 * returned to the caller as the "result" extra with RESULT_OK, and the activity then finishes.
 * onCreate obtains the camera provider future and asks for camera permission. Once permission is
 * granted, either at once or through the permission result, startCamera waits for the provider on
 * the main thread and binds the preview and analysis use cases to this activity's lifecycle. A
 * touch-down closes the screen without setting a result, and testDecoder is a static check that
 * parses a fixed migration payload and logs it re-encoded.
 */
package nl.telvodex.keyapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.Base64Utils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;

public class QRScanActivity extends AppCompatActivity {

	private final static String TAG = QRScanActivity.class.getName();
	/**
	 * Request code that onRequestPermissionsResult matches to recognise the answer to the camera
	 * request.
	 */
	private static final int PERMISSION_REQUEST_CAMERA = 0;
	private PreviewView previewView;
	/**
	 * Set in onCreate before requestCamera, so startCamera can attach its listener on either
	 * permission path.
	 */
	private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

	/**
	 * Last decoded text; the button's toast reads it and it is copied into the result intent.
	 */
	private String qrCode;
	private Button qrCodeFoundButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
		SharedInfo.Debuglog(TAG,"onCreate() done");

		previewView = findViewById(R.id.activity_main_previewView);
		qrCodeFoundButton = findViewById(R.id.activity_main_qrCodeFoundButton);
		// Starts hidden; the not-found callback hides it again, and no code in this class makes it
		// visible.
		qrCodeFoundButton.setVisibility(View.INVISIBLE);

		qrCodeFoundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getApplicationContext(), qrCode, Toast.LENGTH_SHORT).show();
				Log.i("QRScanActivity", "QR Code Found");
			}
		});

		cameraProviderFuture = ProcessCameraProvider.getInstance(this);

		requestCamera();

		SharedInfo.Debuglog(TAG,"requestCamera() done");
	}

	//detect and use Touch-event
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		SharedInfo.Debuglog(TAG,"onTouchEvent - QR"+ action);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				SharedInfo.Debuglog(TAG,"onTouchEvent up");
				// Any tap finishes the activity; since setResult was not called, the caller
				// receives the default cancelled result.
				this.finish();
				break;
		}
		// Returning true marks every touch event as consumed.
		return true;
	}

	/**
	 * Returns its input unchanged; testDecoder passes its string through here before Base64
	 * decoding.
	 */
	public static String decodeValue(String s) {
		return s;
	}

	public static void testDecoder() {
		try {
			String testOtpAuthmigration = "CjcKFGgDR8qf2OfsjK2KGq+WfI2dsrU8Jt4id92mqWBSrNCqbJrxgrmhNTdugljeXDuqOJTrPVQDArhJJzxUhzvIHr9rpNqSVyJvaiOlpnZKFUWsEkdfIwxcCFdYeezu2reCEi7uc4hemEOjFBTclbLvMYyDF8l6CZFqDQFtOXDBNGTEAVWG";
			SharedInfo.Debuglog(TAG,"testDecoder() started with data="+testOtpAuthmigration);
			// Base64-decodes the string and parses the bytes as a protobuf MigrationPayload;
			// malformed input throws and is only logged below.
			GoogleAuth.MigrationPayload payload = GoogleAuth.MigrationPayload.parseFrom(Base64Utils.decode(
					decodeValue(testOtpAuthmigration)));
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			payload.writeTo(os);

			// Re-serialises the parsed payload and Base64-encodes it for comparison with a fixed
			// string; both outcomes only write to the log.
			String testkey = Base64Utils.encode(os.toByteArray());
			if (testkey.compareTo("X7QDRLGGPKF3G2J6GZOY5L2WOEKJSAKJ")==0) {
				SharedInfo.Debuglog(TAG,"testDecoder() decoded allright"+testkey);
			} else {
				SharedInfo.Debuglog(TAG,"testDecoder() decoded="+testkey);
			}
		} catch (Exception e) {
			SharedInfo.Debuglog(TAG,"testDecoder() exception\n"+e);
		}
	}

	private void requestCamera() {
		// With permission already held the camera starts at once; otherwise both branches make the
		// same request and startCamera runs from onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, PERMISSION_REQUEST_CAMERA);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, PERMISSION_REQUEST_CAMERA);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == PERMISSION_REQUEST_CAMERA) {
			// Only a single granted entry counts; an empty array, as returned when the request is
			// interrupted, shows the denied toast.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startCamera();
			} else {
				Toast.makeText(this,"Camera Permission Denied", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void startCamera() {
		// The listener runs on the main executor once the provider future completes, so
		// bindToLifecycle is called on the main thread as CameraX requires.
		cameraProviderFuture.addListener(() -> {
			try {
				ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
				SharedInfo.Debuglog(TAG,"cameraProviderFuture.get() done");
				bindCameraPreview(cameraProvider);
				SharedInfo.Debuglog(TAG,"bindCameraPreview() done");
			} catch (ExecutionException | InterruptedException e) {
				// A failure here only shows a toast; the preview stays blank and nothing is
				// scanned.
				Toast.makeText(this,"Error starting camera " + e.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}, ContextCompat.getMainExecutor(this));
		SharedInfo.Debuglog(TAG,"startCamera() done");
	}

	private void bindCameraPreview(@NonNull ProcessCameraProvider cameraProvider) {

		// COMPATIBLE makes PreviewView draw through a TextureView instead of a SurfaceView.
		previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);

		Preview preview = new Preview.Builder()
				.setTargetAspectRatio(AspectRatio.RATIO_4_3)
				.build();
		SharedInfo.Debuglog(TAG," Preview.Builder() done");

		CameraSelector cameraSelector = new CameraSelector.Builder()
				.requireLensFacing(CameraSelector.LENS_FACING_BACK)
				.build();
		SharedInfo.Debuglog(TAG," CameraSelector.Builder() done");

		preview.setSurfaceProvider(previewView.getSurfaceProvider());

		// KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so each analysis
		// works on the newest frame.
		ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
				.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
				.build();
		SharedInfo.Debuglog(TAG," ImageAnalysis.Builder() done");

		UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
				.addUseCase(preview)
				.build();

		// Both callbacks run on the main executor set below, so they can change views and finish
		// the activity directly.
		QRCodeImageAnalyzer qrCodeImageAnalyzer = new QRCodeImageAnalyzer(new QRCodeFoundListener() {
			@Override
			public void onQRCodeFound(String foundQrCode) {
				SharedInfo.Debuglog(9,TAG,"found QR");
				qrCode = foundQrCode;
				SharedInfo.Debuglog(9,TAG,"found QR, result stored");
				Intent intent = new Intent();
				intent.putExtra("result", qrCode);
				// The caller reads the decoded text from the "result" extra of this intent.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void qrCodeNotFound() {
				SharedInfo.Debuglog(10,TAG,"QR not found");
				qrCodeFoundButton.setVisibility(View.INVISIBLE);
			}
		});

		// Frames are analysed on the main thread, one at a time because of the backpressure
		// strategy above.
		imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), qrCodeImageAnalyzer);



		// Binding to this activity makes CameraX start and stop the camera with the activity's
		// lifecycle, using the back lens required by the selector.
		cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview);
	}
}
