package net.solmerex.gsmklic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import net.solmerex.gsmklicd.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	private void launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.solmerex.gsmklicd");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		main = controller.get();
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.alarms_list);
	}

	private AddAlarmActivity add(String name, String number, int type) {
		list().performItemClick(null, list().getCount() - 1, 0);
		return SingleAlarmTest.submit(main, shadowOf(main).getNextStartedActivityForResult(),
				name, number, type);
	}

	/** Taps the device at position, then the user list row of the menu it opens. */
	private SingleAlarmActivity openAndList(int position) {
		list().performItemClick(null, position, 0);
		SingleAlarmActivity single = Robolectric.buildActivity(SingleAlarmActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((ListView) single.findViewById(android.R.id.list)).performItemClick(null, 2, 2);
		return single;
	}

	@Test
	public void launcherListsAddsOpensAndEditsDevices() {
		launch();
		assertEquals(1, list().getCount());
		assertEquals("Add alarm", add("Gate", "+420111", 1).getTitle());
		add("Barn", "+420222", 2);
		list().performItemClick(null, 2, 0);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals(3, list().getCount());
		assertEquals("Gate", list().getItemAtPosition(0));
		assertEquals("Barn", list().getItemAtPosition(1));

		assertEquals("Gate", openAndList(0).getTitle());
		assertEquals("LS", SingleAlarmTest.sent().getText());
		assertEquals("+420111", SingleAlarmTest.sent().getDestinationAddress());
		SingleAlarmActivity barn = openAndList(1);
		assertEquals("LIST", SingleAlarmTest.sent().getText());
		assertEquals("+420222", SingleAlarmTest.sent().getDestinationAddress());

		SingleAlarmTest.submit(barn, SingleAlarmTest.edit(barn), "Shed", null, -1);
		ShadowLooper.idleMainLooper();
		assertEquals("Shed", list().getItemAtPosition(1));

		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedInsertIsToasted() {
		launch();
		SQLiteDatabase db = new Alarms(main).getWritableDatabase();
		db.execSQL("DROP TABLE alarms");
		db.close();
		add("Gate", "+420111", 1);
		assertEquals("Alarm was not added", ShadowToast.getTextOfLatestToast());
	}
}
