package net.solmerex.gsmklic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import net.solmerex.gsmklicd.R;

/**
 * Each command row of SingleAlarmActivity, as a user taps it, down to the SMS that the SMS
 * manager is asked to send.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleAlarmTest {

	private ActivityController<SingleAlarmActivity> controller;
	private SingleAlarmActivity activity;

	private SingleAlarmActivity open(String number, int type) {
		Alarms alarms = new Alarms(RuntimeEnvironment.getApplication());
		long id = alarms.addAlarm("Gate", number, type);
		alarms.close();
		return open(id);
	}

	private SingleAlarmActivity open(long id) {
		controller = Robolectric.buildActivity(SingleAlarmActivity.class,
				new Intent().putExtra("id", id)).setup();
		return activity = controller.get();
	}

	private ListView list() {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	private String row(int position) {
		return (String) list().getItemAtPosition(position);
	}

	private AlertDialog tap(int position) {
		ShadowAlertDialog.reset();
		list().performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	static TextSmsParams sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** Taps a row that sends at once and returns the text sent. */
	private String send(int position) {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		assertNull(tap(position));
		return sent() == null ? null : sent().getText();
	}

	/** Answers a dialog with one of its buttons and returns the text sent, if any. */
	private String answer(AlertDialog dialog, int button) {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return sent() == null ? null : sent().getText();
	}

	private String prompt(int position, String typed) {
		AlertDialog dialog = tap(position);
		((EditText) shadowOf(dialog).getView()).setText(typed);
		return answer(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void showsTitleAndRowsOfEachType() {
		open("1", 0);
		assertEquals("Gate", activity.getTitle());
		assertEquals(11, list().getCount());
		assertEquals("Output mode setting", row(9));
		open("1", 2);
		assertEquals(11, list().getCount());
		assertEquals("", row(9));
		assertEquals("", row(10));
		open("1", 1);
		assertEquals(18, list().getCount());
		assertEquals("Power failure reporting", row(11));
		assertEquals("", row(17));
		activity = controller.recreate().get();
		assertEquals("Gate", activity.getTitle());
		assertEquals(18, list().getCount());
		open("1", 3);
		assertEquals("FUP limit reporting", row(11));
		assertEquals("Show IP address", row(12));
		assertEquals("Set APN", row(17));
	}

	@Test
	public void directRowsSendToTheDeviceAtOnce() {
		open("+420111", 1);
		assertEquals("LS", send(2));
		assertEquals("+420111", sent().getDestinationAddress());
		assertEquals("GT PBS", send(4));
		assertEquals("GT CallHangUpRings", send(7));
		assertEquals("GT FW", send(8));
		assertEquals("GT OUTLateEval", send(10));
		assertEquals("GT TimeAlarm", send(12));
		assertTrue(send(13).matches("ST DateTime=\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\""));
		assertEquals("GT DateTime", send(14));
		open("+420222", 0);
		assertEquals("LIST", send(2));
		assertEquals("GET OUTLateEval", send(10));
		open("+420333", 3);
		assertEquals("GT IP", send(12));
		open("+420444", 2);
		assertNull(send(10));
	}

	@Test
	public void sendResultIsToastedOnce() {
		open("+420111", 1);
		send(2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		sendResult(Activity.RESULT_OK);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("SMS sent", ShadowToast.getTextOfLatestToast());
		send(4);
		sendResult(Activity.RESULT_OK);
		assertEquals(2, ShadowToast.shownToastCount());
		send(7);
		sendResult(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("SMS not sent", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());
		send(8);
		controller.pause().stop().destroy();
		sendResult(Activity.RESULT_OK);
		assertEquals(3, ShadowToast.shownToastCount());

		open(-1);
		send(2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("SMS not sent", ShadowToast.getTextOfLatestToast());
		assertEquals(4, ShadowToast.shownToastCount());
	}

	private void sendResult(int resultCode) {
		try {
			sent().getSentIntent().send(activity, resultCode, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void typedValueRowsAppendTheTrimmedText() {
		open("1", 0);
		assertEquals("DEL Bob", prompt(1, " Bob "));
		open("1", 1);
		assertEquals("DE Bob", prompt(1, "Bob"));
		assertEquals(InputType.TYPE_CLASS_PHONE,
				((EditText) shadowOf(tap(6)).getView()).getInputType());
		assertEquals("ST CallHangUpRings=5", prompt(6, "5"));
		assertEquals("RG=50", prompt(15, "50"));
		assertNull(tap(17));
		assertNull(answer(tap(15), AlertDialog.BUTTON_NEGATIVE));
		open("1", 3);
		assertEquals("ST APN=internet", prompt(17, "internet "));
	}

	@Test
	public void twoChoiceRowsSendTheChosenValue() {
		open("1", 0);
		assertEquals("SET OUTLateEval=0", answer(tap(9), AlertDialog.BUTTON_NEGATIVE));
		assertEquals("SET OUTLateEval=1", answer(tap(9), AlertDialog.BUTTON_POSITIVE));
		open("1", 2);
		assertNull(tap(9));
		open("1", 1);
		assertEquals("ST OUTLateEval=1", answer(tap(9), AlertDialog.BUTTON_POSITIVE));
		assertEquals("ST TimeAlarm=0", answer(tap(11), AlertDialog.BUTTON_NEGATIVE));
		open("1", 3);
		assertEquals("ST FUP=1", answer(tap(11), AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void confirmedRowsSendOnlyAfterSend() {
		open("1", 0);
		assertNull(answer(tap(3), AlertDialog.BUTTON_NEGATIVE));
		assertEquals("CLEAR", answer(tap(3), AlertDialog.BUTTON_POSITIVE));
		assertEquals("DEFAULTS", answer(tap(5), AlertDialog.BUTTON_POSITIVE));
		open("1", 1);
		assertEquals("CL", answer(tap(3), AlertDialog.BUTTON_POSITIVE));
		assertEquals("RC", answer(tap(16), AlertDialog.BUTTON_POSITIVE));
	}

	private String addUser(int type) {
		open("1", type);
		AlertDialog dialog = tap(0);
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		assertEquals(type == 3 ? 3 : 2, fields.getChildCount());
		for (int i = 0; i < fields.getChildCount(); i++)
			((EditText) fields.getChildAt(i)).setText(" f" + i + " ");
		return answer(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void addUserSendsNameNumberAndGroup() {
		assertEquals("ADD f0 f1", addUser(2));
		assertEquals("AD f0 f1", addUser(1));
		assertEquals("AD f0 f1 f2", addUser(3));
	}

	/** Picks the edit menu item of a command menu and returns the form it asks for. */
	static IntentForResult edit(SingleAlarmActivity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.edit));
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/**
	 * Fills the form that request opens (null or -1 keeps a field as it is), submits it and hands
	 * its result back to the activity that asked, as the framework does.
	 */
	static AddAlarmActivity submit(Activity from, IntentForResult request, String name,
			String number, int type) {
		AddAlarmActivity form = Robolectric.buildActivity(AddAlarmActivity.class,
				request.intent).setup().get();
		if (name != null)
			((EditText) form.findViewById(R.id.name)).setText(name);
		if (number != null)
			((EditText) form.findViewById(R.id.number)).setText(number);
		if (type >= 0)
			((Spinner) form.findViewById(R.id.type)).setSelection(type);
		form.findViewById(R.id.submit).performClick();
		assertTrue(form.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
		return form;
	}

	@Test
	public void editStoresTheDeviceAndTheMenuFollows() {
		open("+420111", 1);
		IntentForResult request = edit(activity);
		assertEquals(AddAlarmActivity.class.getName(), request.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Gate", activity.getTitle());

		assertEquals("Edit alarm", submit(activity, edit(activity), null, null, -1).getTitle());
		assertEquals("Gate", activity.getTitle());
		assertEquals(18, list().getCount());
		submit(activity, edit(activity), " Barn ", null, 3);
		assertEquals("Barn", activity.getTitle());
		assertEquals("GT IP", send(12));
		assertEquals("+420111", sent().getDestinationAddress());
		assertEquals("Barn", open(activity.getIntent().getLongExtra("id", 0)).getTitle());

		open(-1);
		submit(activity, edit(activity), "Nobody", null, -1);
		assertEquals("Alarm was not updated", ShadowToast.getTextOfLatestToast());
	}
}
