package net.solmerex.gsmklic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import net.solmerex.gsmklicd.R;

/**
 * The alarm form, pre-filled from its activity's extras "name", "number" and "type"; submit hands
 * the trimmed name and number and the chosen type to that activity.
 */
public class AddAlarmFragment extends Fragment {

	public interface OnAddAlarmListener {
		public void onAddAlarm(String name, String number, int type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.add_alarm, container, false);

		final EditText name = (EditText) root.findViewById(R.id.name);
		final EditText number = (EditText) root.findViewById(R.id.number);
		final Spinner type = (Spinner) root.findViewById(R.id.type);

		Intent intent = getActivity().getIntent();
		name.setText(intent.getStringExtra("name"));
		number.setText(intent.getStringExtra("number"));
		type.setSelection(intent.getIntExtra("type", 0));

		root.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OnAddAlarmListener) getActivity()).onAddAlarm(
						name.getText().toString().trim(),
						number.getText().toString().trim(),
						type.getSelectedItemPosition());
			}
		});

		return root;
	}
}
