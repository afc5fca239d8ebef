/*
 * Shows one stored alarm device as a list of commands and sends the chosen command as an SMS text
 * to the device's stored number. onCreateView loads name, number and type from Alarms for the id.
 * The type then decides both which list createAdapter builds and which command spelling
 * onListItemClick sends, so list positions and switch cases must stay aligned. Each command goes
 * either straight to sendSMSCode or through one of three dialog helpers that call it after user
 * input. Editing through the options menu returns via onActivityResult to onAddAlarm, which saves
 * the row, refreshes the fields and list, and broadcasts that the database changed.
 */
package net.solmerex.gsmklic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.solmerex.gsmklicd.R;

/**
 * The id-taking constructor also stores the id in the arguments, which the framework keeps when it
 * rebuilds the fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class SingleAlarmFragment extends ListFragment implements
		AddAlarmFragment.OnAddAlarmListener {

	/**
	 * Request code matched in onActivityResult to route the edit screen's result to onAddAlarm.
	 */
	protected static final int REQUEST_ADD_ALARM = 0;

	private long id;
	private String name;
	private String number;
	/**
	 * Device type read from the alarm row. Types 0 and 2 give the short list and the SET/GET
	 * spellings, type 3 adds the Profi3 items, and any other value gets the full list with the
	 * non-Profi3 texts.
	 */
	private int type;

	public SingleAlarmFragment() {
	}

	public SingleAlarmFragment(long id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putLong("id", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.single_alarm, container, false);
		// Arguments take precedence over the field, so an instance rebuilt through the empty
		// constructor still finds its id.
		if (getArguments() != null)
			id = getArguments().getLong("id");

		Alarms alarms = new Alarms(getActivity());

		Cursor alarm = alarms.getAlarm(id);
		int nameIndex = alarm.getColumnIndex("name");
		int numberIndex = alarm.getColumnIndex("number");
		int typeIndex = alarm.getColumnIndex("type");
		// With no matching row the fields keep their defaults: name and number stay null and type
		// stays 0. The short command list is then built, and a send passes a null number that
		// SmsManager rejects with an exception, which sendSMSCode turns into the failure toast.
		if (alarm.getCount() >= 1) {
			alarm.moveToNext();
			name = alarm.getString(nameIndex);
			number = alarm.getString(numberIndex);
			type = alarm.getInt(typeIndex);
			getActivity().setTitle(name);
		}

		// Both cursor and helper can be closed here because the needed values were already copied
		// into fields.
		alarm.close();
		alarms.close();

		// Without this, onCreateOptionsMenu is not called and the edit entry never appears.
		setHasOptionsMenu(true);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView has filled the type field, which createAdapter depends on.
		updateList();
	}

	/**
	 * Rebuilding the adapter is how a type change saved by onAddAlarm reaches the list.
	 */
	public void updateList() {
		setListAdapter(createAdapter());
	}

	public boolean isLite() {
		// Type 2 counts as both Lite and Lite3, so it gets the short list with its last two
		// entries blanked.
		return type == 0
				|| type == 2;
	}

	public boolean isProfi3() {
		return type == 3;
	}

	public boolean isLite3() {
		return type == 2;
	}

	protected ListAdapter createAdapter() {
		String[] items;
		// The array index of each entry is the position onListItemClick switches on, so entries
		// must not be reordered without changing its cases.
		if (isLite()) {
			items = new String[11];
			items[0] = (String) getResources().getText(R.string.add_user);
			items[1] = (String) getResources().getText(R.string.delete_user);
			items[2] = (String) getResources().getText(R.string.user_list);
			items[3] = (String) getResources().getText(R.string.clear_adressbook);
			items[4] = (String) getResources().getText(R.string.number_of_items);
			items[5] = (String) getResources().getText(R.string.default_settings);
			items[6] = (String) getResources().getText(R.string.reject_a_call_settings);
			items[7] = (String) getResources().getText(R.string.reject_a_call_check);
			items[8] = (String) getResources().getText(R.string.fw_version);
			// Blank entries keep the list length at 11 so positions stay fixed; onListItemClick
			// ignores positions 9 and 10 for Lite3.
			items[9] = isLite3() ? "" : (String) getResources().getText(R.string.mode_setting);
			items[10] = isLite3() ? "" : (String) getResources().getText(R.string.mode_format);
		} else {
			items = new String[18];
			items[0] = (String) getResources().getText(R.string.add_user);
			items[1] = (String) getResources().getText(R.string.delete_user);
			items[2] = (String) getResources().getText(R.string.user_list);
			items[3] = (String) getResources().getText(R.string.clear_adressbook);
			items[4] = (String) getResources().getText(R.string.number_of_items);
			items[5] = (String) getResources().getText(R.string.default_settings);
			items[6] = (String) getResources().getText(R.string.reject_a_call_settings);
			items[7] = (String) getResources().getText(R.string.reject_a_call_check);
			items[8] = (String) getResources().getText(R.string.fw_version);
			items[9] = (String) getResources().getText(R.string.mode_setting);
			items[10] = (String) getResources().getText(R.string.mode_format);
			// Positions 11 and 12 change meaning for Profi3, matching the FUP and GT IP branches
			// in cases 11 and 12.
			items[11] = isProfi3() ? (String) getResources().getText(R.string.set_fup_limit) : (String) getResources().getText(R.string.detection_of_power_failure);
			items[12] = isProfi3() ? (String) getResources().getText(R.string.get_ip) : (String) getResources().getText(R.string.power_failure_status);
			items[13] = (String) getResources().getText(R.string.time_settings);
			items[14] = (String) getResources().getText(R.string.actual_date_and_time);
			items[15] = (String) getResources().getText(R.string.register_of_events);
			items[16] = (String) getResources().getText(R.string.delete_records);
			// Non-Profi3 devices get a blank last row, which case 17 ignores.
			items[17] = isProfi3() ? (String) getResources().getText(R.string.set_apn) : "";
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, items);

		return adapter;
	}

	/**
	 * Reset at the start of each send and shared by the receiver and the catch block, so one send
	 * shows the failure toast at most once.
	 */
	private boolean errorToastShowed;

	/** The one sent-result receiver registered, replaced on each send and released at destroy. */
	private BroadcastReceiver sentReceiver;

	private void sendSMSCode(String code) {
		Log.d("send sms", code);
		errorToastShowed = false;

		String SENT = "SMS_SENT";

		// Request code 0 and the fixed action mean every send shares the same broadcast, so only
		// one receiver is kept registered for it.
		PendingIntent sentPI = PendingIntent.getBroadcast(getActivity(), 0,
				new Intent(SENT), 0);
		// The non-cancelable progress dialog stays up until the sent broadcast arrives or the send
		// throws; both paths dismiss it.
		final ProgressDialog sendingAlert = ProgressDialog.show(getActivity(), "",
				getActivity().getResources().getString(R.string.sending_sms));
		sendingAlert.setCancelable(false);
		// The previous send's receiver is unregistered before this send's receiver replaces it.
		if (sentReceiver != null)
			getActivity().unregisterReceiver(sentReceiver);
		// Registration happens before sendTextMessage so the sent broadcast cannot arrive without
		// a listener.
		getActivity().registerReceiver(sentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				sendingAlert.dismiss();
				// The result code is the one the SMS layer sets on the sent PendingIntent; any
				// value other than RESULT_OK is treated as failure.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getActivity().getBaseContext(),
							R.string.sms_sent, Toast.LENGTH_SHORT).show();
					break;
				default:
					if (!errorToastShowed) {
						Toast.makeText(getActivity().getBaseContext(),
								R.string.sms_not_send, Toast.LENGTH_SHORT)
								.show();
						errorToastShowed = true;
					}
					break;
				}
			}
		}, new IntentFilter(SENT));

		try {
			SmsManager sm = SmsManager.getDefault();
			// Only a sent-status intent is passed, so no delivery report is requested. If the call
			// throws, the catch shows the failure toast once and closes the progress dialog, and
			// the receiver stays registered until the next send or onDestroy.
			sm.sendTextMessage(number, null, code, sentPI, null);
		} catch (Exception e) {
			if (!errorToastShowed) {
				Toast.makeText(getActivity().getBaseContext(),
						R.string.sms_not_send, Toast.LENGTH_SHORT).show();
				errorToastShowed = true;
			}
			sendingAlert.dismiss();
		}
	}

	/**
	 * Two-choice dialog that uses title as its message. button1 is the negative button and sends
	 * code1, while button2 is the positive one and sends code2, so in case 11 off sends the =0
	 * command and on sends the =1 command.
	 */
	private void showQuestionDialog(int button1, int button2, final String code1, 
			final String code2, int title) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setMessage(title);

		alert.setNegativeButton(button1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						sendSMSCode(code1);
						dialog.cancel();
					}
				});

		alert.setPositiveButton(button2,
				new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog,
						int whichButton) {

					sendSMSCode(code2);
				  }
			});

		alert.show();
	}

	private void showDoYouReallyWantDialog(final String code) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setMessage(R.string.confirm_action);

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		alert.setPositiveButton(R.string.send,
				new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog,
						int whichButton) {

					sendSMSCode(code);
				  }
				});

		alert.show();
	}

	/**
	 * maxLength is only compared with 10, which switches the field to phone-style input; any other
	 * value, such as 100 for the APN, leaves the default text input.
	 */
	private void showPromptDialog(int title, final String code, int maxLength) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		final EditText input = new EditText(getActivity());
		alert.setView(input);
		alert.setMessage(title);
		if (maxLength == 10)
			input.setInputType(InputType.TYPE_CLASS_PHONE);

		alert.setPositiveButton(R.string.send,
				new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog,
						int whichButton) {
					String str = input.getText().toString().trim();

					// The typed text is trimmed and appended directly to the prefix, so prefix
					// "RG=" with input " 50 " sends "RG=50".
					sendSMSCode(String.format("%s%s", code, str));
				  }
				});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
					}
				});

		alert.show();
	}
	
	/**
	 * The group field appears only for Profi3 but is always read; for other types it stays empty
	 * and is left out of the command.
	 */
	private void showAddUserDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		LinearLayout lila1 = new LinearLayout(getActivity());
		lila1.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(getActivity());
		input.setHint(R.string.user_name);
		final EditText input1 = new EditText(getActivity());
		input1.setHint(R.string.number);
		input1.setInputType(InputType.TYPE_CLASS_PHONE);
		final EditText input2 = new EditText(getActivity());
		input2.setHint(R.string.group);
		lila1.addView(input);
		lila1.addView(input1);
		if (isProfi3())
			lila1.addView(input2);
		alert.setView(lila1);
		alert.setMessage(R.string.add_user_dialog_title);

		alert.setPositiveButton(R.string.send, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						String user = input.getText().toString().trim();
						String num = input1.getText().toString().trim();
						String group = input2.getText().toString().trim();

						// Profi3 uses "AD name number group", Lite types use "ADD name number",
						// and the rest use "AD name number". For example, a Lite device with name
						// A and number 123 gets "ADD A 123".
						if (isProfi3())
							sendSMSCode(String.format("AD %s %s %s", user, num, group));
						else if (isLite())
							sendSMSCode(String.format("ADD %s %s", user, num));								
						else
							sendSMSCode(String.format("AD %s %s", user, num));
					}
				});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
					}
				});

		alert.show();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// dialog types
		final int DIALOG_TYPE_PROMPT = 1;
		final int DIALOG_TYPE_QUESTION = 2;
		final int DIALOG_TYPE_DO_YOU_REALLY_WANT = 3;
		String code1 = "";
		String code2 = "";
		int button1 = 0;
		int button2 = 0;
		// prompt data
		int title = R.string.app_name;
		int length = 0;
		int alertType = 0;
		switch (position) {
		case 0:
			showAddUserDialog();
			break;
		case 1: // "Vymazat uzivatele"
			alertType = DIALOG_TYPE_PROMPT;
			title = R.string.delete_user_dialog_title;
			// Lite types (0 and 2) use the long SET/GET/DEL style keywords, while the others use
			// the short ST/GT/DE forms.
			if (isLite()) {
				code1 = "DEL ";
			} else {
				code1 = "DE ";
			}
			break;
		case 2: // "Vypsat seznam uzivatelu"
			if (isLite()) {
				sendSMSCode("LIST");
			} else {
				sendSMSCode("LS");
			}
			break;
		case 3: // "Vymazat seznam uzivatelu"
			alertType = DIALOG_TYPE_DO_YOU_REALLY_WANT;
			if (isLite()) {
				code1 = "CLEAR";
			} else {
				code1 = "CL";
			}
			break;
		case 4: // "Vypsat pocet zabranych adresniku"
			if (isLite()) {
				sendSMSCode("GET PBS");
			} else {
				sendSMSCode("GT PBS");
			}
			break;
		case 5: // Implicitni nastaveni
			alertType = DIALOG_TYPE_DO_YOU_REALLY_WANT;
			if (isLite()) {
				code1 = "DEFAULTS";
			} else {
				code1 = "DF";
			}
			break;
		case 6: // "Zmenit pocet zazvoneni"
			alertType = DIALOG_TYPE_PROMPT;
			title = R.string.set_number_rings_dialog_title;
			if (isLite()) {
				// This is the prompt prefix, and length 10 selects phone input so the ring count
				// is typed on a number pad.
				code1 = "SET CallHangUpRings=";
			} else {
				code1 = "ST CallHangUpRings=";
			}
			length = 10;
			break;
		case 7: // "Vypsat pocet zazvoneni"
			if (isLite()) {
				sendSMSCode("GET CallHangUpRings");
			} else {
				sendSMSCode("GT CallHangUpRings");
			}
			break;
		case 8: // "Vypsat verzi FW"
			if (isLite()) {
				sendSMSCode("GET FW");
			} else {
				sendSMSCode("GT FW");
			}
			break;
		case 9: // "Nastaveni rezimu vystupu"
			if (!isLite3()) {
				alertType = DIALOG_TYPE_QUESTION;
				if (isLite()) {
					code1 = "SET OUTLateEval=0";
					code2 = "SET OUTLateEval=1";
				} else {
					code1 = "ST OUTLateEval=0";
					code2 = "ST OUTLateEval=1";
				}
				button1 = R.string.mode_1;
				button2 = R.string.mode_2;
				title = R.string.mode_dialog_title;
			}
			break;
		case 10: // "Vypsat format vystupu"
			if (!isLite3()) {
				if (isLite()) {
					sendSMSCode("GET OUTLateEval");
				} else {
					sendSMSCode("GT OUTLateEval");
				}
			}
			break;
		// Positions 11 to 16 exist only in the 18-entry list, so only non-Lite types reach them,
		// and they always use the short ST/GT forms.
		case 11: // "Hlaseni vypadku proudu"
			alertType = DIALOG_TYPE_QUESTION;
			if (isProfi3()) {
				title = R.string.set_fup_limit;
			} else {
				title = R.string.by_sending_dialog_title;
			}
			if (isProfi3()) {
				code1 = "ST FUP=0";
				code2 = "ST FUP=1";
			} else {
				code1 = "ST TimeAlarm=0";
				code2 = "ST TimeAlarm=1";
			}
			button1 = R.string.off;
			button2 = R.string.on;
			break;
		case 12: // "Statut hlaseni vypadku"			
			if (isProfi3()) {
				sendSMSCode("GT IP");
			} else {
				sendSMSCode("GT TimeAlarm");
			}
			break;
		case 13: // "Nastaveni casu"
			// Sends the phone's current local time in the pattern year-month-day hour:minute,
			// wrapped in quotes, to set the device clock.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dateNow = new Date();
			String date = sdf.format(dateNow);
			sendSMSCode(String.format("ST DateTime=\"%s\"", date));
			break;
		case 14: // "Vypsat to casu"
			sendSMSCode("GT DateTime");
			break;
		case 15: // "Zmena poctu zaznamu v registru udalosti"
			alertType = DIALOG_TYPE_PROMPT;
			title = R.string.set_number_events_dialog_title;
			code1 = "RG=";
			length = 10;
			break;
		case 16: // "Vymazat registr udalosti"
			alertType = DIALOG_TYPE_DO_YOU_REALLY_WANT;
			code1 = "RC";
			break;
		case 17: // Nastaveni APN pouze Profi3
			// Guarded because non-Profi3 devices show a blank row at this position.
			if (isProfi3()) {
				alertType = DIALOG_TYPE_PROMPT;
				title = R.string.set_apn;
				code1 = "ST APN=";
				length = 100;
			}
			break;
		default:
			break;
		}

		// Turns the values gathered above into the matching dialog.
		switch (alertType) {
		case DIALOG_TYPE_PROMPT:
			showPromptDialog(title, code1, length);
			break;
		case DIALOG_TYPE_QUESTION:
			showQuestionDialog(button1, button2, code1, code2, title);
			break;
		case DIALOG_TYPE_DO_YOU_REALLY_WANT:
			showDoYouReallyWantDialog(code1);
			break;
		default:
			break;
		}
	}

	/**
	 * Local broadcast with action DatabaseUpdated so other in-app components can reload the alarm
	 * data.
	 */
	private void notifyDatabaseUpdated() {
		Intent intent = new Intent("DatabaseUpdated");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public void onAddAlarm(String name, String number, int type) {
		Alarms alarms = new Alarms(getActivity());
		// A result greater than 0 counts as success, and only then are the fields, title and
		// command list replaced, so a failed save leaves the screen on the old values.
		long rowId = alarms.updateAlarm(id, name, number, type);
		if (rowId > 0) {
			this.name = name;
			this.number = number;
			this.type = type;
			getActivity().setTitle(name);
			updateList();
			notifyDatabaseUpdated();
		}
		else {
			Toast.makeText(getActivity(), R.string.alarm_not_updated,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the last receiver registered by sendSMSCode, which otherwise stays registered
		// after the last send.
		if (sentReceiver != null)
			getActivity().unregisterReceiver(sentReceiver);
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.single_alarm, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.edit:
			// Passes the current values so the edit screen starts prefilled; its result comes back
			// through onActivityResult.
			Intent i = new Intent(getActivity(), AddAlarmActivity.class);
			i.putExtra("name", name);
			i.putExtra("number", number);
			i.putExtra("type", type);
			startActivityForResult(i, REQUEST_ADD_ALARM);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADD_ALARM:
			// Cancelled edits return without saving; a missing type extra reads as 0.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			String name = data.getStringExtra("name");
			String number = data.getStringExtra("number");
			int type = data.getIntExtra("type", 0);
			onAddAlarm(name, number, type);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
