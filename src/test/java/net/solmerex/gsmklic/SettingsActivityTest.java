package net.solmerex.gsmklic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.solmerex.gsmklicd.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void showsWhetherAPinIsNeeded() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("Settings", activity.getTitle());
		assertFalse(((RadioButton) activity.findViewById(R.id.request_pin_button)).isChecked());
		assertEquals(View.GONE, activity.findViewById(R.id.change_button).getVisibility());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(SettingsActivity.NEED_PIN, true).commit();
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(((RadioButton) activity.findViewById(R.id.request_pin_button)).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.change_button).getVisibility());
	}
}
