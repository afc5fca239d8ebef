/*
 * Shows the settings screen. It reads the NEED_PIN flag from the default shared preferences,
 * presets the PIN radio button from it, and makes the change button visible only when the flag is
 * set.
 */
package net.solmerex.gsmklic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import net.solmerex.gsmklicd.R;

public class SettingsActivity extends Activity {

	public static final String NEED_PIN = "need_pin";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_settings);
		setTitle(R.string.settings);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as false, so on first run the radio button stays unchecked and the
		// change button keeps its layout visibility.
		boolean isPinNeeded = sharedPref.getBoolean(NEED_PIN, false);
		Button changeB = (Button) findViewById(R.id.change_button);
		RadioButton needPinB = (RadioButton) findViewById(R.id.request_pin_button);
		needPinB.setChecked(isPinNeeded);
		if(isPinNeeded)
			changeB.setVisibility(View.VISIBLE);
	}
}
