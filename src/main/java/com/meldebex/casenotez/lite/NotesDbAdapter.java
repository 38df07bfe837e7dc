/*
 * Stores the general notes in a notes database of their own, with one table of id, title and body.
 * Callers build the adapter, call open once and then use its insert, update and query methods.
 * createNote and updateNote share the values helper.
 */
package com.meldebex.casenotez.lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Storage of the general (plain) notes, apart from the cases: table notes(_id, title, body) in a
 * database of its own.
 */
public class NotesDbAdapter {

	/**
	 * CursorAdapter needs a column named _id, which is why the id column has this name.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_BODY = "body";
	static final String TABLE = "notes";

	private final Context mCtx;
	private SQLiteDatabase mDb;

	public NotesDbAdapter(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Every call builds a fresh open helper over the "notes" file at version 1; until it has run,
	 * mDb is null and every other method fails.
	 */
	public NotesDbAdapter open() {
		mDb = new SQLiteOpenHelper(mCtx, "notes", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// NOT NULL makes a null title or body fail on insert.
				db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, body TEXT NOT NULL)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return this;
	}

	public long createNote(String title, String body) {
		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(TABLE, null, values(title, body));
	}

	public boolean updateNote(long rowId, String title, String body) {
		// True only when at least one row with that id was changed.
		return mDb.update(TABLE, values(title, body), KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor fetchAllNotes() {
		// With AUTOINCREMENT ids, ordering by _id lists the notes in the order they were created.
		return mDb.query(TABLE, new String[] { KEY_ROWID, KEY_TITLE, KEY_BODY }, null, null, null, null, KEY_ROWID);
	}

	public Cursor fetchNote(long rowId) {
		// Matches on the primary key, so the cursor holds zero or one row.
		return mDb.query(TABLE, new String[] { KEY_ROWID, KEY_TITLE, KEY_BODY }, KEY_ROWID + " = ?",
				new String[] { String.valueOf(rowId) }, null, null, null);
	}

	private ContentValues values(String title, String body) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, title);
		values.put(KEY_BODY, body);
		return values;
	}
}
