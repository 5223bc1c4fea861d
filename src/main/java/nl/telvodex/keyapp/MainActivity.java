package nl.telvodex.keyapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: loads the saved state, sends a phone that is not enrolled (or was copied) to
 * enrolment, and otherwise shows the entries to the other screens.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the checks below, which decide from the state it loads.
		SharedInfo.getAppVariables(this);
		// A copied phone or a missing enrolment is sent to enrolment, and this screen finishes
		// without showing its layout. MainActivityTest shows that a copied phone also loses its
		// saved appId.
		if (SharedInfo.checkCopiedPhone(this) || SharedInfo.appWasNotInitialisedYet()) {
			startActivity(new Intent(this, EnrollActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		findViewById(R.id.totpButton).setVisibility(SharedInfo.provideTotp ? View.VISIBLE : View.GONE);
		SharedInfo.checkUpdateAvailable(this);
	}

	/**
	 * One click handler serves the four entry buttons; a click from any other view does nothing.
	 */
	public void openScreen(View view) {
		switch (view.getId()) {
			case R.id.totpButton:
				startActivity(new Intent(this, TotpActivity.class));
				break;
			case R.id.settingsButton:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.deenrolButton:
				startActivity(new Intent(this, DeenrolActivity.class));
				break;
			case R.id.reviewButton:
				startActivity(new Intent(this, ReviewActivity.class));
				break;
		}
	}
}
