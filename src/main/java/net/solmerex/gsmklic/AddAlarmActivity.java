package net.solmerex.gsmklic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.solmerex.gsmklicd.R;

/**
 * Hosts AddAlarmFragment: editing when started with a "name" extra, adding otherwise. Answers
 * RESULT_OK with the extras "name", "number" and "type".
 */
public class AddAlarmActivity extends FragmentActivity implements
		AddAlarmFragment.OnAddAlarmListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().hasExtra("name") ? R.string.edit_alarm : R.string.add_alarm);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new AddAlarmFragment()).commit();
		}
	}

	@Override
	public void onAddAlarm(String name, String number, int type) {
		Intent data = new Intent();
		data.putExtra("name", name);
		data.putExtra("number", number);
		data.putExtra("type", type);
		setResult(RESULT_OK, data);
		finish();
	}
}
