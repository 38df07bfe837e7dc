/*
 * Copies one map of case values into a new row of the cnotez table. Each insert opens a writable
 * database through DBHelper and closes the helper afterwards, so callers only build the map.
 */
package com.meldebex.casenotez.lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class InsertHelper {

	SQLiteDatabase database;

	SQLiteOpenHelper dbHelper;

	public InsertHelper(Context context) {

		dbHelper = new DBHelper(context);
	}

	/**
	 * A key absent from the map stores NULL in its column. Each column reads the map key of the
	 * same name, except petition_textbox, which takes the "petition_text" entry.
	 */
	public void insertCase(HashMap<String, String> queryValues) {

		open();

		ContentValues values = new ContentValues();

		Log.d("sam","Sam"+queryValues.get("mobile_number"));

		values.put("_id", queryValues.get("_id"));
		values.put("caseNotez_CN_timestamp",
				queryValues.get("caseNotez_CN_timestamp"));
		values.put("our_ref_no", queryValues.get("our_ref_no"));
		values.put("party_ref_no", queryValues.get("party_ref_no"));
		values.put("court", queryValues.get("court"));
		values.put("case_no_count", queryValues.get("case_no_count"));
		values.put("referred_by", queryValues.get("referred_by"));
		values.put("petition", queryValues.get("petition"));
		values.put("petition_textbox", queryValues.get("petition_text"));
		values.put("case_no_subject", queryValues.get("case_no_subject"));
		values.put("case_no_textbox", queryValues.get("case_no_textbox"));
		values.put("case_no_year", queryValues.get("case_no_year"));
		values.put("respondent", queryValues.get("respondent"));
		values.put("respondent_textbox", queryValues.get("respondent_textbox"));
		values.put("appearing_for", queryValues.get("appearing_for"));
		values.put("appearing_for_textbox",
				queryValues.get("appearing_for_textbox"));
		values.put("address", queryValues.get("address"));
		values.put("phone_number", queryValues.get("phone_number"));
		values.put("mobile_number", queryValues.get("mobile_number"));
		values.put("email", queryValues.get("email"));
		values.put("fees_fixed", queryValues.get("fees_fixed"));
		values.put("fees_received", queryValues.get("fees_received"));
		values.put("citation_for", queryValues.get("citation_for"));
		values.put("citation_against", queryValues.get("citation_against"));

		database.insert("cnotez", null, values);
		close();

	}

	public void open() {
		database = dbHelper.getWritableDatabase();
		Log.i("5550100199", "Database Opened");
	}

	/**
	 * Closes the helper and with it the database from open(); open() has to run again before the
	 * next write.
	 */
	public void close() {
		Log.i("5550100199", "Database Closed");
		dbHelper.close();
	}

}
