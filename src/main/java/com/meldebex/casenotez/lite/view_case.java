/*
 * Shows one case as a read-only form, with its notes listed underneath. onCreate reads the "cc",
 * "case_id" and "appearing_name" extras from the starting intent. It fills the form from a join of
 * cnotez with client_detail, then builds the note list from cNotezDetails rows through
 * fetch_notes_adapter. Text fields lose their key listeners and the former spinner fields are
 * disabled, so nothing can be typed. The database opened in onCreate stays in db until onDestroy;
 * the note button hands the case to addNoteList, while back and GoBackMenu open updateCase.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class view_case extends Activity implements OnClickListener{

	
	/**
	 * The spin* fields are cast to EditText, so the views behind the spinner ids must be text
	 * fields; they display stored values and are disabled further down.
	 */
	EditText spinCourt, spinYear, spinPetition, spinRespondent, spinAppearingFor, notes, nextDate, feesFixed, feesReceived, courtlocation, casenotext;
	
	EditText ourRefNo, partyRefNo, classification , caseNoTextbox, refferedBy , petitionTextbox, respondentTextbox, appearingForTextBox;
	EditText address, mobileNumber, phoneNumber, email, citationFor, citationAgainest, caseYear;
	
	Button btnNextNote, btnHome;
	/**
	 * Holds the "cc" extra; the notes query matches it against cnotez.device_id, and it is passed
	 * to the adapter and to addNoteList.
	 */
	String case_count;
	String[] temp = new String[30];
	fetch_notes_adapter adapter;
    ListView lv;
    SQLiteDatabase db;
    HashMap<String, String> map;
    /**
     * One map per note row, built in onCreate; stays null when the case has no note rows.
     */
    public ArrayList<HashMap<String, String>> list;
    
    Spinner spinStatus;
    TextView txtStatus, txtCaseCount;
	int case_no;
	String[] subject = {"Select","CA","CC","CCC","CMP","COP","CP","CRLA","CRLCCC","CRLP","CRLRB","CRP","Ex No","MFA/CROB","MISC","OLR","OS","OSA","PROB/CP","RA","RSA","RFA","RP","WA","WP","Other"};
    /**
     * From the "case_id" extra; it binds the form query and is forwarded by the note button.
     */
    private String case_id;
    /**
     * From the "appearing_name" extra; the form query compares it with both cnotez.appearing_name
     * and client_detail.clid.
     */
    String appearing_name;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.view_layout);
        
        // setStatusBarColor exists from API 21, and it only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both calls sit behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	getWindow().setStatusBarColor(Color.rgb(102, 51, 00));
        }
         
       Intent i = getIntent();
       txtCaseCount = (TextView) findViewById(R.id.textCaseCount);
       courtlocation = (EditText) findViewById(R.id.editlocation);
       casenotext = (EditText) findViewById(R.id.caseother);
       ourRefNo = (EditText) findViewById(R.id.editOurRefNo);
       partyRefNo = (EditText) findViewById(R.id.editPartyRefNo);
       classification = (EditText) findViewById(R.id.editClassification);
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
       
       lv = (ListView)findViewById(R.id.list1);
       
       
        // getStringExtra returns null for an absent extra, and these values are used later without
        // a check.
        case_count = i.getStringExtra("cc");
        case_id = i.getStringExtra("case_id"); 
        appearing_name = i.getStringExtra("appearing_name");
        
       		Log.d("case count",""+case_count);
       		btnNextNote = (Button) findViewById(R.id.btnnsDeleteNote);
       		btnHome = (Button) findViewById(R.id.btnMainMenu);
              
      
              DBHelper dbhelp= new DBHelper(this);
              // Kept in the db field for the whole activity, because onDestroy closes it.
              db = dbhelp.getReadableDatabase();
              
          	String query="SELECT * FROM cnotez cd INNER JOIN client_detail cn ON cd.appearing_name = cn.clid WHERE cd.appearing_name = ? AND cd.case_id = ?" ;   
            Log.d("Query",query);
            // A null String passed to String.valueOf becomes the four-letter text "null". A
            // missing extra therefore matches no row instead of binding SQL NULL.
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(appearing_name), String.valueOf(case_id)});
            // Only the first matching row fills the form, and every column is read by name from
            // SELECT *. With no client row for the case the form stays empty.
            if (c.moveToFirst()) {
            
            	// The label shows the case row's device_id column; the notes query below filters
            	// on the same column, but takes its value from the "cc" extra.
            	txtCaseCount.setText(c.getString(c.getColumnIndex("device_id")));
            	ourRefNo.setText(c.getString(c.getColumnIndex("l_ref_no")));
            	partyRefNo.setText(c.getString(c.getColumnIndex("p_ref_no")));
                spinCourt.setText(c.getString(c.getColumnIndex("court")));
            	courtlocation.setText(c.getString(c.getColumnIndex("court_location")));
            	classification.setText(c.getString(c.getColumnIndex("classification")));
            	casenotext.setText(c.getString(c.getColumnIndex("case_type")));
            	caseNoTextbox.setText(c.getString(c.getColumnIndex("case_number")));
                spinYear.setText(c.getString(c.getColumnIndex("case_year")));
            	refferedBy.setText(c.getString(c.getColumnIndex("referred_by")));
                spinPetition.setText(c.getString(c.getColumnIndex("petition")));
            	petitionTextbox.setText(c.getString(c.getColumnIndex("petition_name")));
                spinRespondent.setText(c.getString(c.getColumnIndex("respondent")));
                respondentTextbox.setText(c.getString(c.getColumnIndex("respondent_name")));
                spinAppearingFor.setText(c.getString(c.getColumnIndex("appearing")));
                appearingForTextBox.setText(c.getString(c.getColumnIndex("client_name")));
                address.setText(c.getString(c.getColumnIndex("client_address")));
                mobileNumber.setText(c.getString(c.getColumnIndex("client_mobile")));
                phoneNumber.setText(c.getString(c.getColumnIndex("client_phone")));
                email.setText(c.getString(c.getColumnIndex("client_email")));
                citationFor.setText(c.getString(c.getColumnIndex("citation_for")));
                citationAgainest.setText(c.getString(c.getColumnIndex("citation_against")));
            }
            c.close();
        	
              
              // Each cNotezDetails row sharing the case's device_id becomes one result row,
              // repeating the case type, number and year. For example, three note rows give three
              // maps with the same "id".
              String sql="Select cnotez.case_id,cnotez.case_type,cnotez.case_number,cnotez.case_year,cNotezDetails.status,cNotezDetails.next_Date,cNotezDetails.notez FROM cnotez INNER JOIN cNotezDetails ON cnotez.device_id = cNotezDetails.device_id WHERE cnotez.device_id=?";
              Cursor cc = db.rawQuery(sql, new String[]{String.valueOf(case_count)});
              // A managed cursor is tied to the activity lifecycle until stopManagingCursor
              // releases it below.
              startManagingCursor(cc);
              
              // With zero rows no adapter is set, so the ListView stays empty and list stays null.
              if(cc!= null && cc.getCount()>0)
              {		
                    cc.moveToFirst();
                    
                       list = new ArrayList<HashMap<String, String>>();
                       
                       do
                          {
                             map =new HashMap<String, String>();
                             // "id" holds the case's case_id, so it is the same in every map of
                             // the list.
                             String id = cc.getString(cc.getColumnIndex("case_id"));
                             map.put("id", id);
                             map.put("case_no_subject",cc.getString(cc.getColumnIndex("case_type")));
                             map.put("case_no_textbox",cc.getString(cc.getColumnIndex("case_number")));
                             map.put("case_no_year",cc.getString(cc.getColumnIndex("case_year")));
                             
                             map.put("status", cc.getString(cc.getColumnIndex("status")));
                             map.put("nextDate",cc.getString(cc.getColumnIndex("next_Date")));
                             map.put("notes",cc.getString(cc.getColumnIndex("notez")));
                              
                             list.add(map);                                                                 
                          }       while(cc.moveToNext());                                               
                        
                    // closed by hand, so no longer for the activity to requery on restart
                    stopManagingCursor(cc);
                    cc.close();
                // The adapter receives the rows, this activity as context, case_count and the tag
                // "view_case".
                adapter=new fetch_notes_adapter(list,this,case_count,"view_case");
                lv.setAdapter(adapter);
                
              }    
           
              
              //DISABLE TEXTBOX INPUT TYPE-------------------------------------------------
            
          mobileNumber.setKeyListener(null);
          ourRefNo.setKeyListener(null);
          partyRefNo.setKeyListener(null);
          ourRefNo.setKeyListener(null);
          refferedBy.setKeyListener(null);
          petitionTextbox.setKeyListener(null);
          petitionTextbox.setKeyListener(null);
          respondentTextbox.setKeyListener(null);
          appearingForTextBox.setKeyListener(null);
          address.setKeyListener(null);
          mobileNumber.setKeyListener(null);
          phoneNumber.setKeyListener(null);
          email.setKeyListener(null);
          classification.setKeyListener(null);
          citationFor.setKeyListener(null);
          citationAgainest.setKeyListener(null);
           
          // The former spinner fields are disabled instead of losing their key listener.
          spinCourt.setEnabled(false);
          spinYear.setEnabled(false);
          spinPetition.setEnabled(false);
          spinAppearingFor.setEnabled(false);
          spinRespondent.setEnabled(false);
          
          // Only the note button gets a listener here; GoBackMenu has the public (View) signature
          // that an XML onClick attribute calls.
          btnNextNote.setOnClickListener(this);
    }


