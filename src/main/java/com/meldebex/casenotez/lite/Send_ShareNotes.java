/*
 * Lets the user text the details of one case by SMS. The launching intent supplies the case
 * fields, and when its value extra is "contact", send_note prefills the message and wires the pick
 * and send buttons. Pick opens the contact picker, and onActivityResult copies the chosen number,
 * stripped of formatting, into the recipient field. Send splits the text into SMS parts and sends
 * them with sent and delivered reports. The screen closes once the first sent report arrives.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class Send_ShareNotes extends Activity implements View.OnClickListener {
	EditText editphone_number, editmsg;
	Button btnPick, btnSend;
	String c_count;
	String casetype;
	String casenotext;
	String status;
	String nextdate;
	String notes;
	String casenumber;
	int casenoyear;
	SQLiteDatabase db;
	DBHelper dbHelper = new DBHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
		}
		// Must be present: it is compared with "contact" below, and equals would otherwise be
		// called on null.
		String value = getIntent().getStringExtra("value");
		getIntent().getIntExtra("cid", 0);
		casetype = getIntent().getStringExtra("casetype");
		casenotext = getIntent().getStringExtra("casenostext");
		casenoyear = getIntent().getIntExtra("caseyear", 0);
		c_count = getIntent().getStringExtra("ccount");
		status = getIntent().getStringExtra("status");
		nextdate = getIntent().getStringExtra("nextdate");
		notes = getIntent().getStringExtra("notes");
		casenumber = getIntent().getStringExtra("case_number");

		// For any other value the buttons get no listeners and the message stays empty.
		if (value.equals("contact")) {
			send_note();
		}
	}

	private void send_note() {
		editphone_number = (EditText) findViewById(R.id.editTo);
		editmsg = (EditText) findViewById(R.id.editMessage);
		btnPick = (Button)findViewById(R.id.btnPick);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnPick.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		// Because the expression starts with a String, each ' ' is appended as a space rather than
		// added as a number; with type "CS", number "12" and year 7 the second line reads "Case
		// Number : CS 12 7". A missing extra shows as null.
		editmsg.setText("Case Details\nCase Number : " +casetype+' '+casenotext+' '+casenoyear+"\nStatus : "+status+"\nNext Date : "+nextdate+"\nNotes : "+notes);
		db = dbHelper.getReadableDatabase(); 
		
	}

   
	@Override
	public void onClick(View v) {
		
      // Restricting the type to phone items makes the picker return a phone row URI, so
      // onActivityResult can read NUMBER from it directly; request code 1 is not checked on
      // return.
      if(v.getId()==R.id.btnPick){Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
     i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);	  
	  startActivityForResult(i, 1);
      } else if (v.getId() == R.id.btnSend) {
		if (!editphone_number.getText().toString().equals("") && !editmsg.getText().toString().equals("")) {
			// Disabled before sending so a second tap cannot send twice; it is re-enabled only if
			// sending throws, since a sent report ends the screen.
			btnSend.setEnabled(false);
			send_message();
		} else {
			Toast.makeText(getApplicationContext(), "Please enter the details", Toast.LENGTH_LONG).show();
		}
		}

	}

	private void send_message() {
		
		try {
			
			String phoneno = editphone_number.getText().toString();
			String msg = editmsg.getText().toString();
			
			String SENT = "sent";
			String DELIVERED = "delivered";

			Intent sentIntent = new Intent(SENT);
			ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
			ArrayList<PendingIntent> deliveredPendingIntents = new ArrayList<PendingIntent>();
			// Both broadcasts use request code 0 but differ in action, so they stay two separate
			// PendingIntents; FLAG_UPDATE_CURRENT reuses an existing one rather than creating
			// another.
			PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Intent deliveryIntent = new Intent(DELIVERED);
			PendingIntent deliverPI = PendingIntent.getBroadcast(getApplicationContext(), 0, deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String s = "";
					// A code not listed here leaves s empty, so the toast is blank.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						s = "Message Sent";
						break;

					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						s = "Sending failed";
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						s = "Radio off";
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						s = "No PDU defined";
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						s = "No service";
						break;
					}
					Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
					// Closes after the first sent report, whether it succeeded or not, and stops
					// listening for sent reports. A delivery report can still arrive after that.
					unregisterReceiver(this);
					finish();
				}
			}, new IntentFilter(SENT));

			registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Can fire once per delivered part, so a message sent in several parts may
					// show this several times.
					Toast.makeText(getApplicationContext(), "Deliverd", Toast.LENGTH_LONG).show();
				}
			}, new IntentFilter(DELIVERED));
			
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> mess =smsManager.divideMessage(msg);
			// sendMultipartTextMessage matches intents to parts by index, so each list needs one
			// entry per part; the same two PendingIntents are reused, so all parts report to the
			// same receivers. A 200-character plain message splits into two parts.
			for (int i = 0; i < mess.size(); i++) {
				sentPendingIntents.add(i, sentPI);
				deliveredPendingIntents.add(i, deliverPI);
			}
			smsManager.sendMultipartTextMessage(phoneno, null, mess, sentPendingIntents, deliveredPendingIntents);
		} catch (Exception ex) {
			// nothing was sent: the user may correct the number and send again
			btnSend.setEnabled(true);
			Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}

	}

	
	// ---Select a contact---
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	    super.onActivityResult(reqCode, resultCode, data);

	    // Check if the result contains data
	    if (data != null) {
	        // Get the URI from the result, and use a ContentResolver to perform a database lookup
	        Uri selectedContact = data.getData();
	        if (selectedContact != null) {
	            Cursor phones = null;
	            try {
	                String[] selection = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
	                phones = getContentResolver().query(selectedContact, selection, null, null, null);
	                // An empty cursor leaves the recipient field unchanged.
	                if (phones != null && phones.moveToFirst()) {
	                    phones.getString(0);
	                    // get the contact's phone number without brackets, spaces and dashes
	                    String formattedPhoneNumber = phones.getString(1).replaceAll("[()\\s-]+", "");
	                    editphone_number.setText(formattedPhoneNumber);
	                }
	            } finally {
	                // Closed in finally so the cursor is released even if reading a column throws.
	                if (phones != null) {
	                    phones.close();
	                }
	            }
	        }
	    }
	}

	// the database opened for the message is released with the screen
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}
}
