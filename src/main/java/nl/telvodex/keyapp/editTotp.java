package nl.telvodex.keyapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Changes the name and issuer of the TotpActivity.node_list entry whose index comes in the
 * EDIT_TAG extra. The secret is kept and not shown.
 */
public class editTotp extends AppCompatActivity {
	TotpActivity.totp_nodes node;
	EditText nameInput;
	EditText issuerInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_totp);
		// EDIT_TAG carries the index as a string, so a missing or non-numeric extra throws here.
		node = TotpActivity.node_list[Integer.parseInt(getIntent().getStringExtra("EDIT_TAG"))];
		nameInput = findViewById(R.id.nameInput);
		issuerInput = findViewById(R.id.issuerInput);
		nameInput.setText(node.targetDescription);
		issuerInput.setText(node.targetIssuer);
	}

	public void saveTotp(View view) {
		DBHandler db = new DBHandler(this);
		// The current key is passed back unchanged, so saving changes only the name and issuer.
		db.modifyTotpCode(node.targetId, nameInput.getText().toString(), node.targetKey, issuerInput.getText().toString());
		db.listDatabase();
		db.close();
		finish();
	}
}
