/*
 * Searches cases by date. Tapping the date field opens a picker that starts at today. Picking a
 * day fills the field and lists each case that has a cNotezDetails row with that exact next_Date
 * string. case_ids keeps those case ids in list order, so a tap can open casedisply with the
 * tapped case id and the shown date.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Search by date: lists the cases that have a note whose next_Date is the picked day (yyyy-MM-dd,
 * as addNoteList stores it). A tap opens casedisply for that case.
 */
public class Select_Date extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DatePickerDialog.OnDateSetListener {

	EditText txtDate;
	ListView lv;
	SQLiteDatabase db;
	/**
	 * Runs parallel to the list adapter: index n holds the case id of row n.
	 */
	ArrayList<String> case_ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
		}
		txtDate = (EditText) findViewById(R.id.editNextDate);
		txtDate.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listViewDelete);
		lv.setOnItemClickListener(this);
		// This screen only reads, so a readable database is enough.
		db = new DBHelper(this).getReadableDatabase();
	}

	@Override
	public void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based, so month index 2 with day 4 becomes "-03-04"; zero
		// padding matters because next_Date is compared as a string, and Locale.US keeps the
		// digits ASCII.
		String date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		txtDate.setText(date);
		ArrayList<String> cases = new ArrayList<String>();
		// Cleared before each search so a tapped position still lines up with the rows now shown.
		case_ids.clear();
		// DISTINCT shows a case once even when it has several notes on the picked day.
		Cursor c = db.rawQuery("SELECT DISTINCT cnotez.case_id, case_type, case_number, case_year FROM cnotez "
				+ "INNER JOIN cNotezDetails ON cnotez.case_id = cNotezDetails.case_id WHERE cNotezDetails.next_Date = ?",
				new String[] { date });
		while (c.moveToNext()) {
			case_ids.add(c.getString(0));
			// Each row label reads "type number/year".
			cases.add(c.getString(1) + " " + c.getString(2) + "/" + c.getString(3));
		}
		c.close();
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cases));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, casedisply.class);
		i.putExtra("cc", case_ids.get(position));
		// The date shown in the field goes along with the case as dateid.
		i.putExtra("dateid", txtDate.getText().toString());
		startActivity(i);
	}
}
