package com.meldebex.casenotez.lite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the User_Detail rows that Front_Page saves: the activation code and phone number entered.
 */
public class DBHelper_Activation extends SQLiteOpenHelper {

	static String DBNAME = "activation";
	static int VERSION = 1;

	public DBHelper_Activation(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE User_Detail (activation_code VARCHAR, contact_number VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