/**
 * updateCase is started without finish(), so this screen stays on the back stack beneath it.
 */
public void GoBackMenu(View v)
    {
    	Intent intentHome = new Intent (this, updateCase.class);
        startActivity(intentHome); 
    }
    
    
    public void onClick(View v)
	{
	switch (v.getId()) 
	{    
	// finish() comes before startActivity(), so Back from addNoteList does not return here. Only
	// case_id and "cc" are passed on.
	case R.id.btnnsDeleteNote : 	Intent i1 = new Intent(this, addNoteList.class);
									i1.putExtra("case_id", case_id);
									i1.putExtra("cc", case_count);
									Log.d("from view case", ""+case_id);
									finish();
									startActivity(i1);	    
	      				break;
	}
	}
    
    //CLICK BACK KEYBUTTON TO GOTO HOME PAGE----------------------------------------------------------

	@Override
	  public void onBackPressed() {
	     // updateCase is started before this screen finishes; super.onBackPressed() then runs the
	     // default back handling as well.
	     Intent goIntent = new Intent(this,updateCase.class);
	        startActivity(goIntent);
	    finish();
	    super.onBackPressed();
	  }

	// the database opened in onCreate is released with the screen, after its managed cursor
	@Override
	protected void onDestroy() {
		// Closed only after the superclass teardown.
		super.onDestroy();
		db.close();
	}
}
