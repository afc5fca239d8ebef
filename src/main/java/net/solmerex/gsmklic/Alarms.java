package net.solmerex.gsmklic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored alarm devices, one row each: name, phone number and type (the position in
 * type_entries).
 */
public class Alarms extends SQLiteOpenHelper {

	private static final String TABLE = "alarms";

	public Alarms(Context context) {
		super(context, "alarms.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, number TEXT, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getAlarm(long id) {
		return getReadableDatabase().query(TABLE, null, "_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
	}

	public Cursor getAlarms() {
		return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
	}

	/**
	 * Returns the new row id, or -1 when the insert failed.
	 */
	public long addAlarm(String name, String number, int type) {
		return getWritableDatabase().insert(TABLE, null, values(name, number, type));
	}

	/**
	 * Returns the number of rows changed: 1 when the alarm was updated, 0 when no row has that id.
	 */
	public int updateAlarm(long id, String name, String number, int type) {
		return getWritableDatabase().update(TABLE, values(name, number, type), "_id = ?",
				new String[] { String.valueOf(id) });
	}

	private static ContentValues values(String name, String number, int type) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("number", number);
		values.put("type", type);
		return values;
	}
}
