/*
 * Shows one case read-only: the case key arrives as the "cc" extra, its appearing_name is looked
 * up in cnotez, and a join of cnotez with client_detail on that name fills the form from the first
 * matching row. A second join of cnotez with cNotezDetails turns each note of the case into a map
 * with the keys fetch_notes_adapter reads. The list view is bound to that adapter tagged
 * "casedisplay", so tapping a note opens the sharing screen. Afterwards typing is switched off for
 * most text fields and the court field is disabled. The readable database opened here stays open
 * until onDestroy.
 */
package com.meldebex.casenotez.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class casedisply extends Activity implements OnClickListener,
		OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
	// Declare variables
	EditText caseNoTextbox, respondentTextbox, petitionTextbox,
			appearingForTextBox, ourRefNo, partyRefNo, refferedBy, feesFixed,
			feesReceived, notes, nextDate, address, mobileNumber,
			phoneNumber, email, citationFor, citationAgainest, casenotext,
			courtlocation,caseYear,classification;
	/**
	 * Plain EditTexts that display stored values as text.
	 */
	EditText spinCourt, spinStatus, spinPetition, spinRespondent,
			spinAppearingFor, spinSubject, spinYear;
	Button btnNextDate, btnadd;
	static final int TIME_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	DatePicker dp;
	static final int s = 0;
	SQLiteDatabase db;
	TextView txtCaseCount;
	String c_count;
	Button addNote;
	String id1;
	ListView lv;
	fetch_notes_adapter adapter;
	/**
	 * Built in onCreate only when the case has at least one note; otherwise it stays null and no
	 * adapter is set.
	 */
	public ArrayList<HashMap<String, String>> list;
	HashMap<String, String> map;
	private String appearname;
	int day, month, year;
	int count;
	int notesCount = 0,no_of_Records,no_of_records;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_search);
		
		//Code for the StatusBar Color
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
				}
		// references for various elements.

		classification = (EditText) findViewById(R.id.editClassification);
		txtCaseCount = (TextView) findViewById(R.id.textCaseCount);
		courtlocation = (EditText) findViewById(R.id.editlocation);
		casenotext = (EditText) findViewById(R.id.caseother);
		ourRefNo = (EditText) findViewById(R.id.editOurRefNo);
		partyRefNo = (EditText) findViewById(R.id.editPartyRefNo);
		caseNoTextbox = (EditText) findViewById(R.id.editCaseNumtxt);
		refferedBy = (EditText) findViewById(R.id.editRefferedBy);
		petitionTextbox = (EditText) findViewById(R.id.editPetition);
		respondentTextbox = (EditText) findViewById(R.id.editRespondent);
		appearingForTextBox = (EditText) findViewById(R.id.editAppearingFor);
		address = (EditText) findViewById(R.id.editAddress);
		mobileNumber = (EditText) findViewById(R.id.editMobileNumber);
		phoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
		email = (EditText) findViewById(R.id.editEmail);
		citationFor = (EditText) findViewById(R.id.editCitationFor);
		citationAgainest = (EditText) findViewById(R.id.editCitationAgainest);
		spinCourt = (EditText) findViewById(R.id.spinnerCourtType);
		spinYear = (EditText) findViewById(R.id.spinnerYear);
		spinPetition = (EditText) findViewById(R.id.spinnerPetition);
		spinRespondent = (EditText) findViewById(R.id.spinnerRespondent);
		spinAppearingFor = (EditText) findViewById(R.id.spinnerAppearingFor);
		lv = (ListView) findViewById(R.id.list1);

		// initializing the database
		DBHelper dbhelp = new DBHelper(this);
		// Read access suffices because this screen only runs SELECT queries.
		db = dbhelp.getReadableDatabase();

		// Getting the data passed from the previous activity
		id1 = getIntent().getExtras().getString("dateid");
		c_count = getIntent().getExtras().getString("cc");

		String newquery = "select appearing_name from cnotez where case_id = ?";
		Cursor ccc = db.rawQuery(newquery, new String[] { c_count });
		// The case_id must exist in cnotez; with no matching client_detail row for it, the form
		// below stays empty.
		ccc.moveToFirst();
		appearname = ccc.getString(0);
		ccc.close();
		// Filtering on both the appearing name and the case id limits the join to this case, and
		// selecting * brings the columns of both tables for the getColumnIndex lookups below.
		String query = "SELECT * FROM cnotez cd INNER JOIN client_detail cn ON cd.appearing_name = cn.clid WHERE cd.appearing_name = ?"
				+ " AND cd.case_id = ?";

		Cursor c = db.rawQuery(query, new String[] { appearname, c_count });

		// Only the first joined row is read, so further client_detail rows with the same clid are
		// ignored; the count label shows the stored device_id column.
		if (c.moveToFirst()) {
			// entering count into textView
			txtCaseCount.setText(c
					.getString(c.getColumnIndex("device_id")));
			// filling the edit texts from the database
			ourRefNo.setText(c.getString(c.getColumnIndex("l_ref_no")));
			partyRefNo.setText(c.getString(c.getColumnIndex("p_ref_no")));
			spinCourt
					.setText(c.getString(c.getColumnIndex("court")));
			courtlocation.setText(c.getString(c
					.getColumnIndex("court_location")));
			classification.setText(c.getString(c
					.getColumnIndex("classification")));

			casenotext.setText(c.getString(c.getColumnIndex("case_type")));
			caseNoTextbox.setText(c
					.getString(c.getColumnIndex("case_number")));
			spinYear.setText(c.getString(c
					.getColumnIndex("case_year")));
			refferedBy.setText(c
					.getString(c.getColumnIndex("referred_by")));
			spinPetition.setText(c.getString(c
					.getColumnIndex("petition")));
			petitionTextbox.setText(c.getString(c
					.getColumnIndex("petition_name")));
			spinRespondent.setText(c.getString(c
					.getColumnIndex("respondent")));
			respondentTextbox.setText(c.getString(c
					.getColumnIndex("respondent_name")));
			spinAppearingFor.setText(c.getString(c
					.getColumnIndex("appearing")));
			appearingForTextBox.setText(c.getString(c
					.getColumnIndex("client_name")));
			address.setText(c.getString(c
					.getColumnIndex("client_address")));
			mobileNumber.setText(c.getString(c
					.getColumnIndex("client_mobile")));
			phoneNumber.setText(c.getString(c
					.getColumnIndex("client_phone")));
			email.setText(c
					.getString(c.getColumnIndex("client_email")));
			citationFor.setText(c.getString(c
					.getColumnIndex("citation_for")));
			citationAgainest.setText(c.getString(c
					.getColumnIndex("citation_against")));
		}
		c.close();
		// The inner join yields one row per note, each repeating the case's type, number and year
		// so every list entry can show and share them.
		String sql = "Select cnotez.case_id,cnotez.case_type,cnotez.case_number,cnotez.case_year,"
				+ "cNotezDetails.status,cNotezDetails.next_Date,cNotezDetails.notez "
				+ "FROM cnotez INNER JOIN cNotezDetails ON cnotez.case_id = cNotezDetails.case_id WHERE cnotez.case_id=?";

		Cursor cc = db.rawQuery(sql, new String[] { c_count });
		// With zero rows nothing is bound and the list view stays empty.
		if(cc!=null && cc.getCount()>0){
			cc.moveToFirst();
			list = new ArrayList<HashMap<String, String>>();

			do {
				map = new HashMap<String, String>();

				// case_id is read as an int and stored as text under "id", which the adapter later
				// sends as the cid extra.
				int id = cc.getInt(cc.getColumnIndex("case_id"));
				map.put("id", String.valueOf(id));

				// These keys must match the names fetch_notes_adapter reads, and case_no_year must
				// hold an integer string because the adapter parses it.
				map.put("case_no_subject", cc.getString(cc
						.getColumnIndex("case_type")));
				map.put("case_no_textbox", cc.getString(cc
						.getColumnIndex("case_number")));
				map.put("case_no_year", cc.getString(cc
						.getColumnIndex("case_year")));
				map.put("status",
						cc.getString(cc
								.getColumnIndex("status")));
				map.put("nextDate", cc.getString(cc
						.getColumnIndex("next_Date")));
				map.put("notes",
						cc.getString(cc.getColumnIndex("notez")));
				list.add(map);
			} while (cc.moveToNext());

			// The "casedisplay" tag makes the adapter attach a click handler that opens the
			// sharing screen for the tapped note.
			adapter = new fetch_notes_adapter(list, this, c_count, "casedisplay");
			lv.setAdapter(adapter);
		}
		cc.close();

		// Disabling the key listener for the different elements.

		ourRefNo.setKeyListener(null);
		// A null key listener blocks typing; fields not listed here, such as caseNoTextbox and the
		// contact fields, keep theirs.
		partyRefNo.setKeyListener(null);
		ourRefNo.setKeyListener(null);
		refferedBy.setKeyListener(null);
		petitionTextbox.setKeyListener(null);
		petitionTextbox.setKeyListener(null);
		respondentTextbox.setKeyListener(null);
		appearingForTextBox.setKeyListener(null);
		classification.setKeyListener(null);
		citationFor.setKeyListener(null);
		citationAgainest.setKeyListener(null);
		// The court field is disabled outright rather than only losing its key listener.
		spinCourt.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}

	@Override
	public void onBackPressed() {

		// Back opens updateCase on top of the stack instead of simply revealing the previous
		// screen.
		Intent goIntent = new Intent(casedisply.this,
				updateCase.class);
		startActivity(goIntent);
		finish();
		super.onBackPressed();
	}

	// the database opened in onCreate is released with the screen
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
