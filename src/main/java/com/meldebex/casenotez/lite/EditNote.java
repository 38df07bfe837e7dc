/*
 * Edits one stored case. onCreate loads the cnotez row whose case_id comes in the launching intent
 * and fills the form with it. The update button then checks the fields with refusal, turns the
 * typed client name back into a clid, writes the row, clears the form, starts a server sync and
 * opens updateCase. The form's queries all go through the db handle opened in onCreate, while the
 * sync posts and delete_notez use the DBHelper field. Petition and respondent spinner choices
 * become the appearing-for spinner's two entries, and helper methods build extra note rows on
 * screen, store note details in cNotezDetails and build a deletion request for the server.
 */
package com.meldebex.casenotez.lite;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditNote extends ActionBarActivity implements
		View.OnClickListener,  AdapterView.OnItemSelectedListener,DatePickerDialog.OnDateSetListener  {
	/**
	 * Opened in onCreate; the load, client lookup, update and note-detail methods all go through
	 * it, so none of them may run before onCreate.
	 */
	SQLiteDatabase db ;
	Button btnUpdate,btnDelete,btnNextDate,btnadd,spareButton1,spareButton2,addNote;
	String selectedPetition,selectedRespondent;
	public static EditText editOther;
	EditText refferedBy,mobileNumber,email,other,casetype,ourRefNo,partyRefNo,courtlocation,caseNoTextbox,
			appearingForTextBox, caseYear,petitionTextbox,respondentTextbox,nextDate,editNextDate,notes,citationFor,citationAgainest,
			address,phoneNumber,feesFixed,feesReceived;
	Spinner spinCourt,spinSubject,spinStatus,spinYear,spinPetition,spinRespondent,spinAppearingFor;
	/**
	 * Key of the cnotez row being edited, taken from the intent's "case_id" extra and used both by
	 * the load query and by the update's where clause.
	 */
	private String case_id;
	/**
	 * Shows the row's device_id column; onClick writes its text back as device_id, the note-detail
	 * methods store it as case_no_count, and DeleteCaseNote copies it into case_count.
	 */
	TextView txtCaseCount;
	DatePicker dp;
	/**
	 * Set only by DeleteCaseNote; delete_notez and update_Note read it, so before that call it is
	 * null.
	 */
	String case_count;
	private String clid;
	int day,month,year;
	int count ;
	/**
	 * ar_nextDate and ar_notes are filled by the text watchers made in create; the loops in
	 * update_Note and createNotes read indexes 1 through notesCount of all three arrays, leaving
	 * index 0 unused.
	 */
	Object[] ar_status = new Object[10];
	Object[] ar_nextDate = new Object[10];
	Object[] ar_notes = new Object[10];
	/**
	 * Slot 0 holds the chosen petition label and slot 1 the chosen respondent label; bind turns
	 * them into the appearing-for spinner's entries, so that spinner's position 0 means the
	 * petition side and 1 the respondent side.
	 */
	String[] spinnerArray1 = new String[2];
	// LinearLayout
	public static LinearLayout myLayout3;
	                     LinearLayout  notesContainer;
	/**
	 * Number of note blocks create has added; it is the upper bound of the note-saving loops and
	 * the index the text watchers write to.
	 */
	int notesCount = 0;
	//sync
	HashMap<String, String> queryValues,queryValues1;
	/**
	 * Built with this activity as context; onCreate opens db from a separate local helper, while
	 * the sync methods and delete_notez use this field.
	 */
	DBHelper dbhelp = new DBHelper(this);
	int no_of_Records,no_of_records,id_edit,temp;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	String code;
	 
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID1 = 1;
	static final int TIME_DIALOG_ID = 1;
	

	
	/**
	 * Needs a "case_id" string extra, because getExtras() is used without a null check. Spinner
	 * columns hold positions and are restored with setSelection, while case_year holds the year
	 * text and is turned back into a position through the years list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editnote);
		// setStatusBarColor exists only from API 21, hence the version check; older devices keep
		// the theme's bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.rgb(102, 51, 0));
		}
		myLayout3 = new LinearLayout(this);

		case_id=getIntent().getExtras().getString("case_id");

		Log.d("id",""+id_edit);
		Log.d("case_id",""+case_id);
		
		casetype = (EditText) findViewById(R.id.caseother);
		courtlocation = (EditText) findViewById(R.id.editlocation);
		txtCaseCount = (TextView) findViewById(R.id.textCaseCount);
		
		ourRefNo = (EditText) findViewById(R.id.editOurRefNo);
		partyRefNo  = (EditText) findViewById(R.id.editPartyRefNo);
		caseNoTextbox = (EditText) findViewById(R.id.editCaseNumtxt);
		refferedBy = (EditText) findViewById(R.id.editRefferedBy);
		petitionTextbox = (EditText) findViewById(R.id.editPetition);
		respondentTextbox = (EditText) findViewById(R.id.editRespondent);
		appearingForTextBox = (EditText) findViewById(R.id.editAppearingFor);
		citationFor = (EditText) findViewById(R.id.editCitationFor);
		citationAgainest = (EditText) findViewById(R.id.editCitationAgainest);
		mobileNumber = (EditText) findViewById(R.id.editMobileNumber);
		email = (EditText) findViewById(R.id.editEmail);
		other = (EditText) findViewById(R.id.caseother);
		
		spinCourt = (Spinner) findViewById(R.id.spinnerCourtType);
		spinSubject = (Spinner) findViewById(R.id.spinnerSubject);
		spinYear = (Spinner) findViewById(R.id.spinnerYear);
		spinPetition = (Spinner) findViewById(R.id.spinnerPetition);
		spinRespondent = (Spinner) findViewById(R.id.spinnerRespondent);
		spinAppearingFor = (Spinner) findViewById(R.id.spinnerAppearingFor);
		
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnUpdate.setOnClickListener(this);
		
		// Selections on these two spinners rebuild spinAppearingFor's entries through bind; see
		// onItemSelected.
		spinPetition.setOnItemSelectedListener(this);
		spinRespondent.setOnItemSelectedListener(this);

		DBHelper dbhelp = new DBHelper(this);
		db = dbhelp.getReadableDatabase();
		
		ArrayList<String> years = caseYears();
		ArrayAdapter<String> adapter =new ArrayAdapter(this,android.R.layout.simple_spinner_item, years);
		spinYear.setAdapter(adapter);
		
		myLayout3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 5);
		myLayout3.setLayoutParams(layoutParams1);


		notesContainer = (LinearLayout) findViewById(R.id.ll_status);

		addNote = (Button) findViewById(R.id.btnAddNote);

		// Set Data Into The Fields!!
		String query = "Select * from cnotez where case_id = ?";
		// case_id is bound as a query argument, and moveToFirst puts the cursor on the matching
		// row before the column reads below.
		Cursor c = db.rawQuery(query, new String[]{String.valueOf(case_id)});
		c.moveToFirst();
		txtCaseCount.setText(c.getString(c.getColumnIndex("device_id")));

		ourRefNo.setText(c.getString(c.getColumnIndex("l_ref_no")));

		partyRefNo.setText(c.getString(c.getColumnIndex("p_ref_no")));

		spinCourt.setSelection(c.getInt(c.getColumnIndex("court")));

		casetype.setText(c.getString(c.getColumnIndex("case_type")));

		courtlocation.setText(c.getString(c.getColumnIndex("court_location")));

		caseNoTextbox.setText(c.getString(c.getColumnIndex("case_number")));

		// indexOf gives the list position of the stored year text; for example "1989" gives 2,
		// because the list starts at "1987".
		spinYear.setSelection(years.indexOf(c.getString(c.getColumnIndex("case_year"))));

		refferedBy.setText(c.getString(c.getColumnIndex("referred_by")));

		spinPetition.setSelection(c.getInt(c.getColumnIndex("petition")));

		petitionTextbox.setText(c.getString(c.getColumnIndex("petition_name")));

		spinRespondent.setSelection(c.getInt(c.getColumnIndex("respondent")));

		respondentTextbox.setText(c.getString(c.getColumnIndex("respondent_name")));

		spinAppearingFor.setSelection(c.getInt(c.getColumnIndex("appearing")));

		citationFor.setText(c.getString(c.getColumnIndex("citation_for")));

		citationAgainest.setText(c.getString(c.getColumnIndex("citation_against")));

		txtCaseCount.setText(c.getString(c.getColumnIndex("device_id")));


		// appearing_name stores a clid, not a name; this lookup turns it into the client's name
		// for display, and onClick does the reverse when saving.
		String sql = "Select client_name from client_detail where clid = ?";
		Cursor csql = db.rawQuery(sql, new String[]{String.valueOf(c.getString(c.getColumnIndex("appearing_name")))});
		// a case whose client is not among the downloaded clients leaves the field empty
		if (csql.moveToFirst()) {
			appearingForTextBox.setText(csql.getString(0));
		}
		csql.close();
		// Both cursors are closed once the form is filled; db stays open because the update in
		// onClick uses it.
		c.close();
	}

	/**
	 * Runs only for the update button. It refuses bad input with a toast; otherwise it writes the
	 * form back to the cnotez row, clears the form, starts the server sync and opens updateCase.
	 */
	public void onClick(View v) {

		
		switch (v.getId()) {
		case R.id.btnUpdate:
			
			String referredByText = refferedBy.getText().toString();
			String mobileText = mobileNumber.getText().toString();
			String emailText = email.getText().toString();
			String caseTypeText = casetype.getText().toString();
			int yearPosition = spinYear.getSelectedItemPosition();
			// refusal returns the message for the first check that fails, so a single tap shows at
			// most one problem.
			String refused = refusal(referredByText, mobileText, emailText, caseTypeText, yearPosition);

			if (refused != null) {
				Toast.makeText(getBaseContext(), refused, Toast.LENGTH_LONG).show();
			}
			
			else {

				Calendar cal=Calendar.getInstance();
				// The modification stamp puts a line break between the date and the time and is
				// fixed to UTC+5:30 whatever the device's zone is.
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy\n HH:mm:ss");
				df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));		
				String formattedDate=df.format(cal.getTime());
				ContentValues values = new ContentValues();				
				values.put("last_modified_date", formattedDate);
				values.put("l_ref_no", ourRefNo.getText()
						.toString());
				values.put("p_ref_no", partyRefNo.getText()
						.toString());
				values.put("device_id", txtCaseCount.getText().toString());
				// Spinner columns store selected positions, matching the setSelection calls in
				// onCreate.
				values.put("court", spinCourt.getSelectedItemPosition());
				values.put("court_location", courtlocation.getText().toString());
				values.put("case_type", casetype.getText().toString());
				values.put("case_number", caseNoTextbox.getText()
						.toString());
				// case_year stores the year text, not the spinner position.
				values.put("case_year", spinYear.getSelectedItem().toString());
				values.put("referred_by", refferedBy.getText()
						.toString());
				values.put("petition", spinPetition.getSelectedItemPosition());
				values.put("petition_name", petitionTextbox.getText()
						.toString());
				values.put("respondent", spinRespondent.getSelectedItemPosition());
				values.put("respondent_name", respondentTextbox
						.getText().toString());
				values.put("appearing", spinAppearingFor.getSelectedItemPosition());

				// Resolves the typed client name to its clid; if several clients share the name,
				// the loop keeps the clid of the last row read.
				String clids = appearingForTextBox.getText().toString();
				String sqls = "select clid from client_detail where client_name = ?";
				clid = null;
				Cursor css = db.rawQuery(sqls,new String[]{clids});
				if (css.moveToFirst()){
					do {
						Log.d("Client ID",""+css.getString(0));
						clid = css.getString(0);

					}while (css.moveToNext());
				}
				css.close();
				// This break leaves the switch, so nothing is updated, cleared or synced until a
				// known client name is entered.
				if (clid == null) {
					// as when adding a case: the client must be one of the lawyer's clients
					Toast.makeText(getBaseContext(), "Please enter the name of one of your clients", Toast.LENGTH_LONG).show();
					break;
				}
				values.put("appearing_name", clid);
				values.put("citation_for", citationFor.getText()
						.toString());
				values.put("citation_against", citationAgainest
						.getText().toString());
				// Only the row keyed by case_id changes.
				db.update("cnotez",values,"case_id = ?",new String[]{String.valueOf(case_id)});
				// The form is cleared only after all values were read; server_update reads the
				// database, not the form, so clearing does not affect it.
				clearFields();
				Toast.makeText(getBaseContext(),"Case Note Updated successfully", Toast.LENGTH_LONG)
						.show();

				Intent i1 = new Intent(this,updateCase.class);
				//=============ServerSync===========
				server_update();

				startActivity(i1);
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * The case years the form offers, 1987 through this year; MainActivity offers the same.
	 */
	static ArrayList<String> caseYears() {
		ArrayList<String> years = new ArrayList();
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);

		for (int i = 1987; i <= thisYear; i++) {
			years.add(Integer.toString(i));

		}
		return years;
	}

	/**
	 * The form's checks, which MainActivity shares: the message for the first field refused, or null
	 * when every field passes.
	 */
	static String refusal(String referredByText, String mobileText, String emailText, String caseTypeText, int yearPosition) {
		String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

		if (referredByText.length() == 0) {
			return "Please fill Reffered By Fields";
		}
		else if (mobileText.length() != 0 && mobileText.length() < 10) {
			return "Please Enter 10 digits Mobile Number only";
		}
		else if (emailText.length() != 0 && !emailText.matches(emailPattern)) {
			return "Invalid email address";
		}
		else if (caseTypeText.length() == 0) {
			return "Please input casetype ";
		}
		else if (yearPosition == 0) {
			return "Please select year of case ";
		}
		return null;
	}

	/**
	 * Replaces the note-detail rows for case_count: it deletes them all, then inserts one row for
	 * each note block from 1 to notesCount, each stamped with the current time. With notesCount 0
	 * it only deletes.
	 */
	private void update_Note(){

		db.delete("cNotezDetails","case_no_count = ?",new String[]{String.valueOf(case_count)});
		Log.d("array_status",""+ Arrays.toString(ar_status));
		Log.d("2",""+ Arrays.toString(ar_nextDate));
		Log.d("3",""+ Arrays.toString(ar_notes));
		for(int i =1;i<=notesCount;i++){

			ContentValues values = new ContentValues();
			values.put("case_no_count", txtCaseCount.getText().toString());
			values.put("status",ar_status[i].toString());
			values.put("nextDate", ar_nextDate[i].toString());
			Calendar cal=Calendar.getInstance();
			// Detail rows use the same UTC+5:30 zone as the case stamp but keep date and time on
			// one line.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
			String formattedDate=df.format(cal.getTime());
			values.put("Time",formattedDate);
			values.put("notes", ar_notes[i].toString());
			db.insert("cNotezDetails", null, values);
		}
	}
	/**
	 * Adds one note block to notesContainer: a grey separator, a status row, a next-date row with
	 * a date button, and a notes row. notesCount is raised first, so the first block writes to
	 * index 1 of the arrays.
	 */
	private void create(){
		notesCount++;
		Log.d("notes count",""+notesCount);

		TextView tv = new TextView(this);
		tv.setText("Status");
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		Spinner s = new Spinner(this);
		// The status spinner offers ten fixed labels, so a stored status position means 0 for
		// "Notice" through 9 for "Other".
		String[] arraySpinner = new String[]{"Notice","Await Notice","Steps","Written Statements",
		"Issues","Evidence","Arguments By","Judgement By","Case Closed","Other"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, arraySpinner);
		s.setAdapter(adapter);
		Log.d("id",""+s.getId());

		TextView tv1 = new TextView(this);
		tv1.setText("Next Date");
		tv1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		// editNextDate is a field and is replaced on each call, so onDateSet always writes into
		// the newest block's next-date field.
		editNextDate = new EditText(this);
		editNextDate.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		editNextDate.setWidth(100);
		editNextDate.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Writes at the current notesCount, that is, the index of the newest block at the
				// moment of typing.
				ar_nextDate[notesCount] = editNextDate.getText().toString();
				Log.d("next Date",""+ar_nextDate[notesCount]);
				Log.d("next Date",""+ Arrays.toString(ar_nextDate));
			}
		});

		btnNextDate = new Button(this);
		btnNextDate.setText("Date");

		TextView tv2 = new TextView(this);
		tv2.setText("Notes");
		tv2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		final EditText  editNote = new EditText(this);
		editNote.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		editNote.setWidth(100);
		editNote.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
                ar_notes[notesCount] = editNote.getText().toString();
				Log.d("notes",""+ Arrays.toString(ar_notes));

			}
		});
		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Labels take weight 2 and inputs weight 3, so a label and its input share a row whose
		// weight sum is 5.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 5);
		myLayout.setLayoutParams(layoutParams1);

		LinearLayout myLayout1 = new LinearLayout(this);
		myLayout1.setOrientation(LinearLayout.HORIZONTAL);
		myLayout.setLayoutParams(layoutParams1);

		LinearLayout myLayout2 = new LinearLayout(this);
		myLayout2.setOrientation(LinearLayout.HORIZONTAL);
		myLayout.setLayoutParams(layoutParams1);



		// The separator is 1 pixel high with a 10 pixel top margin, which keeps each block apart
		// from the one above it.
		View line = new View(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 10, 0, 0);
		line.setLayoutParams(lp);
		line.setBackgroundColor(Color.rgb(192, 192, 192));

		myLayout.addView(tv);
		myLayout.addView(s);
		myLayout1.addView(tv1);
		myLayout1.addView(editNextDate);
		myLayout1.addView(btnNextDate);
		myLayout2.addView(tv2);
		myLayout2.addView(editNote);

		notesContainer.addView(line);
		notesContainer.addView(myLayout);
		notesContainer.addView(myLayout1);
		notesContainer.addView(myLayout2);
		// The new spinner is given no id, so its selections reach the default branch of
		// onItemSelected, which does nothing.
		s.setOnItemSelectedListener(this);
		btnNextDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// The dialog opens on today's date and reports back to this activity's onDateSet.
				DatePickerDialog dp = new DatePickerDialog(EditNote.this,EditNote.this,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DATE));
				dp.show();

			}
		});
	}

	/**
	 * Does the same inserts as update_Note but does not delete first, so calling it for a case
	 * that already has detail rows adds a second set.
	 */
	private void createNotes(){

		for(int i =1;i<=notesCount;i++){
			//case_no_count status nextDate Time notes
			ContentValues values = new ContentValues();
			values.put("case_no_count", txtCaseCount.getText().toString());
			values.put("status",ar_status[i].toString());
			values.put("nextDate", ar_nextDate[i].toString());
			Calendar cal=Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
			String formattedDate=df.format(cal.getTime());
			values.put("Time",formattedDate);
			values.put("notes", ar_notes[i].toString());
			db.insert("cNotezDetails", null, values);
		}
	}
	// ********* Clear the form fields ************//

	private void clearFields() {
		ourRefNo.setText("");
		partyRefNo.setText("");
		txtCaseCount.setText("");
		spinCourt.setSelection(0);
		caseNoTextbox.setText("");
		spinYear.setSelection(0);
		refferedBy.setText("");
		spinPetition.setSelection(0);
		petitionTextbox.setText("");
		spinRespondent.setSelection(0);
		respondentTextbox.setText("");
		spinAppearingFor.setSelection(0);
		citationFor.setText("");

		citationAgainest.setText("");

	}

	/**
	 * monthOfYear counts from zero, hence the +1, and nothing is zero-padded; day 5 with month
	 * index 2 in year Y shows "5/3/Y".
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {


		editNextDate.setText(dayOfMonth+"/" +(monthOfYear + 1)+"/"+ year);
	}

	/**
	 * Chooses by the spinner's view id; each petition or respondent choice stores its label in
	 * spinnerArray1 and rebuilds the appearing-for entries, and any other spinner is ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parentView, View arg1, int arg2,
							   long arg3) {
		switch (parentView.getId()) {
			case R.id.spinnerPetition:


				selectedPetition = spinPetition.getSelectedItem().toString();
				spinnerArray1[0] = selectedPetition;
				Log.d("R",""+ Arrays.toString(spinnerArray1));
				bind();
				break;

			case R.id.spinnerRespondent:


				selectedRespondent = spinRespondent.getSelectedItem().toString();
				spinnerArray1[1] = selectedRespondent;
				Log.d("R",""+ Arrays.toString(spinnerArray1));
				bind();
				break;



			default:
				break;
		}

	}
	/**
	 * Shows the add-note button when a registered spinner ends up with nothing selected.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {
		addNote.setVisibility(View.VISIBLE);
	}
	/**
	 * The View parameter fits a layout onClick attribute. It copies the displayed device_id into
	 * case_count before starting DeleteCaseNotes with request code 0, so delete_notez later sends
	 * that same number.
	 */
	public void DeleteCaseNote(View view){
		case_count = txtCaseCount.getText().toString();
		Intent i = new Intent(EditNote.this,DeleteCaseNotes.class);
		i.putExtra("Delete_Case_Count",case_count);
		startActivityForResult(i, 0);
	}
	/**
	 * A new adapter is built on each call from the current two labels, so a label not yet chosen
	 * appears as null.
	 */
	private void bind(){
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray1);
		spinAppearingFor.setAdapter(spinnerArrayAdapter);
	}
	/**
	 * Starts updateCase and finishes this screen before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent(EditNote.this, updateCase.class);
		startActivity(backIntent);
		EditNote.this.finish();
		super.onBackPressed();
	}
	/**
	 * Sends the delete_notez payload only when the helper reports unsynced cases and a non-zero
	 * sync count; otherwise it only shows a toast. Reply handling is the same as in server_update.
	 */
	public void delete_note(){
		final AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		ArrayList<HashMap<String, String>> unsyncedCases =  dbhelp.getUnsyncedCases();
		if(unsyncedCases.size()!=0){
			if(dbhelp.dbSyncCount() != 0){

				params.put("usersJSON", delete_notez());
				client.post("https://casenotez-sync.example/casenotez/sync/insertuser.php",params ,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						System.out.println(response);
						try {
							// The reply must be a JSON array of objects with "id" and "status";
							// each pair goes to updateSyncStatus. A reply that is not such an
							// array throws JSONException and shows the error toast, and rows
							// updated before the failure keep their new status.
							JSONArray arr = new JSONArray(response);
							System.out.println(arr.length());
							Log.d("Output","Output123"+arr.length());
							for(int i=0; i<arr.length();i++){
								JSONObject obj = (JSONObject)arr.get(i);
								System.out.println(obj.get("id"));
								Log.d("abc","abc"+obj);
								System.out.println(obj.get("status"));
								dbhelp.updateSyncStatus(obj.get("id").toString(),obj.get("status").toString());
							}
							Toast.makeText(getApplicationContext(), "Synchronization completed!", Toast.LENGTH_LONG).show();

						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), "Error Occured !\n Server error contact application provider", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String content) {
						// 404 and 500 have their own messages; any other code falls through to the
						// connectivity message.
						if(statusCode == 404){
							Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
						}
						else if(statusCode == 500){
							Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
						}
						else{
							Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [ Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			else{
				Toast.makeText(getApplicationContext(), "Databases are in Sync!", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "Caselist is  empty, please do enter data" +
					"to perform Sync action", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Sends every row composeJSONfromSQLite gives under the "usersJSON" parameter, but only when
	 * there are unsynced cases and the sync count is not zero. The post returns at once; onSuccess
	 * later marks each returned id with its status.
	 */
	public void server_update(){

		final AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		ArrayList<HashMap<String, String>> unsyncedCases =  dbhelp.getUnsyncedCases();
		if(unsyncedCases.size()!=0){
			if(dbhelp.dbSyncCount() != 0){

				params.put("usersJSON", dbhelp.composeJSONfromSQLite());
				Log.d("","checking" + dbhelp.composeJSONfromSQLite());
				client.post("https://casenotez-sync.example/Sync_Test/insertuser.php",params ,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						System.out.println(response);
						try {
							JSONArray arr = new JSONArray(response);
							System.out.println(arr.length());
							Log.d("Output","Output123"+arr.length());
							for(int i=0; i<arr.length();i++){
								JSONObject obj = (JSONObject)arr.get(i);
								System.out.println(obj.get("id"));
								Log.d("abc","abc"+obj);
								System.out.println(obj.get("status"));
								dbhelp.updateSyncStatus(obj.get("id").toString(),obj.get("status").toString());
							}
							Toast.makeText(getApplicationContext(), "Updation completed !", Toast.LENGTH_LONG).show();

						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(), "Server's JSON response might be invalid!", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
										  String content) {
						// Only 404 and 500 get their own messages; every other failure code shows
						// the connectivity hint.
						if(statusCode == 404){
							Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
						}
						else if(statusCode == 500){
							Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
						}
						else{
							Toast.makeText(getApplicationContext(), "Unexpected Error occcured!" +
									" [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			else{
				Toast.makeText(getApplicationContext(), "Databases are in Sync!", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(getApplicationContext(), "Caselist is empty, please do enter data " +
					"to perform Sync action", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reads the verification column from activation; if there are several rows the last one read
	 * wins, and with none code keeps its earlier value. The result is a one-element JSON array
	 * holding case_no and code; if case_count was never set, case_no is the text "null", because
	 * ""+null gives that string.
	 */
	public String delete_notez() {


		String querycode = "SELECT  verification FROM activation";
		Cursor cursorcode = dbhelp.getWritableDatabase().rawQuery(querycode,null);
		if(cursorcode.moveToFirst()){
			do {
				code = cursorcode.getString(0);
			}while (cursorcode.moveToNext());
		}

		ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

			map.put("case_no",""+case_count);
			map.put("code",code);
			wordList.add(map);


		Gson gson = new GsonBuilder().create();
		//Use GSON to serialize Array List to JSON
		return gson.toJson(wordList);

	}


}
