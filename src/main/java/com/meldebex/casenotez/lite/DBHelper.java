/*
 * Owns the case_notez.sqlite database and creates its case, client, note and activation tables. It
 * collects rows still marked sync_status 0 into string maps and turns them into a single Gson JSON
 * array, answers phone-number searches, and copies the database file to and from a backup in the
 * app's files directory. Several methods leave results in instance fields: the getUnsynced methods
 * store lawyer_id from preferences, which composeJSONfromSQLite later writes into each note map,
 * and query keeps the last matched value in num. onUpgrade runs the file backup and then restore
 * instead of recreating tables.
 */
package com.meldebex.casenotez.lite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
	public static final String KEY_ROWID = "_id";
	SharedPreferences sharedpreferences;

	public static final String MyPREFERENCES = "MyPrefs";
	public String action = "delete";
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade the next time an existing database at
	 * a lower version is opened. onCreate runs only when the file does not exist yet.
	 */
	static String DBNAME = "case_notez.sqlite";
	static int VERSION = 9;
	static String Subject = "mobile_number";
	static String cnotez_v_table = "cnotez_v_table";
	static String table_name = "cnotez";
	/**
	 * This field is static, so one reference is shared by every DBHelper; getAllWordMatches and
	 * getNamesSearch overwrite it on each call.
	 */
	static SQLiteDatabase sqliteDBInstance;
	/**
	 * Holds the Subject value of the last row read by query. It keeps its previous value when a
	 * query finds no row.
	 */
	String num = "";
	/**
	 * The Context given to the constructor, used for preferences, the files directory and Toasts.
	 */
	Context c;
	String code;
	String code1;
	String lawyer_id;
	DBHelper help;

	public DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		c = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of SELECT *, the column order here fixes the positional indexes that
		// getUnsyncedCases and composeJSONfromSQLite read, with sync_status at index 3. Every NOT
		// NULL column must be supplied on insert. case_id is the primary key, and
		// last_modified_date is UNIQUE, so two cases saved with the same modification value
		// conflict.
		String sql = "CREATE TABLE "
				+ table_name
				+ "(case_id varchar PRIMARY KEY NOT NULL UNIQUE ,"
				+ "lawyer_id VARCHAR NOT NULL , super_user VARCHAR , sync_status INTEGER, l_ref_no VARCHAR NOT NULL , "
				+ "p_ref_no VARCHAR NOT NULL , "
				+ "device_id VARCHAR NOT NULL , "
				+ "classification VARCHAR ,"
				+ "court INTEGER NOT NULL , "
				+ "court_location VARCHAR NOT NULL ,"
				+ "case_type VARCHAR NOT NULL , "
				+ "case_number VARCHAR NOT NULL , "
				+ "case_year INTEGER NOT NULL , "
				+ "referred_by  VARCHAR NOT NULL , "

				+ "petition INTEGER  NOT NULL , "
				+ "petition_name VARCHAR  NOT NULL , "

				+ "respondent INTEGER  NOT NULL , "
				+ "respondent_name VARCHAR  NOT NULL , "

				+ "appearing  INTEGER NOT NULL , "
				+ "appearing_name  VARCHAR NOT NULL , "

				+ "citation_for  VARCHAR NOT NULL, "
				+ "citation_against  VARCHAR NOT NULL , "
				+ "created_date varchar NOT NULL," + "last_modified_date "
				+ "VARCHAR NOT NULL UNIQUE )";

		db.execSQL(sql);

		db.execSQL("create table client_detail (clid varchar NOT NULL, lawyer_id varchar NOT NULL, client_id varchar NOT NULL, "
				+ "client_name varchar,client_mobile varchar,client_phone varchar, client_email varchar,client_address varchar)");

		// These eight columns fix the positional indexes read by getUnsyncedNotes and
		// composeJSONfromSQLite, with sync_status last at index 8.
		String sql1 = "CREATE TABLE cNotezDetails(case_id VARCHAR NOT NULL ,"
				+ "device_id VARCHAR NOT NULL ," + "status VARCHAR  NOT NULL,"
				+ "next_Date VARCHAR NOT NULL," + "entered_by_lid VARCHAR,"
				+ "created_date VARCHAR NOT NULL,"
				+ "last_modified_date varchar NOT NULL,"
				+ "notez VARCHAR NOT NULL," + "sync_status INTEGER" + ")";
		db.execSQL(sql1);

		// composeJSONfromSQLite reads lawyer_id from this table.
		db.execSQL("CREATE TABLE activation(lawyer_id VARCHAR NOT NULL,"
				+ "act_code VARCHAR NOT NULL)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("hii", "casenotz");
		// copy the database file to the app's own storage, then copy it back once that copy is made
		if (backupdb()) {
			// restore runs only when backupdb returned true, so a failed copy leaves the file
			// alone. A successful pass rewrites the database file with the bytes just copied from
			// it.
			restore();
		}

	}

	public Cursor getWordMatches(String query, String[] columns) {
		// The trailing * in the argument turns MATCH into a prefix search: a query of "98" becomes
		// "98*" and matches values starting with 98.
		String selection = Subject + " MATCH ?";
		String[] selectionArgs = new String[] { query + "*" };

		Log.d("QUERY", "" + selection);
		Log.d("qUERY FROM dB", "" + selectionArgs);
		Log.d("Coloumn", "" + columns);

		// Returns null when no row matches; otherwise it returns a cursor positioned at the first
		// row.
		Cursor c1 = query(selection, selectionArgs, columns);
		Log.d("Cursor Passing", "" + c1);
		return c1;
	}

	public String[] getAllWordMatches() {
		SQLiteDatabase db = this.getReadableDatabase();
		Log.d("Table Name", "" + table_name);
		String query = "Select * from " + table_name;

		// Rows are read through the shared static handle, which this call replaces.
		sqliteDBInstance = this.getWritableDatabase();
		Cursor cursor = sqliteDBInstance.rawQuery(query, null);
		Log.d("Cursor in DB HELPER", "" + cursor);
		int i = 0;
		String[] ss = null;
		// Gives one string per row in cursor order. With no rows it returns an empty array, never
		// null.
		if (cursor.getCount() > 0) {
			ss = new String[cursor.getCount()];
			while (cursor.moveToNext()) {
				ss[i] = cursor.getString(cursor.getColumnIndex("mobile_number"));
				i++;
			}
			cursor.close();

			// By this point i has been incremented past the last row, so i - 1 indexes the final
			// entry.
			Log.d("Strings from new DB", ss[i - 1]);
			return ss;

		}

		cursor.close();
		ss = new String[] {};
		return ss;
	}

	private Cursor query(String selection, String[] selectionArgs,
			String[] columns) {

		Log.d("From GetWordMatches()", selection + selectionArgs + columns);
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		// Only the Subject column is selected; the columns parameter only reaches the log.
		builder.setTables(cnotez_v_table);

		String[] column = { Subject };
		Log.d("Coloumn from db", "" + column);

		Cursor cursor = builder.query(this.getReadableDatabase(), column,
				selection, selectionArgs, null, null, null);
		// Walking the cursor leaves num holding the last row's value. moveToFirst below rewinds
		// the cursor so the caller starts at the first row.
		while (cursor.moveToNext()) {
			num = cursor.getString(cursor.getColumnIndex(Subject));

		}
		Log.d("String from DB", num);
		Log.d("Cursor ", "" + cursor);
		if (cursor == null) {
			Log.d("Cursor in if ", "" + cursor);
			return null;
		} else if (!cursor.moveToFirst()) {
			Log.d("Cursor in else if ", "" + cursor);
			cursor.close();
			return null;
		}
		Log.d("Cursor after if", "" + cursor);
		return cursor;
	}

	public ArrayList getNamesSearch(String s) {
		ArrayList names = new ArrayList();
		sqliteDBInstance = this.getReadableDatabase();

		// Matches cases whose appearing_name equals a client's clid and whose client_mobile
		// contains s anywhere: s = "555" becomes "%555%". A case linked to several matching
		// clients appears once per client.
		Cursor c = sqliteDBInstance
				.rawQuery(
						"select cnotez.case_id FROM cnotez INNER JOIN client_detail ON cnotez.appearing_name = client_detail.clid WHERE client_detail.client_mobile like ?",
						new String[] { "%" + s + "%" });

		while (c.moveToNext()) {
			String name = c.getString(0);
			names.add(name);
		}
		c.close();

		return names;
	}

	public ArrayList<HashMap<String, String>> getUnsyncedCases() {
		sharedpreferences = c.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// The value is only stored in the lawyer_id field for later use by composeJSONfromSQLite;
		// the query below is not filtered by it.
		lawyer_id = sharedpreferences.getString("lawyer_id", "");
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM cnotez where sync_status = 0 ";
		SQLiteDatabase database1 = this.getWritableDatabase();
		// getString converts each value to text, so a court of 3 is put as "3" and a NULL column
		// as null.
		Cursor cursor = database1.rawQuery(selectQuery, null);
		// loop through all rows and add them to the list
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				// Indexes follow the CREATE TABLE order; index 3 is sync_status and is left out of
				// the map.
				map.put("case_id", cursor.getString(0));
				map.put("lawyer_id", cursor.getString(1));
				map.put("super_user", cursor.getString(2));

				map.put("l_ref_no", cursor.getString(4));
				map.put("p_ref_no", cursor.getString(5));
				map.put("device_id", cursor.getString(6));
				map.put("classification", cursor.getString(7));
				map.put("court", cursor.getString(8));
				map.put("court_location", cursor.getString(9));
				map.put("case_type", cursor.getString(10));
				map.put("case_number", cursor.getString(11));
				map.put("case_year", cursor.getString(12));
				map.put("referred_by", cursor.getString(13));
				map.put("petition", cursor.getString(14));
				map.put("petition_name", cursor.getString(15));
				map.put("respondent", cursor.getString(16));
				map.put("respondent_name", cursor.getString(17));
				map.put("appearing", cursor.getString(18));
				map.put("appearing_name", cursor.getString(19));
				map.put("citation_for", cursor.getString(20));
				map.put("citation_against", cursor.getString(21));
				map.put("created_date", cursor.getString(22));
				map.put("last_modified_date", cursor.getString(23));

				wordList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return wordList;
	}

	public ArrayList<HashMap<String, String>> getUnsyncedNotes() {
		sharedpreferences = c.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		lawyer_id = sharedpreferences.getString("lawyer_id", "");
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT  * FROM cNotezDetails where sync_status = 0";
		SQLiteDatabase database1 = this.getWritableDatabase();
		Cursor cursor2 = database1.rawQuery(selectQuery, null);
		// loop through all rows and add them to the list
		if (cursor2.moveToFirst()) {
			do {

				HashMap<String, String> map1 = new HashMap<String, String>();

				map1.put("case_id", cursor2.getString(0));
				map1.put("device_id", cursor2.getString(1));
				map1.put("status", cursor2.getString(2));
				// The map key is next_date although the column is next_Date. Index 8, sync_status,
				// is left out.
				map1.put("next_date", cursor2.getString(3));
				map1.put("entered_by_lid", cursor2.getString(4));
				map1.put("created_date", cursor2.getString(5));
				map1.put("last_modified_date", cursor2.getString(6));
				map1.put("notez", cursor2.getString(7));
				wordList.add(map1);
			} while (cursor2.moveToNext());
		}
		cursor2.close();

		return wordList;
	}

	/* Get Unsynced data */
	public String composeJSONfromSQLite() {

		String querycode = "SELECT  lawyer_id FROM activation";
		Cursor cursorcode = getWritableDatabase().rawQuery(querycode, null);
		// keep the lawyer_id of the last row
		if (cursorcode.moveToFirst()) {
			do {
				code = cursorcode.getString(0);
			} while (cursorcode.moveToNext());
		}
		cursorcode.close();

		// Case maps and note maps go into one list, so the JSON array mixes both shapes; keys such
		// as notez or court tell them apart.
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM cnotez where sync_status = 0 ";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		// loop through all rows and add them to the list
		if (cursor.moveToFirst()) {
			do {

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("case_id", cursor.getString(0));
				map.put("lawyer_id", cursor.getString(1));
				map.put("super_user", cursor.getString(2));

				map.put("l_ref_no", cursor.getString(4));
				map.put("p_ref_no", cursor.getString(5));
				map.put("device_id", cursor.getString(6));
				map.put("classification", cursor.getString(7));
				map.put("court", cursor.getString(8));
				map.put("court_location", cursor.getString(9));
				map.put("case_type", cursor.getString(10));
				map.put("case_number", cursor.getString(11));
				map.put("case_year", cursor.getString(12));
				map.put("referred_by", cursor.getString(13));
				map.put("petition", cursor.getString(14));
				map.put("petition_name", cursor.getString(15));
				map.put("respondent", cursor.getString(16));
				map.put("respondent_name", cursor.getString(17));
				map.put("appearing", cursor.getString(18));
				map.put("appearing_name", cursor.getString(19));
				map.put("citation_for", cursor.getString(20));
				map.put("citation_against", cursor.getString(21));
				map.put("created_date", cursor.getString(22));
				map.put("last_modified_date", cursor.getString(23));

				wordList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();

		String selectQuery1 = "SELECT  * FROM cNotezDetails where sync_status = 0";
		SQLiteDatabase database1 = this.getWritableDatabase();
		code1 = "N_"+code;
		Cursor cursor1 = database1.rawQuery(selectQuery1, null);
		// loop through all rows and add them to the list
		if (cursor1.moveToFirst()) {
			do {

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("case_id", cursor1.getString(0));
				map.put("device_id", cursor1.getString(1));
				map.put("status", cursor1.getString(2));
				map.put("next_date", cursor1.getString(3));
				map.put("entered_by_lid", cursor1.getString(4));
				map.put("created_date", cursor1.getString(5));
				map.put("last_modified_date", cursor1.getString(6));
				map.put("notez", cursor1.getString(7));
				// lawyer_id is not read in this method. It holds what getUnsyncedCases or
				// getUnsyncedNotes last loaded from preferences, and it stays null if neither ran
				// on this helper.
				map.put("laywer_id", lawyer_id);
				wordList.add(map);
			} while (cursor1.moveToNext());
		}
		cursor1.close();
		// With no unsynced rows the list is empty and the result is "[]".
		Gson gson = new GsonBuilder().create();
		// Use GSON to serialize Array List to JSON
		return gson.toJson(wordList);
	}

	/* Get Sync status of SQLite */
	public String getSyncStatus() {
		String msg = null;
		// dbSyncCount counts every cnotez row whatever its sync_status, so only an empty table
		// gives the in-sync message.
		if (this.dbSyncCount() == 0) {
			msg = "CaseLists are in Sync!";
		} else {
			msg = "CaseLists Sync needed\n";
		}
		return msg;

	}

	/* Count all records in the cnotez table */
	public int dbSyncCount() {
		int count = 0;
		String selectQuery = "SELECT * FROM cnotez";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	/*
	 * Only opens the database; no sync status is changed
	 */
	public void updateSyncStatus(String id, String status) {
		SQLiteDatabase database = this.getWritableDatabase();
	}

	public void insertCase(HashMap<String, String> queryValues) {
		SQLiteDatabase database = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		Log.d("jordan", "Jordan" + queryValues.get("mobile_number"));
		// Each column takes the map value of the same key except petition_textbox, which is read
		// from "petition_text". A missing key puts null for that column.
		values.put("_id", queryValues.get("_id"));
		values.put("caseNotez_CN_timestamp",
				queryValues.get("caseNotez_CN_timestamp"));
		values.put("our_ref_no", queryValues.get("our_ref_no"));
		values.put("party_ref_no", queryValues.get("party_ref_no"));
		values.put("court", queryValues.get("court"));
		values.put("case_no_count", queryValues.get("case_no_count"));
		values.put("referred_by", queryValues.get("referred_by"));
		values.put("petition", queryValues.get("petition"));
		values.put("petition_textbox", queryValues.get("petition_text"));
		values.put("case_no_subject", queryValues.get("case_no_subject"));
		values.put("case_no_textbox", queryValues.get("case_no_textbox"));
		values.put("case_no_year", queryValues.get("case_no_year"));
		values.put("respondent", queryValues.get("respondent"));
		values.put("respondent_textbox", queryValues.get("respondent_textbox"));
		values.put("appearing_for", queryValues.get("appearing_for"));
		values.put("appearing_for_textbox",
				queryValues.get("appearing_for_textbox"));
		values.put("address", queryValues.get("address"));
		values.put("phone_number", queryValues.get("phone_number"));
		values.put("mobile_number", queryValues.get("mobile_number"));
		values.put("email", queryValues.get("email"));
		values.put("fees_fixed", queryValues.get("fees_fixed"));
		values.put("fees_received", queryValues.get("fees_received"));
		values.put("citation_for", queryValues.get("citation_for"));
		values.put("citation_against", queryValues.get("citation_against"));

		database.insert("cnotez", null, values);

	}

	/* Copies the database file to the backup in the app's own storage; false when no copy was made */
	public boolean backupdb() {
		try {
			Log.d("pp", "hiii");
			// The backup folder is Casenotez under the app's files directory. mkdir's result is
			// not checked; canWrite decides whether to go on.
			File sd = new File(c.getFilesDir(), "/Casenotez");
			File data = Environment.getDataDirectory();

			sd.mkdir();
			if (sd.canWrite()) {
				Log.d("casey", "hiii");
				// Joined to getDataDirectory, usually /data, this names
				// /data/data/com.meldebex.casenotez/databases/case_notez.sqlite.
				String currentDBPath = "/data/com.meldebex.casenotez/databases/case_notez.sqlite";
				String backupDBPath = "case_notez.sqlite";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				if (currentDB.exists()) {
					@SuppressWarnings("resource")
					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					@SuppressWarnings("resource")
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					// transferFrom copies src.size() bytes into the backup starting at position 0.
					// The earlier backup's content is gone because FileOutputStream truncates on
					// open.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Any exception, a missing source file or an unwritable folder all end here with false.
		return false;
	}

	public void restore() {
		String dbpath = "/data/com.meldebex.casenotez/databases/case_notez.sqlite";
		// The backup is read from the same Casenotez folder that backupdb writes to.
		String sdpath = c.getFilesDir().getPath();
		Log.d("directorypath", "" + sdpath);
		try {
			File f = new File(sdpath + "/Casenotez" + "/case_notez.sqlite");

			Log.d("directoryyyyyyyyyyy", "" + f.getPath());
			// the backup is opened first: a missing one leaves the database file untouched
			InputStream is = new FileInputStream(f.getPath());
			OutputStream os = new FileOutputStream(Environment
					.getDataDirectory() + dbpath);
			byte[] buffer = new byte[1024];
			int length;
			// Copies 1024 bytes at a time until read returns -1: a 2500-byte backup is written as
			// 1024, 1024 and 452 bytes.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
			os.close();
			is.close();
			Toast.makeText(c, "Import Done Succesfully!", Toast.LENGTH_LONG)
					.show();
		} catch (FileNotFoundException e) {
			// The Toast shows the exception text. An IOException during the copy leaves the
			// database file holding only the bytes written so far.
			Toast.makeText(c, "ERROR " + e, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(c, "ERROR " + e, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

}
