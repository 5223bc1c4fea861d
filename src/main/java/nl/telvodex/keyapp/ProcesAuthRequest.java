/*
 * An activity with no members of its own, so it acts exactly as AppCompatActivity.
 */
package nl.telvodex.keyapp;

import androidx.appcompat.app.AppCompatActivity;

public class ProcesAuthRequest extends AppCompatActivity {
}
