package com.meldebex.casenotez.lite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the notes of one case, the rows of cNotezDetails whose device_id matches the
 * "Delete_Case_Count" extra, and can post a delete request to the sync server.
 */
public class DeleteCaseNotes extends Activity implements View.OnClickListener {

	DBHelper help = new DBHelper(this);
	ListView lv;
	Cursor cc = null;

	Button deleteButton;

	String case_count;
	HashMap<String, String> map;
	fetch_notes_adapter adapter;
	int case_id;
	String sub_table, timestamp;
	public ArrayList<HashMap<String, String>> list;

	SQLiteDatabase db;

	SimpleCursorAdapter projAdapter;

	DBHelper dbhelp = new DBHelper(this);

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_case_note);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// change the status bar color
			window.setStatusBarColor(Color.rgb(102, 51, 00));
		}

		lv = (ListView) findViewById(R.id.list1);

		deleteButton = (Button) findViewById(R.id.btnAddInDelete);

		db = help.getReadableDatabase();

		case_count = getIntent().getStringExtra("Delete_Case_Count");
		// String.valueOf on a missing extra yields the text "null", so the query then matches only
		// rows whose device_id is literally "null". The case columns are those fetch_notes_adapter reads.
		cc = db.rawQuery("Select cNotezDetails.case_id,cnotez.case_type,cnotez.case_number,cnotez.case_year,status,next_Date,notez FROM cNotezDetails INNER JOIN cnotez ON cnotez.case_id = cNotezDetails.case_id WHERE cNotezDetails.device_id=?", new String[] { String.valueOf(case_count) });
		if (cc != null) {
			// With no matching rows, no adapter is set and list stays null, so the list view shows
			// nothing.
			if (cc.getCount() > 0) {
				cc.moveToFirst();

				list = new ArrayList<HashMap<String, String>>();

				do {

					// A new map per row, because the list keeps references and reusing one map
					// would make every entry show the last row.
					map = new HashMap<String, String>();
					int id = cc.getInt(cc.getColumnIndex("case_id"));
					map.put("id", String.valueOf(id));
					map.put("status", cc.getString(cc.getColumnIndex("status")));
					map.put("case_no_subject", cc.getString(cc.getColumnIndex("case_type")));
					map.put("case_no_textbox", cc.getString(cc.getColumnIndex("case_number")));
					map.put("case_no_year", cc.getString(cc.getColumnIndex("case_year")));
					map.put("nextDate", cc.getString(cc.getColumnIndex("next_Date")));
					map.put("notes", cc.getString(cc.getColumnIndex("notez")));
					list.add(map);
				} while (cc.moveToNext());
				// The "DeleteCaseNotes" string tells the shared adapter which screen is using it.
				adapter = new fetch_notes_adapter(list, this, case_count, "DeleteCaseNotes");
				lv.setAdapter(adapter);

			}
			// Closed once every row has been copied into list, or when there are none; the adapter
			// works from those maps, not from the cursor.
			cc.close();
		}

	}

	/**
	 * Passes this case's count under the "cc" extra, and its case_id, so addNoteList attaches the new
	 * note to the same case; request code 0.
	 */
	public void AddNoteInDelete(View v) {
		Intent i1 = new Intent(this, addNoteList.class);
		i1.putExtra("cc", case_count);
		// addNoteList stores the note under the case_id of the case that has this count
		Cursor c = db.rawQuery("select case_id from cnotez where device_id = ?", new String[] { String.valueOf(case_count) });
		if (c.moveToFirst()) {
			i1.putExtra("case_id", c.getString(0));
		}
		c.close();
		startActivityForResult(i1, 0);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.lnDelete:
			break;

		}
	}

	@Override
	public void onBackPressed() {

		// Back always returns to updateCase, whatever screen opened this one.
		Intent goIntent = new Intent(this, updateCase.class);
		startActivity(goIntent);
		finish();
		super.onBackPressed();

	}

	//**************************Delete Notes in Sync DB**************************************************//
	public void delete_note_execute() {
		// Posts the delete request, but only when a user row exists and dbSyncCount() reports
		// unsynced records; otherwise it only shows a toast.
		AsyncHttpClient client = new AsyncHttpClient();
		// Http Request Params Object

		RequestParams params = new RequestParams();

		// Make Http call to insertuser.php
		ArrayList<HashMap<String, String>> unsyncedCases = dbhelp.getUnsyncedCases();
		if (unsyncedCases.size() != 0) {

			if (dbhelp.dbSyncCount() != 0) {
				// delete_notez_child() runs again for the toast on the next line, so its queries
				// run twice per sync.
				params.put("usersJSON", delete_notez_child());
				Toast.makeText(getApplicationContext(), "Notes : \n" + delete_notez_child(), Toast.LENGTH_LONG).show();
				client.post("https://sync-server.example/casenotez/sync/insertuser.php", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						System.out.println(response);

						// Update SQLite DB with response sent by insertuser.php
						try {
							// The reply must be a JSON array of objects, each with "id" and
							// "status"; each pair updates the local sync status, and any parse
							// error skips the rest.
							JSONArray arr = new JSONArray(response);
							System.out.println(arr.length());
							Log.d("Output", "Output123" + arr.length());
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = (JSONObject) arr.get(i);
								System.out.println(obj.get("id"));
								Log.d("abc", "abc" + obj);
								System.out.println(obj.get("status"));
								dbhelp.updateSyncStatus(obj.get("id").toString(), obj.get("status").toString());
							}

							Toast.makeText(getApplicationContext(), "DB Sync completed!", Toast.LENGTH_LONG).show();

						} catch (JSONException e) {

							Toast.makeText(getApplicationContext(), "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_LONG).show();
							e.printStackTrace();

						}
					}

					// When error occured
					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						// Only 404 and 500 get their own message; every other failure, including
						// no connection, falls to the generic one.
						if (statusCode == 404) {
							Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
						} else if (statusCode == 500) {
							Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
						}
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), "SQLite and Remote MySQL DBs are in Sync!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "No data in SQLite DB, please do enter User name to perform Sync action", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the request body: a JSON array with one object holding sub_table and timestamp. For
	 * example, a last verification value of "abc" gives sub_table "N_abc".
	 */
	public String delete_notez_child() {

		String querycode = "SELECT  verification FROM activation";
		SQLiteDatabase dbcode = dbhelp.getWritableDatabase();
		Cursor cursorcode = dbcode.rawQuery(querycode, null);

		// looping through all rows, keeping the last value
		if (cursorcode.moveToFirst()) {
			do {
				// Keeps only the last row's value. With no activation rows, sub_table keeps its
				// earlier value, which starts as null and becomes "N_null" once prefixed.
				sub_table = cursorcode.getString(0);
			} while (cursorcode.moveToNext());
		}
		cursorcode.close();
		String querycode1 = "SELECT Time FROM cNotezDetails where device_id=?";
		SQLiteDatabase dbcode1 = dbhelp.getWritableDatabase();
		// The prefix is added after the read, so each call must reread verification; calling this
		// again without the loop would stack another "N_".
		sub_table = "N_" + sub_table;
		Cursor cursorcode1 = dbcode1.rawQuery(querycode1, new String[] { String.valueOf(case_count) });

		// looping through all rows, keeping the last value
		if (cursorcode1.moveToFirst()) {
			do {
				// Keeps the last matching Time. With no rows, timestamp keeps whatever the field
				// held before.
				timestamp = cursorcode1.getString(0);
			} while (cursorcode1.moveToNext());
		}
		cursorcode1.close();
		// The array we forward to our server
		ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sub_table", sub_table);
		map.put("timestamp", timestamp);
		wordList.add(map);
		Gson gson = new GsonBuilder().create();

		// Use GSON to serialize Array List to JSON
		return gson.toJson(wordList);

	}

}
