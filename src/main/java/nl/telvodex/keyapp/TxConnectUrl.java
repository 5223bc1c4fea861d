package nl.telvodex.keyapp;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * POSTs a JSON request to a server and keeps its JSON reply.
 */
class TxConnectUrl {
	private static final String TAG = "TxConnectUrl";
	/**
	 * If the request fails, this stays an empty object, so every GetParamString call then gives
	 * "".
	 */
	private JSONObject reply = new JSONObject();

	/**
	 * The whole request runs inside the constructor, and every failure is only logged. Callers see
	 * a failure only as missing reply values. targetId is used only in the log line.
	 */
	TxConnectUrl(String path, JSONObject request, int targetId, String baseUrl) {
		try {
			SharedInfo.Debuglog(TAG, "target=" + targetId + " url=" + baseUrl + path);
			HttpURLConnection httpCon = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			httpCon.setDoOutput(true);
			try (OutputStream os = httpCon.getOutputStream()) {
				os.write(request.toString().getBytes(StandardCharsets.UTF_8));
			}
			// A reply that is not JSON throws here and leaves reply empty.
			reply = new JSONObject(SharedInfo.readLineFromServer(httpCon));
			httpCon.disconnect();
		} catch (Exception ex) {
			SharedInfo.Debuglog(TAG, "exception " + ex);
		}
	}

	/**
	 * A value of the reply as text; "" when the reply lacks it or the request failed.
	 */
	String GetParamString(String name) {
		return reply.optString(name, "");
	}

	/**
	 * Downloads the client certificate from SharedInfo.keyFileUrl to SharedInfo.keyFileStorage.
	 */
	static void TxGetKeyFromUrl() {
		// Any file already stored is overwritten. Failures are only logged, so the caller cannot
		// tell that a download failed.
		try {
			HttpURLConnection httpCon = (HttpURLConnection) new URL(SharedInfo.keyFileUrl).openConnection();
			try (InputStream in = httpCon.getInputStream()) {
				Files.copy(in, SharedInfo.keyFileStorage.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			httpCon.disconnect();
			SharedInfo.Debuglog(TAG, "stored " + SharedInfo.keyFileStorage);
		} catch (Exception ex) {
			SharedInfo.Debuglog(TAG, "TxGetKeyFromUrl exception " + ex);
		}
	}
}
