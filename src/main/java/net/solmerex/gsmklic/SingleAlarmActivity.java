package net.solmerex.gsmklic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts SingleAlarmFragment for the alarm whose row id is the intent's long extra "id".
 */
public class SingleAlarmActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content,
							new SingleAlarmFragment(getIntent().getLongExtra("id", 0)))
					.commit();
		}
	}
}
