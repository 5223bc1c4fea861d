/*
 * Shows a portrait-only screen whose web view loads an appointment page. The address comes from
 * the app language and help version held in SharedInfo. Load start, errors and the return of the
 * load call are written only to the debug log.
 */
package nl.telvodex.keyapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AppointActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address is built once, so a change to SharedInfo.appLanguage or appHelpVersion after
        // this screen opens is not picked up until it is created again.
        String appointmentUrl = "https://ws2.provider.example/" + SharedInfo.appLanguage + "/smsauthenticatie/app/android/v" + SharedInfo.appHelpVersion + "/teksten/appointment.html";
        setContentView(R.layout.activity_appointment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final WebView web = findViewById(R.id.WebView);
        web.getSettings().setUserAgentString("AppBrowser");
        final TextView urlText = findViewById(R.id.urlView);
        urlText.setText(getString(R.string.appointment));
        SharedInfo.Debuglog("appoint-page", "will load");
        // This client only logs load errors and does not retry, so a failed load leaves whatever
        // the web view itself shows.
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                SharedInfo.Debuglog("appoint-page", "error load");
            }
        });

        web.loadUrl(appointmentUrl);
        // loadUrl starts an asynchronous load, so this entry marks that loading has begun, not
        // that the page has finished.
        SharedInfo.Debuglog("appoint-page", "done load");
    }
}
