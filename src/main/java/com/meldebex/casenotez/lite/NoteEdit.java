/*
 * Edits a single general note: in onCreate a row id under the _id extra makes the screen load that
 * note, and without it the screen starts blank. On Save it creates a note when no row id came in
 * and updates it otherwise, then returns RESULT_OK.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Edits one general note: a new one, or the one whose row id comes under "_id". Save writes it
 * through NotesDbAdapter and returns RESULT_OK.
 */
public class NoteEdit extends Activity implements View.OnClickListener {

	/**
	 * The constructor only keeps the context; open in onCreate must run before any fetch or save.
	 */
	private NotesDbAdapter mDbHelper = new NotesDbAdapter(this);
	private EditText mTitleText, mBodyText;
	/**
	 * Null means a new note, so a Long is used rather than a long.
	 */
	private Long mRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		mDbHelper.open();

		mTitleText = (EditText) findViewById(R.id.title);
		mBodyText = (EditText) findViewById(R.id.body);
		findViewById(R.id.confirm).setOnClickListener(this);

		// The check on hasExtra keeps the default of 0 from ever being taken as a row id.
		if (getIntent().hasExtra(NotesDbAdapter.KEY_ROWID)) {
			mRowId = getIntent().getLongExtra(NotesDbAdapter.KEY_ROWID, 0);
			Cursor note = mDbHelper.fetchNote(mRowId);
			// When no row has that id the fields stay empty, but mRowId stays set and Save goes
			// down the update path.
			if (note.moveToFirst()) {
				mTitleText.setText(note.getString(note.getColumnIndex(NotesDbAdapter.KEY_TITLE)));
				mBodyText.setText(note.getString(note.getColumnIndex(NotesDbAdapter.KEY_BODY)));
			}
			note.close();
		}
	}

	@Override
	public void onClick(View v) {
		String title = mTitleText.getText().toString();
		String body = mBodyText.getText().toString();
		if (mRowId == null) {
			mDbHelper.createNote(title, body);
		} else {
			mDbHelper.updateNote(mRowId, title, body);
		}
		setResult(RESULT_OK);
		finish();
	}
}
