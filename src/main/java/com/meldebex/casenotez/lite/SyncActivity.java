/*
 * Runs two-way sync of case records and their notes between the phone's SQLite store and a remote
 * server, and also hosts a navigation drawer. Phone-to-server reads unsynced rows through
 * DBHelper, posts them as JSON and marks the cases the server reports as stored. Server-to-phone
 * posts the activation code to two fetch endpoints, replaces the locally synced cnotez and
 * cNotezDetails rows with the returned ones inside a transaction, then reports back and restarts
 * the updateCase screen. onCreate must run first, because it opens the shared db handle and builds
 * the progress dialog that every network callback uses.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the two sync views and the help text, sending each click
 * by view id to the matching sync method.
 */
public class SyncActivity extends Activity implements View.OnClickListener {

	// Progress Dialog Object
	ProgressDialog prgDialog;

	/**
	 * Looked up again on every onClick and assigned only there.
	 */
	Button refreshButton, syncButton;

	/**
	 * Built with this activity as its context while the fields are set up; the database itself is
	 * only opened later, in onCreate, through getWritableDatabase.
	 */
	DBHelper dbhelp = new DBHelper(this);

	/**
	 * Scratch maps that are replaced for each downloaded row in updateSQLite and updateSQLite1
	 * before being handed to insertCase or insertNote.
	 */
	HashMap<String, String> queryValues, queryValues1;

	/**
	 * Set by getAct to the last lawyer_id read from activation and to that value with an N_
	 * prefix; if the table has no rows they keep whatever they held before.
	 */
	String getActCode, getActCode1;

	/**
	 * Shared writable handle opened in onCreate; the sync callbacks, inserts and transactions all
	 * use it, so none of them may run before onCreate.
	 */
	SQLiteDatabase db;

	int index;

	// Navigation Components

