/*
 * Builds one new case from the add-case form and saves it. onCreate opens the writable database
 * kept in db and shows the number of cnotez rows plus one, and that number later becomes the row's
 * device_id. onClick checks the form with EditNote.refusal, turns the typed client name into its
 * clid through client_detail, and inserts one cnotez row stamped with the time in GMT+5:30. After
 * a successful insert it opens updateCase and finishes. The petition and respondent spinners
 * decide which two entries the appearing-for spinner offers.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Add case screen: EditNote's form and checks, saved as one new cnotez row with sync_status 0 for
 * the lawyer in MyPrefs. The case's count on this phone is its device_id.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Name of the shared preferences file that VerifyActivationCode writes lawyer_id into; onClick
	 * reads lawyer_id back from it, so the two names must match.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * Opened once in onCreate and reused by onClick for both the client lookup and the insert.
	 */
	SQLiteDatabase db;
	EditText refferedBy, mobileNumber, email, casetype, ourRefNo, partyRefNo, courtlocation, caseNoTextbox,
			petitionTextbox, respondentTextbox, appearingForTextBox, citationFor, citationAgainest;
	Spinner spinCourt, spinYear, spinPetition, spinRespondent, spinAppearingFor;
	TextView txtCaseCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editnote);
		// setStatusBarColor exists only from API 21, so older devices keep their default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
		}
		txtCaseCount = (TextView) findViewById(R.id.textCaseCount);
		casetype = (EditText) findViewById(R.id.caseother);
		courtlocation = (EditText) findViewById(R.id.editlocation);
		ourRefNo = (EditText) findViewById(R.id.editOurRefNo);
		partyRefNo = (EditText) findViewById(R.id.editPartyRefNo);
		caseNoTextbox = (EditText) findViewById(R.id.editCaseNumtxt);
		refferedBy = (EditText) findViewById(R.id.editRefferedBy);
		petitionTextbox = (EditText) findViewById(R.id.editPetition);
		respondentTextbox = (EditText) findViewById(R.id.editRespondent);
		appearingForTextBox = (EditText) findViewById(R.id.editAppearingFor);
		mobileNumber = (EditText) findViewById(R.id.editMobileNumber);
		email = (EditText) findViewById(R.id.editEmail);
		citationFor = (EditText) findViewById(R.id.editCitationFor);
		citationAgainest = (EditText) findViewById(R.id.editCitationAgainest);
		spinCourt = (Spinner) findViewById(R.id.spinnerCourtType);
		spinYear = (Spinner) findViewById(R.id.spinnerYear);
		spinPetition = (Spinner) findViewById(R.id.spinnerPetition);
		spinRespondent = (Spinner) findViewById(R.id.spinnerRespondent);
		spinAppearingFor = (Spinner) findViewById(R.id.spinnerAppearingFor);
		// Only these two spinners get the selection listener; their current items become the
		// appearing-for choices.
		spinPetition.setOnItemSelectedListener(this);
		spinRespondent.setOnItemSelectedListener(this);
		// The one save button drives all of onClick; onClick ignores the view it gets.
		findViewById(R.id.btnUpdate).setOnClickListener(this);
		// a new case has no notes yet
		findViewById(R.id.btnCaseNotes).setVisibility(View.GONE);

		// The year choices come from EditNote, so both screens offer the same list and the same
		// positions.
		spinYear.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, EditNote.caseYears()));

		// The count counts every cnotez row, whoever owns it; with an empty table it shows "1",
		// which onClick saves as device_id "1".
		db = new DBHelper(this).getWritableDatabase();
		txtCaseCount.setText(String.valueOf(DatabaseUtils.queryNumEntries(db, "cnotez") + 1));
	}

	@Override
	public void onClick(View v) {
		// refusal gets only these five values and returns a message to show, or null when they
		// pass; any other field may be left empty at this point.
		String refused = EditNote.refusal(refferedBy.getText().toString(), mobileNumber.getText().toString(),
				email.getText().toString(), casetype.getText().toString(), spinYear.getSelectedItemPosition());
		if (refused != null) {
			Toast.makeText(getBaseContext(), refused, Toast.LENGTH_LONG).show();
			return;
		}
		// The newline sits between the date and the time, and the same string fills both
		// created_date and last_modified_date.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
		// A fixed offset of GMT+5:30 is used, so the stamp does not follow the device's own time
		// zone.
		df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
		String formattedDate = df.format(Calendar.getInstance().getTime());
		String clid = null;
		// Looks up the client by exact name; when several clients share a name the first row
		// returned wins, and with no match clid stays null.
		Cursor css = db.rawQuery("select clid from client_detail where client_name = ?",
				new String[] { appearingForTextBox.getText().toString() });
		if (css.moveToFirst()) {
			clid = css.getString(0);
		}
		css.close();

		ContentValues values = new ContentValues();
		// Milliseconds since the epoch, as a string, serve as the case's id.
		values.put("case_id", String.valueOf(System.currentTimeMillis()));
		// Falls back to an empty string when the phone has never been activated.
		values.put("lawyer_id", getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("lawyer_id", ""));
		values.put("sync_status", 0);
		values.put("device_id", txtCaseCount.getText().toString());
		values.put("l_ref_no", ourRefNo.getText().toString());
		values.put("p_ref_no", partyRefNo.getText().toString());
		// Court, petition, respondent and appearing are stored as spinner positions, while the
		// year is stored as the shown text.
		values.put("court", spinCourt.getSelectedItemPosition());
		values.put("court_location", courtlocation.getText().toString());
		values.put("case_type", casetype.getText().toString());
		values.put("case_number", caseNoTextbox.getText().toString());
		values.put("case_year", spinYear.getSelectedItem().toString());
		values.put("referred_by", refferedBy.getText().toString());
		values.put("petition", spinPetition.getSelectedItemPosition());
		values.put("petition_name", petitionTextbox.getText().toString());
		values.put("respondent", spinRespondent.getSelectedItemPosition());
		values.put("respondent_name", respondentTextbox.getText().toString());
		values.put("appearing", spinAppearingFor.getSelectedItemPosition());
		// Stores the client's clid rather than the typed name.
		values.put("appearing_name", clid);
		values.put("citation_for", citationFor.getText().toString());
		values.put("citation_against", citationAgainest.getText().toString());
		values.put("created_date", formattedDate);
		values.put("last_modified_date", formattedDate);
		if (db.insert("cnotez", null, values) == -1) {
			// appearing_name may not be empty: the client must be one of the lawyer's clients
			Toast.makeText(getBaseContext(), "Please enter the name of one of your clients", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getBaseContext(), "Case Note saved successfully", Toast.LENGTH_LONG).show();
		// finish keeps the filled form off the back stack, so Back from the case list does not
		// return to it.
		startActivity(new Intent(this, updateCase.class));
		finish();
	}

	/**
	 * Any change on either side spinner rebuilds the appearing-for adapter from both current
	 * selections, which moves its choice back to the first entry.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// as in EditNote: the client appears for the petition side or the respondent side
		String[] sides = { String.valueOf(spinPetition.getSelectedItem()), String.valueOf(spinRespondent.getSelectedItem()) };
		spinAppearingFor.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sides));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
