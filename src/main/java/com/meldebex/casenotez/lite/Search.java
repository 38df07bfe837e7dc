/*
 * Shows a search screen whose list is filled with names matching a query. Creating the options
 * menu opens the system search dialog. Pressing the search button fills the list only when the
 * intent that started this activity is an ACTION_SEARCH one, with its query under
 * SearchManager.QUERY. It looks the names up through DBHelper and binds them to the list. A
 * readable database is held from onCreate to onDestroy.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Search extends Activity implements View.OnClickListener {
	DBHelper help = new DBHelper(this);
	TextView txtview;
	EditText txtEditText;
	Spinner spinSearch;
	ImageButton btnSearch;
	ListView list1;
	String serchedString;
	int spinposition;
	SQLiteDatabase db;
	String[] search = new String[] {};
	String str1;
	String str2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// setStatusBarColor exists only from API 21, and the colour only shows while the window
		// draws its own system bar backgrounds, hence the flag first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
		}

		list1 = (ListView) findViewById(R.id.listViewDelete);
		txtview = (TextView) findViewById(R.id.textCSENum);
		txtEditText = (EditText) findViewById(R.id.SearcheditText);
		spinSearch = (Spinner) findViewById(R.id.spinner1);
		btnSearch = (ImageButton) findViewById(R.id.imageButton1);
		db = help.getReadableDatabase();
		Log.d("In Search Activity", "" + db);

				// These read the spinner and text field as they stand when the screen is first
				// built, before the user can type, and are only logged.
				spinposition = spinSearch.getSelectedItemPosition();
				str2 = txtEditText.getText().toString();
				Log.d("FRom Edit text", "" + str2);
				Log.d("Spinner position", "" + spinposition);
				
				Toast.makeText(getBaseContext(), "Welcome to Search", Toast.LENGTH_SHORT).show();

		btnSearch.setOnClickListener(this);
	}

	private void searchData() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The search dialog is opened each time the options menu is created.
		onSearchRequested();
		return true;

	}
	
	@Override
	public boolean onSearchRequested() {
	    Bundle appData = new Bundle();
	    appData.putString("extra", "exttra info");
	    // Empty initial query, nothing preselected, and false for global search so the app's own
	    // search setup is used; appData travels with the query and comes back under
	    // SearchManager.APP_DATA.
	    startSearch("", false, appData, false);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Intent intent = getIntent();
		
		// The button does nothing unless this activity was launched by a search; the query is
		// taken from the launching intent, not from the text field.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			
			 Log.d("extra query", query);
			 intent.getBundleExtra(SearchManager.APP_DATA).getString("extra");
			ArrayList<String> c_names = help.getNamesSearch(query);
			// Each returned name becomes one row in the platform's single-text list item layout.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, c_names);
			list1.setAdapter(adapter);
		}
	}

	/*
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// false: the framework attaches the returned view to the container itself, so
			// inflating must not add it.
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}

	// the database opened in onCreate is released with the screen
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