	private DrawerLayout mDrawerLayout;
	/**
	 * Ties the drawer to the action bar home button; it must be synced in onPostCreate and told
	 * about configuration changes.
	 */
	private ActionBarDrawerToggle DrawerListener;
	ListView mDrawerList;
	RelativeLayout mDrawerPane;
	/**
	 * The order of the items added here is the order selectItemFromDrawer depends on, so
	 * reordering them means changing that method too.
	 */
	ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync);
		
		// Change the status bar to some different color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    // setStatusBarColor exists only from Lollipop on, and the system bar background flag
		    // is needed for the color to be drawn.
		    Window window = getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.rgb(102, 51, 0));
		}
	

		// Read here only to decide whether to show the current sync status; the upload reads the
		// list again when it runs.
		ArrayList<HashMap<String, String>> unsyncedCases = dbhelp.getUnsyncedCases();

		TextView tv = (TextView) findViewById(R.id.refresh);
		tv.setText(Html.fromHtml("&nbsp;&nbsp;Phone-Server <br><b>&uarr;</b>"));
		TextView tv1 = (TextView) findViewById(R.id.Sync1);
		tv1.setText(Html.fromHtml("&nbsp;&nbsp;Server-Phone <br><b>&darr;</b>"));
		TextView tv2 = (TextView) findViewById(R.id.sync_message);
		tv2.setText(Html
				.fromHtml("<br><b>Phone-Server :</b> Transfers all the Casenotes from your device to our server and keeps them forever unless you delete them (Requires a working internet connection). &nbsp;&nbsp;&nbsp;<br><b>Server-Phone: </b>Downloades all the previously updated Casenotes and saves them in your mobile application.</b><br>"));

		// Only the mobile network is checked, and the result only picks a toast and a log line, so
		// a device on Wi-Fi still sees the switching message and nothing is blocked.
		ConnectivityManager mObject = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobile = mObject
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Devices without mobile data have no mobile network info
		if (mMobile != null && mMobile.isConnected()) {
			Log.i("connected", "" + true);
		} else {
			Toast.makeText(getApplicationContext(),
					"Switching on the internet connection", Toast.LENGTH_SHORT)
					.show();
			Log.i("connected", "" + false);
		}
		// The status toast appears only when at least one unsynced case exists.
		if (unsyncedCases.size() != 0) {
			Toast.makeText(getApplicationContext(), dbhelp.getSyncStatus(),
					Toast.LENGTH_SHORT).show();
		}
		// Initialize Progress Dialog properties
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Processing your request, please wait......");
		// Not cancelable, so the user cannot dismiss it while a request is running; the response
		// handlers hide it.
		prgDialog.setCancelable(false);

		// Opened once and kept in the db field for all later SQL in this activity.
		db = dbhelp.getWritableDatabase();

		// Initiate Navigation

		mNavItems.add(new NavItem("Home", "Return To Home", R.drawable.home));
		mNavItems.add(new NavItem("Case Notez", "Add Case Notez",
				R.drawable.insert));
		mNavItems.add(new NavItem("General Notez", "Add General Notez",
				R.drawable.notez));
		mNavItems.add(new NavItem("Search By Date", "Search Case By Date",
				R.drawable.search));

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		// The open and close callbacks are overridden with empty bodies, so nothing extra happens
		// when the drawer opens or closes.
		DrawerListener = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.case_notz_fragment, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
			}

			public void onDrawerOpened(View drawerView) {
			}
		};

		// Registers the toggle so drawer slides and state changes reach it.
		mDrawerLayout.setDrawerListener(DrawerListener);

		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		// Home-as-up shows the drawer indicator; taps on it arrive in onOptionsItemSelected, where
		// the toggle handles them.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
		mDrawerList = (ListView) findViewById(R.id.navList);
		DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
		mDrawerList.setAdapter(adapter);

		// The clicked position goes straight to selectItemFromDrawer, so it has to match the order
		// of mNavItems.
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItemFromDrawer(position);

			}
		});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after state is restored so the indicator matches whether the drawer was left open.
		DrawerListener.syncState();
	}

	private void selectItemFromDrawer(int position) {

		// Positions follow the order of mNavItems: 0 Home opens updateCase, 1 opens MainActivity,
		// 2 opens NoteEdit and 3 opens Select_Date; any other position does nothing.
		if (position == 0) {
			Intent hIntent = new Intent(
					SyncActivity.this.getBaseContext(),
					updateCase.class);

			startActivity(hIntent);

		} else if (position == 1) {
			Intent hIntent = new Intent(SyncActivity.this.getBaseContext(),
					MainActivity.class);
			startActivity(hIntent);

		} else if (position == 2) {
			Intent hIntent = new Intent(SyncActivity.this.getBaseContext(),
					NoteEdit.class);
			startActivity(hIntent);

		} else if (position == 3) {
			Intent hIntent = new Intent(SyncActivity.this.getBaseContext(),
					Select_Date.class);
			startActivity(hIntent);

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration on so the toggle can update its indicator.
		DrawerListener.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle is asked first so a home tap opens or closes the drawer instead of reaching
		// the menu handling below.
		if (DrawerListener.onOptionsItemSelected(item)) {

			return true;
		}

		/*
		 * The action bar home/up should open or close the drawer.
		 * ActionBarDrawerToggle will take care of this.
		 */

		if (item.getItemId() == R.id.refresh) {

			// The refresh menu item runs the same phone-to-server upload as the refresh view in
			// onClick.
			syncSQLiteMySQLDB();
			return true;
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Phone-to-server upload. It sends only when the unsynced list is non-empty and dbSyncCount is
	 * non-zero; otherwise it shows a toast saying which check failed. The post is asynchronous, so
	 * this returns at once and the handler runs later on the UI thread.
	 */
	public void syncSQLiteMySQLDB() {
		// Create AsycHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		ArrayList<HashMap<String, String>> unsyncedCases = dbhelp.getUnsyncedCases();
		if (unsyncedCases.size() != 0) {
			if (dbhelp.dbSyncCount() != 0) {
				prgDialog.show();
				// composeJSONfromSQLite is called twice, once for the request and once for the log
				// line.
				params.put("usersJSON", dbhelp.composeJSONfromSQLite());
				Log.d("", "checking" + dbhelp.composeJSONfromSQLite());
				client.post("https://sync-host.example/sync/insertuser.php", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								Log.d("Response from InsertUser", response);
								// The dialog is hidden before parsing, so it goes away on a
								// malformed reply as well.
								prgDialog.hide();
								try {
									// The reply is read as a JSON array of objects with id and
									// status; anything else throws JSONException and ends in the
									// error toast. No transaction wraps this loop, so cases
									// already marked before the failure stay marked.
									JSONArray arr = new JSONArray(response);
									System.out.println(arr.length());
									Log.d("Output", "Output123" + arr.length());
									for (int i = 0; i < arr.length(); i++) {
										JSONObject obj = (JSONObject) arr
												.get(i);
										System.out.println(obj.get("id"));
										Log.d("abc", "abc" + obj);
										System.out.println(obj.get("status"));
										
										// only the case the server reports stored, and its notes, are synced
										if (obj.get("status").toString().equals("yes")) {
											// rawQuery only prepares the update; the statement
											// runs when the cursor is stepped, which is what
											// moveToFirst does here.
											String sql = "update cnotez set sync_status = 1 where case_id = ?";
											Cursor c = db.rawQuery(sql, new String[] { obj.get("id").toString() });
											c.moveToFirst();
											c.close();
											// The notes of the same case_id are marked along with
											// the case itself.
											String sqlc = "update cNotezDetails set sync_status = 1 where case_id = ?";
											Cursor cc = db.rawQuery(sqlc, new String[] { obj.get("id").toString() });
											cc.moveToFirst();
											cc.close();
										}

										// Called for every returned object whatever its status:
										// for example, id 7 with status no goes only through this
										// call, while status yes also gets the two updates above.
										dbhelp.updateSyncStatus(obj.get("id")
												.toString(), obj.get("status")
												.toString());
									}
									Toast.makeText(getApplicationContext(),
											"Synchronization completed!",
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {

									Toast.makeText(
											getApplicationContext(),
											"Error Occured, Contact application provider ",
											Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}

							// When error occured
							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								prgDialog.hide();
								// 404 and 500 get their own messages; any other code, including
								// failures with no HTTP answer, gets the connectivity message.
								if (statusCode == 404) {
									Toast.makeText(getApplicationContext(),
											"Requested resource not found",
											Toast.LENGTH_SHORT).show();
								} else if (statusCode == 500) {
									Toast.makeText(
											getApplicationContext(),
											"Something went wrong at server end",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			} else {
				// Reached when unsynced cases exist but dbSyncCount reports nothing to send.
				Toast.makeText(getApplicationContext(),
						"CaseLists are already updated !", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(
					getApplicationContext(),
					"Notelist is empty, please do input Casenotes to perform Sync action",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method gets triggered when Sync with Remote MySQL DB button is clicked
	 */
	public void syncSQLiteMySQLDB1() {
		// Create AsycHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();

		// Both requests below share these params, which carry the JSON built by getAct.
		RequestParams params = new RequestParams();
		params.put("usersJSON", getAct());
		// Fetches cases: an empty answer deletes the local synced cases, and any other answer goes
		// to updateSQLite.
		client.post("https://sync-host.example/sync/getusers.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d("", "Response is  : " + response);
						prgDialog.hide();

						// Compared as the exact text [], so an empty array written with spaces
						// goes to updateSQLite instead, where the delete is committed and no
						// status post follows.
						if (response.equals("[]")) {
							Toast.makeText(getApplicationContext(),
									"Server Database is empty !!",
									Toast.LENGTH_SHORT).show();
							Log.d("", "Received : " + response);
							// Only rows marked synced are deleted, so cases that have not been
							// uploaded yet survive.
							String deletequery = "delete from cnotez where sync_status = 1";
							Cursor deletecursor = db.rawQuery(deletequery, null);
							deletecursor.moveToFirst();
							deletecursor.close();
							// Starts updateCase and then finishes this activity, so the case list
							// comes back without this screen on the back stack.
							reloadActivity();
							finish();
						} else {
							updateSQLite(response);
						}

					}

					// When error occured
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						prgDialog.hide();
						if (statusCode == 404) {
							Toast.makeText(getApplicationContext(),
									"Requested resource not found",
									Toast.LENGTH_SHORT).show();
						} else if (statusCode == 500) {
							Toast.makeText(getApplicationContext(),
									"Something went wrong at server end",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Unexpected Error occcured! \n Device might not be connected to Internet",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Sent at the same time as the case request and handled on its own, for notes instead of
		// cases; each handler may start updateCase and finish this activity, in whatever order the
		// replies arrive.
		client.post("https://sync-host.example/sync/getusers1.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						prgDialog.hide();

						if (response.equals("[]")) {
							Toast.makeText(getApplicationContext(),
									"Server Database is empty !!",
									Toast.LENGTH_SHORT).show();
							Log.d("", "Received : " + response);
							// Mirrors the case branch above: only notes already marked synced are
							// removed.
							String deletequeryc = "delete from cNotezDetails where sync_status = 1";
							Cursor deletecursorc = db.rawQuery(deletequeryc,
									null);
							deletecursorc.moveToFirst();
							deletecursorc.close();
							reloadActivity();
							finish();
						} else {
							updateSQLite1(response);

						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						prgDialog.hide();
						if (statusCode == 404) {
							Toast.makeText(getApplicationContext(),
									"Requested resource not found",
									Toast.LENGTH_SHORT).show();
						} else if (statusCode == 500) {
							Toast.makeText(getApplicationContext(),
									"Something went wrong at server end",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Replaces all local cases marked synced with the server's list in one transaction, then posts
	 * one entry per inserted row back to the server.
	 */
	public void updateSQLite(String response) {

		// the synced rows are replaced only when the whole answer is read: a bad one leaves them
		db.beginTransaction();
		String deletequery = "delete from cnotez where sync_status = 1";
		Cursor deletecursor = db.rawQuery(deletequery, null);
		deletecursor.moveToFirst();
		deletecursor.close();

		// Create GSON object
		ArrayList<HashMap<String, String>> usersynclist = new ArrayList<HashMap<String, String>>();
		// Used only to turn usersynclist into JSON for the status post.
		Gson gson = new GsonBuilder().create();
		try {
			// Extract JSON array from the response
			JSONArray arr = new JSONArray(response);
			System.out.println(arr.length());
			if (arr.length() != 0){
			  for (int i = 0; i < arr.length(); i++) {
				// Get JSON object
				JSONObject obj = (JSONObject) arr.get(i);
				queryValues = new HashMap<String, String>();
				// queryValues1 is also reset here, but this loop does not fill it.
				queryValues1 = new HashMap<String, String>();
				// obj.get throws JSONException when a field is missing, so one incomplete object
				// rolls back the delete and every insert before it.
				queryValues.put("case_id", obj.get("case_id").toString());
				queryValues.put("lawyer_id", obj.get("lawyer_id").toString());
				queryValues.put("super_user", obj.get("super_user").toString());
				queryValues.put("l_ref_no", obj.get("l_ref_no").toString());
				queryValues.put("p_ref_no", obj.get("p_ref_no").toString());
				queryValues.put("device_id", obj.get("device_id").toString());
				queryValues.put("classification", obj.get("classification")
						.toString());
				queryValues.put("court", obj.get("court").toString());
				queryValues.put("court_location",
						obj.get("court_location").toString());
				queryValues.put("case_type", obj.get("case_type").toString());
				queryValues.put("case_number", obj.get("case_number").toString());
				queryValues.put("case_year", obj.get("case_year").toString());
				queryValues.put("referred_by",
						obj.get("referred_by").toString());
				queryValues.put("petition", obj.get("petition").toString());
				queryValues.put("petition_name", obj.get("petition_name")
						.toString());
				queryValues.put("respondent", obj.get("respondent").toString());
				queryValues.put("respondent_name", obj.get("respondent_name")
						.toString());
				queryValues.put("appearing", obj.get("appearing").toString());
				queryValues.put("appearing_name", obj.get("appearing_name")
						.toString());
				queryValues.put("citation_for",
						obj.get("citation_for").toString());
				queryValues.put("citation_against",
						obj.get("citation_against").toString());
				queryValues.put("created_date",
						obj.get("created_date").toString());
				queryValues.put("last_modified_date",
						obj.get("last_modified_date").toString());

				// Each row is inserted with sync_status 1, so the next download's delete removes
				// it again.
				insertCase(queryValues);
				// Prepare users list for updating
				// Sync status in SQLite DB
				HashMap<String, String> map = new HashMap<String, String>();

				// One empty map per inserted case: for 3 cases the posted JSON is [{},{},{}], so
				// only the count reaches the server.
				usersynclist.add(map);

			}
			// Update Sync status to MySQL

			updateMySQLSyncSts(gson.toJson(usersynclist));
			}

			// The status post is asynchronous, so this commit happens before its reply comes back;
			// a failed post leaves the new rows in place.
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Commits if setTransactionSuccessful was reached and rolls back otherwise.
			db.endTransaction();
		}
	}
	
	/**
	 * Same replace-in-a-transaction flow as updateSQLite, but for cNotezDetails and the notes
	 * answer.
	 */
	public void updateSQLite1(String response) {

		// the synced rows are replaced only when the whole answer is read: a bad one leaves them
		db.beginTransaction();
		String deletequeryc = "delete from cNotezDetails where sync_status = 1";
		Cursor deletecursorc = db.rawQuery(deletequeryc, null);
		deletecursorc.moveToFirst();
		deletecursorc.close();

		// Create GSON object
		ArrayList<HashMap<String, String>> usersynclist = new ArrayList<HashMap<String, String>>();
		Gson gson = new GsonBuilder().create();
		try {
			// Extract JSON array from the response
			JSONArray arr = new JSONArray(response);
			System.out.println(arr.length());
			if (arr.length() != 0){
				for (int i = 0; i < arr.length(); i++) {
					// Get JSON object						
					JSONObject obj = (JSONObject) arr.get(i);
					queryValues1 = new HashMap<String, String>();
					// The eight fields put here are exactly the ones insertNote reads; a missing
					// one throws JSONException and rolls everything back.
					queryValues1.put("case_id", obj.get("case_id").toString());
					queryValues1.put("device_id",
							obj.get("device_id").toString());
					queryValues1.put("status",
							obj.get("status").toString());
					queryValues1.put("next_Date",
							obj.get("next_Date").toString());
					queryValues1.put("entered_by_lid",
							obj.get("entered_by_lid").toString());
					queryValues1.put("created_date",
							obj.get("created_date").toString());
					queryValues1.put("last_modified_date", obj
							.get("last_modified_date").toString());
					queryValues1.put("notez",
							obj.get("notez").toString());

					insertNote(queryValues1);
					// Prepare users list for updating
					// Sync status in SQLite DB
					HashMap<String, String> map = new HashMap<String, String>();

					usersynclist.add(map);

				}

				// Sent only when the array had at least one note, with one empty object per note.
				updateMySQLSyncSts(gson.toJson(usersynclist));
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Posts the sync status JSON to the case fetch endpoint under the syncsts key. On success it
	 * tells the user and restarts updateCase; on failure it only shows a toast and leaves local
	 * data as it is.
	 */
	public void updateMySQLSyncSts(String json) {
		System.out.println(json);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("syncsts", json);
		client.post("https://sync-host.example/sync/getusers.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Toast.makeText(
								getApplicationContext(),
								"Synchronization has been completed successfully.",
								Toast.LENGTH_SHORT).show();
						Toast.makeText(getApplicationContext(),
								"Refreshing  CaseList...", Toast.LENGTH_SHORT)
								.show();
						reloadActivity();
						// Starting updateCase before finish puts that screen in front with this
						// one removed.
						finish();
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						Toast.makeText(
								getApplicationContext(),
								"Error Occured, Server might be busy.Please try again later",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

/**
 * Uses the application context, so the new activity starts from outside this one's own task
 * context.
 */
public void reloadActivity(){
	Intent objIntent = new Intent(getApplicationContext(), updateCase.class);
	startActivity(objIntent);	
}

	@Override
	public void onClick(View v) {

		// The buttons are looked up again on each click; both ids are the ones onCreate labels
		// with arrows.
		refreshButton = (Button) findViewById(R.id.refresh);
		syncButton = (Button) findViewById(R.id.Sync1);

		// Separate if checks rather than else-if; the ids differ, so at most one branch runs.
		if (v.getId() == R.id.refresh) {
			syncSQLiteMySQLDB();
		}
		if (v.getId() == R.id.Sync1) {
			syncSQLiteMySQLDB1();

		}
		// Tapping the help text shows a centered toast lifted 30 pixels above the middle.
		if (v.getId() == R.id.sync_message) {
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							"\n\"Synchronize\" option lets you to retrieve all the stored data from server to your device and vice-versa.If you face any problem in using this feature please let us know, our support team will contact you at the earliest. \n",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, -30);
			toast.show();
		}
	}

	/**
	 * Copies the 23 case fields from the map into a new cnotez row; keys missing from the map are
	 * stored as null.
	 */
	public void insertCase(HashMap<String, String> queryValues) {
		ContentValues values = new ContentValues();

		values.put("case_id", queryValues.get("case_id"));
		values.put("lawyer_id", queryValues.get("lawyer_id"));
		values.put("super_user", queryValues.get("super_user"));
		values.put("l_ref_no", queryValues.get("l_ref_no"));
		values.put("p_ref_no", queryValues.get("p_ref_no"));
		values.put("device_id", queryValues.get("device_id"));
		values.put("classification", queryValues.get("classification"));
		values.put("court", queryValues.get("court"));
		values.put("court_location", queryValues.get("court_location"));
		values.put("case_type", queryValues.get("case_type"));
		values.put("case_number", queryValues.get("case_number"));
		values.put("case_year", queryValues.get("case_year"));
		values.put("referred_by", queryValues.get("referred_by"));
		values.put("petition", queryValues.get("petition"));
		values.put("petition_name", queryValues.get("petition_name"));
		values.put("respondent", queryValues.get("respondent"));
		values.put("respondent_name", queryValues.get("respondent_name"));
		values.put("appearing", queryValues.get("appearing"));
		values.put("appearing_name", queryValues.get("appearing_name"));
		values.put("citation_for", queryValues.get("citation_for"));
		values.put("citation_against", queryValues.get("citation_against"));
		values.put("created_date", queryValues.get("created_date"));
		values.put("last_modified_date", queryValues.get("last_modified_date"));
		// Marked synced so a later download's delete of sync_status = 1 rows can replace it.
		values.put("sync_status", 1);

		// Inserting Row
		db.insert("cnotez", null, values);
	}

	/**
	 * Copies the eight note fields into a new cNotezDetails row marked synced.
	 */
	public void insertNote(HashMap<String, String> queryValues1) {
		ContentValues values1 = new ContentValues();
		Log.d("Working", "This is Working");
		Log.d("Working", "This is Working 123");

		// toString on a missing key would throw NullPointerException; updateSQLite1 always puts
		// all eight keys first.
		values1.put("case_id", queryValues1.get("case_id").toString());
		values1.put("device_id", queryValues1.get("device_id").toString());
		values1.put("status", queryValues1.get("status").toString());
		values1.put("next_Date", queryValues1.get("next_Date").toString());
		values1.put("entered_by_lid", queryValues1.get("entered_by_lid")
				.toString());
		values1.put("created_date", queryValues1.get("created_date").toString());
		values1.put("last_modified_date", queryValues1.get("last_modified_date").toString());
		values1.put("notez", queryValues1.get("notez").toString());
		values1.put("sync_status", 1);
		// A row refused by a constraint makes insert return -1 rather than throw, so the download
		// loop goes on to the next note.
		db.insert("cNotezDetails", null, values1);
	}

	/**
	 * Builds the request body for the download: the activation lawyer_id and an N_ prefixed copy,
	 * wrapped in a one-element JSON array.
	 */
	public String getAct() {
		String querycode = "SELECT  lawyer_id FROM activation";

		Cursor cursorcode = dbhelp.getWritableDatabase().rawQuery(querycode,
				null);

		// Move to first row
		if (cursorcode.moveToFirst()) {
			// Every row is read but each one overwrites the last, so with several activation rows
			// only the final lawyer_id is kept.
			do {
				getActCode = cursorcode.getString(0);
			} while (cursorcode.moveToNext());
		}
		cursorcode.close();

		ArrayList<HashMap<String, String>> wordList;

		wordList = new ArrayList<HashMap<String, String>>();
		// For example, a lawyer_id of 42 gives N_42, and the body becomes a one-element array
		// holding the keys getActCode 42 and getActCode1 N_42.
		getActCode1 = "N_" + getActCode;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("getActCode", getActCode);
		map.put("getActCode1", getActCode1);

		wordList.add(map);

		// HashMap gives no key order, so the two keys can appear either way round in the JSON.
		Gson gson = new GsonBuilder().create();

		// Use GSON to serialize Array List to JSON
		return gson.toJson(wordList);

	}

	/**
	 * Turns mobile data on or off by reflection: it reads the private mService field of the
	 * ConnectivityManager and calls its setMobileDataEnabled method with the flag. Any missing
	 * field or method, or a refused call, comes out as the thrown exception.
	 */
	public void turnMobileConnectionGinger(boolean ON) throws Exception {
		// To turn on mobile Data
		String serviceName = Context.CONNECTIVITY_SERVICE;
		ConnectivityManager conman = (ConnectivityManager) getApplicationContext()
				.getSystemService(serviceName);
		// The class is loaded from the object's runtime class name, so the field is looked up on
		// the concrete ConnectivityManager class.
		Class<?> conmanClass = Class.forName(conman.getClass().getName());
		Field iConnectivityManagerField = conmanClass
				.getDeclaredField("mService");
		// Needed because mService is private; without it the get below throws
		// IllegalAccessException.
		iConnectivityManagerField.setAccessible(true);
		Object iConnectivityManager = iConnectivityManagerField.get(conman);
		Class<?> iConnectivityManagerClass = Class
				.forName(iConnectivityManager.getClass().getName());
		Method setMobileDataEnabledMethod = iConnectivityManagerClass
				.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
		setMobileDataEnabledMethod.setAccessible(true);
		// ON is boxed here and unboxed again to match the boolean parameter type passed to
		// getDeclaredMethod.
		setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
	}

	// Navigation Function Crafted

	class NavItem {
		/**
		 * Title and subtitle text plus a drawable resource id for one drawer row.
		 */
		String mTitle;
		String mSubtitle;
		int mIcon;

		public NavItem(String title, String subtitle, int icon) {
			mTitle = title;
			mSubtitle = subtitle;
			mIcon = icon;
		}
	}

	/**
	 * Shows mNavItems in the drawer list, one drawer_item layout per entry.
	 */
	class DrawerListAdapter extends BaseAdapter {

		Context mContext;
		ArrayList<NavItem> mNavItems;

		/**
		 * Keeps the caller's list rather than a copy, so items added to the activity's list later
		 * also appear here.
		 */
		public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
			mContext = context;
			mNavItems = navItems;
		}

		public int getCount() {
			return mNavItems.size();
		}

		public Object getItem(int position) {
			return mNavItems.get(position);
		}

		/**
		 * Every row reports id 0; the click handler uses the position, not this id.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses a recycled row when the list offers one and inflates a new drawer_item only
			// when it does not.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.drawer_item, null);
			} else {
				view = convertView;
			}

			TextView titleView = (TextView) view.findViewById(R.id.title);
			TextView subtitleView = (TextView) view.findViewById(R.id.subTitle);
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);

			// Recycled rows are refilled from the item at this position, so stale text or icons
			// from an earlier row never stay visible.
			titleView.setText(mNavItems.get(position).mTitle);
			subtitleView.setText(mNavItems.get(position).mSubtitle);
			iconView.setImageResource(mNavItems.get(position).mIcon);

			return view;
		}
	}

}
