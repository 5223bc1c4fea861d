/*
 * Shows a review prompt and opens the app's store page when doRequestReview is called; the View
 * parameter lets the layout use it as a click handler. A market: URI is tried first so an
 * installed store app opens it, and the web store page is the fallback when nothing handles that
 * URI.
 */
package nl.telvodex.keyapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ReviewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_review);
	}

	public void doRequestReview(View view) {
		// NB: first "market" and then "play.google.com"
		// first tries to open in app
		Uri uri = Uri.parse("market://details?id=nl.telvodex.keyapp&hl=nl");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
		// MULTIPLE_TASK with the reset flag opens it apart from this app's task.
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
									Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
									Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			// Reached only when no activity handles the market URI; if the web URI has no handler
			// either, this call throws out of the method.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=nl.telvodex.keyapp&hl=nl")));
		}
	}

}
