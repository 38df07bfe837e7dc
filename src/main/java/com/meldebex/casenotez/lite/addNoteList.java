/*
 * Lets the user write one note for a case and stores it as a new cNotezDetails row in the local
 * SQLite database. The case identifiers arrive as Intent extras in onCreate, go into the row when
 * the add button is tapped, and are passed on to viewcaselist afterwards. The next-date field can
 * only be filled through a DatePickerDialog, whose result onDateSet formats as year-month-day.
 * syncSQLiteMySQLDB posts JSON composed by DBHelper to a remote endpoint and writes each returned
 * id and status back through DBHelper.updateSyncStatus. The writable database opened in onCreate
 * serves the add handler and is closed in onDestroy.
 */
package com.meldebex.casenotez.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addNoteList extends Activity implements OnClickListener, DatePickerDialog.OnDateSetListener  {
	Spinner spStatus;
	EditText txtDate,txtNote;
	Button b1,b2;
	Button add,cancel;
	/**
	 * Extras from the launching Intent, kept as received and forwarded unchanged to viewcaselist;
	 * case_count also becomes the note's device_id.
	 */
	String case_count,case_id,appearing_name;
	SQLiteDatabase db;
	public static final String MyPREFERENCES = "MyPrefs" ;
	SharedPreferences sharedpreferences;
	private String lawyer_id;
	HashMap<String, String> queryValues,queryValues1;
	Handler mHandler = new Handler();
	SyncActivity controller = new SyncActivity();
	/**
	 * Field-level helper used by syncSQLiteMySQLDB; onCreate opens db through a separate local
	 * DBHelper.
	 */
	DBHelper dbhelp = new DBHelper(this);
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnotes1);
		
		//Code for the StatusBar Color
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists only from API 21, hence the version check.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
		}
		
		// Get references from the layout designer file
		spStatus = (Spinner) findViewById(R.id.spinnerStatus);
		txtDate = (EditText) findViewById(R.id.editNextDate);
		// With no key listener the field takes no typing, so its text comes only from onDateSet
		// through the picker opened on click.
		txtDate.setKeyListener(null);
		txtNote = (EditText) findViewById(R.id.editNotes);
		add = (Button) findViewById(R.id.btnAddNote);
		cancel = (Button) findViewById(R.id.btnCancel);
		final Intent i=getIntent();
		case_count = i.getStringExtra("cc");
		case_id = i.getStringExtra("case_id");
		appearing_name = i.getStringExtra("appearing_name");
		
		//Listener for the Buttons
		txtDate.setOnClickListener(this);
		add.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		// Recolors the view showing the current selection black whenever an item is selected or
		// the selection is cleared.
		spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
			}

		});
		
		//Database connectivity
		DBHelper dbhelp = new DBHelper(this);
		// Writable because the add-note handler inserts through this handle.
		db = dbhelp.getWritableDatabase();
		
		
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.editNextDate:
			// The picker opens on today's date and reports back to onDateSet, since this activity
			// is passed as the listener.
			Calendar cal = Calendar.getInstance();
			DatePickerDialog dp = new DatePickerDialog(this, this, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			 dp.show();
			break;
		case R.id.btnAddNote:
			sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        	// Falls back to an empty string when no lawyer_id has been saved, so the note is then
        	// stored with an empty entered_by_lid.
        	lawyer_id = sharedpreferences.getString("lawyer_id","");
        	Log.d("Lawyer id @ DBHelper",lawyer_id);
			ContentValues values = new ContentValues();
			values.put("case_id", case_id);
			// device_id takes the "cc" extra, not a value read from the device.
			values.put("device_id", case_count);
			values.put("entered_by_lid", lawyer_id);
			// Every new note starts with sync_status 0.
			values.put("sync_status", 0);
			values.put("status", spStatus
					.getSelectedItem().toString());
			// Empty if no date was picked, since the field accepts no typing.
			values.put("next_Date", txtDate.getText().toString());
			Calendar cal1 = Calendar.getInstance();
		    // The pattern puts a line break between date and time, and the fixed +05:30 zone
		    // applies whatever the device zone is: an instant at 20:00 UTC is stored with the next
		    // day's date and 01:30:00.
		    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
		    df.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
		    String formattedDate = df.format(cal1.getTime());
			values.put("case_id", case_id);
			values.put("created_date", formattedDate);
			// Both timestamps get the same string, so a new row shows no later modification.
			values.put("last_modified_date", formattedDate);
			values.put("notez", txtNote.getText()
					.toString());
			db.insert("cNotezDetails", null, values);
			Toast.makeText(getBaseContext(), "Data saved successfully",
					Toast.LENGTH_SHORT).show();
			
			//Navigate again to View Case activity.
			final Intent n = new Intent(this, viewcaselist.class);
			n.putExtra("cc", case_count);
			n.putExtra("case_id", case_id);
			Log.d("@addNoteList", case_id);
			n.putExtra("appearing_name", appearing_name);
			// finish() before startActivity drops this screen from the back stack; viewcaselist
			// receives the same three extras this screen was opened with.
			finish();
			startActivity(n);
			break;
		case R.id.btnCancel:
			// Navigate to the previous activity
			final Intent n1 = new Intent(this, updateCase.class);
			// updateCase is opened without any case extras.
			finish();
			
			startActivity(n1);
			break;
		}
	}

		
	/**
	 * Two-digit parts built by onDateSet.
	 */
	private String day;
	private String month;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so one is added before padding: day 7 of the third month
		// arrives as monthOfYear 2 and dayOfMonth 7, giving text that ends in -03-07.
		if(monthOfYear+1 < 10)
		    month = "0" + (monthOfYear + 1);
		else
			month = "" + (monthOfYear + 1);
	
			if(dayOfMonth < 10)
			    day = "0" + dayOfMonth;
			else
				day =""+ dayOfMonth;
			txtDate.setText(new StringBuilder().append(year).append("-")
					.append(month).append("-").append(day));
		}
	
	@Override
	public void onBackPressed() {

		// updateCase is started before this screen finishes; super.onBackPressed then finishes it
		// as well.
		Intent goIntent = new Intent(addNoteList.this,
				updateCase.class);
		startActivity(goIntent);
		finish();
		super.onBackPressed();
	}
	/**
	 * Posts unsynced notes as the "usersJSON" form field, but only when getUnsyncedCases is non-empty
	 * and dbSyncCount is non-zero. Otherwise it only shows a toast.
	 */
	public void syncSQLiteMySQLDB(){
    	//Create AsycHttpClient object
    	AsyncHttpClient client = new AsyncHttpClient();
    	RequestParams params = new RequestParams();
    	ArrayList<HashMap<String, String>> unsyncedCases =  dbhelp.getUnsyncedCases();
    	if(unsyncedCases.size()!=0){
    		if(dbhelp.dbSyncCount() != 0){
    			// composeJSONfromSQLite runs a second time for the log line, so the JSON is built
    			// twice per sync.
    			params.put("usersJSON", dbhelp.composeJSONfromSQLite());
    			Log.d("","checking"+dbhelp.composeJSONfromSQLite());
    			client.post("https://sync.example/notes/sync/insertuser.php",params ,new AsyncHttpResponseHandler() {
	            // When the response returned by REST has Http response code '200'
    				@Override
    				public void onSuccess(String response) {
    	            	System.out.println(response);
    	                try {
    	                	// JSON array
    	                	JSONArray arr = new JSONArray(response);
    	                	System.out.println(arr.length());
    	                	Log.d("Output","Output123" +arr.length());
    	                    for (int i = 0; i < arr.length(); i++) {
    	                    	JSONObject obj = (JSONObject)arr.get(i);
    	                    	System.out.println(obj.get("id"));
    	                    	Log.d("abc","abc" +obj);
    	                    	System.out.println(obj.get("status"));
    	                    	// Update SQLite DB with response sent by the server
    	                    	dbhelp.updateSyncStatus(obj.get("id").toString(),obj.get("status").toString());
    	                    }
    	                    Toast.makeText(getApplicationContext(),
    	                    		"Synchronization has been successfully completed!", 
    	                    		Toast.LENGTH_SHORT).show();
    	                } catch (JSONException e) {
    	                    // A parse error or a missing key ends the loop early, leaving entries
    	                    // already processed updated and later ones untouched.
    	                    Toast.makeText(getApplicationContext(),
    	                    		"Server failure!!\n Please contact application provider",
    	                    		Toast.LENGTH_SHORT).show();
    	                    e.printStackTrace();
    	                }
    				}
    	 
    		
            	// When the response returned by REST has Http response code other than '200'
            	@Override
            	public void onFailure(int statusCode, Throwable error, String content) {
            	        // Prepare a message to display the message
            			if(statusCode == 404){
            				// Only 404 and 500 get their own messages; every other failure status
            				// falls through to the generic message about a possible missing
            				// connection.
            				Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_SHORT).show();
            			}else if(statusCode == 500){
            				Toast.makeText(getApplicationContext(), "Something went wrong at server end.\n Please contact application provider", Toast.LENGTH_SHORT).show();
            			}else{
            				Toast.makeText(
            						getApplicationContext(),
            						"Unexpected Error occurred!"
            						+ " [Device might not be connected to Internet]", Toast.LENGTH_SHORT).show();
            			}
            		}
                });
    			
            	
	           }else{
	            	Toast.makeText(getApplicationContext(), "DBs are in Sync!", Toast.LENGTH_SHORT).show();
	           }
    		}else{
            	Toast.makeText(getApplicationContext(), "No case notes found!", Toast.LENGTH_SHORT).show();
            }
    }

	// the database opened in onCreate is released with the screen
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
