/*
 * Manages the login database, whose only table, register, holds an autoincrement id with name,
 * mail and number. onUpgrade just logs, so raising VERSION keeps the existing table and data.
 * backupdb and restore use paths that name the case_notez.sqlite file under the data directory and
 * the Casenotez folder in the app's files directory. They follow the same steps and give the same
 * results as in DBHelper.
 */
package com.meldebex.casenotez.lite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DBHelper_login extends SQLiteOpenHelper {

	static String DBNAME = "login";
	static int VERSION = 6;
	Context c;

	public DBHelper_login(Context context) {
		super(context, DBNAME, null, VERSION);
		c = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
		// deleted.
		String sql = "CREATE  TABLE register (" + "id INTEGER PRIMARY KEY "
				+ " AUTOINCREMENT  NOT NULL ," + "name TEXT,"
				+ "mail VARCHAR," + "number INTEGER)";

		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no schema change here: an upgraded install keeps the register table as it was.
		Log.d("login", "Ss");
	}

	/* Copies the database file to the backup in the app's own storage; false when no copy was made */
	public boolean backupdb() {
		try {
			Log.d("pp", "hiii");
			File sd = new File(c.getFilesDir(), "/Casenotez");
			File data = Environment.getDataDirectory();

			sd.mkdir();
			if (sd.canWrite()) {
				Log.d("casey", "hiii");
				String currentDBPath = "/data/com.meldebex.casenotez/databases/case_notez.sqlite";
				String backupDBPath = "case_notez.sqlite";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				if (currentDB.exists()) {
					@SuppressWarnings("resource")
					FileChannel src = new FileInputStream(currentDB).getChannel();
					@SuppressWarnings("resource")
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Replaces the backup's contents with the database bytes from position 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Any exception or a missing database file gives false.
		return false;
	}

	public void restore() {
		String dbpath = "/data/com.meldebex.casenotez/databases/case_notez.sqlite";
		String sdpath = c.getFilesDir().getPath();
		Log.d("directorypath", "" + sdpath);
		try {
			File f = new File(sdpath + "/Casenotez"
					+ "/case_notez.sqlite");

			Log.d("directoryyyyyyyyyyy", "" + f.getPath());
			// the backup is opened first: a missing one leaves the database file untouched
			InputStream is = new FileInputStream(f.getPath());
			OutputStream os = new FileOutputStream(Environment
					.getDataDirectory() + dbpath);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
			os.close();
			is.close();
			Toast.makeText(c, "Import Done Succesfully!", Toast.LENGTH_LONG)
					.show();
		} catch (FileNotFoundException e) {
			// An IOException during the copy leaves the target holding only the bytes already
			// written.
			Toast.makeText(c, "ERROR " + e, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(c, "ERROR " + e, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

}
