/*
 * Offers two image buttons: the first opens NoteEdit, the second opens MainActivity, each on top
 * of this screen. Back instead opens updateCase and ends this screen.
 */
package com.meldebex.casenotez.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;

public class select_note extends Activity implements OnClickListener{
	ImageButton imgPlainNote,imgCasNote;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_note);

		// Code for the StatusBar Color
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists only from API 21, hence the version check.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.rgb(102, 51, 0));
		}

		imgPlainNote = (ImageButton) findViewById(R.id.imageButton1);
		imgCasNote = (ImageButton) findViewById(R.id.imageButton2);
		
		//Listeners for the ImageButtons
		imgCasNote.setOnClickListener(this);
		imgPlainNote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither branch calls finish(), so returning from the opened screen lands here again.
		switch (v.getId()) {
		case R.id.imageButton1:
			// User clicked Plain Note Button
			final Intent i = new Intent(this, NoteEdit.class);
			startActivity(i);
			break;

		case R.id.imageButton2:
			// User clicked Case Note Button
			final Intent i1 = new Intent(this, MainActivity.class);
			startActivity(i1);
			break;

		}

	}

	@Override
	public void onBackPressed() {

		// updateCase opens before this screen ends; the explicit finish() and super.onBackPressed
		// both finish this activity.
		Intent goIntent = new Intent(select_note.this, updateCase.class);
		startActivity(goIntent);
		finish();
		super.onBackPressed();
	}

}
