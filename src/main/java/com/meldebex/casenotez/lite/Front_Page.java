/*
 * Gates the app behind activation, using the "MyPrefs" shared preferences and the activation
 * database from DBHelper_Activation. On start, a stored value of "activated" sends the user
 * straight to updateCase; when the key is absent, "notActivated" is written instead. Tapping
 * Subscribe with no active network shows a dialog. With a network, it checks both fields, inserts
 * them as a User_Detail row, copies them into preferences, and opens VerifyActivationCode with the
 * code before finishing this screen. The writable database is opened once in onCreate and reused
 * by save().
 */
package com.meldebex.casenotez.lite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Front_Page extends Activity implements View.OnClickListener {

	DBHelper_Activation dbhelp = new DBHelper_Activation(this);
	SQLiteDatabase db;

	TextView t1, t2;

	public static final String MyPREFERENCES = "MyPrefs";
	public static final String flag = "t";
	public static final String n = "t";
	public static final String cn = "t";
	SharedPreferences sharedpreferences;

	EditText txtName;
	EditText txtNumber;
	Button btnSubscribe;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_page);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(Color.rgb(102, 51, 00));
		}

		db = dbhelp.getWritableDatabase();

		String s = "activated";
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		// Any stored value other than "activated" keeps the user on this screen so a code can be
		// entered.
		if (sharedpreferences.contains(flag)) {
			String fg = sharedpreferences.getString(flag, "");
			if (fg.equals(s)) {
				Intent home = new Intent(this, updateCase.class);
				// finish() does not return from onCreate, so the view lookups below still run
				// before the activity closes.
				finish();
				startActivity(home);
			}

		} else {

			// Written on first launch so later starts find the key and only compare its value.
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(flag, "notActivated");
			editor.commit();
		}

		btnSubscribe = (Button) findViewById(R.id.btnSubscribe);
		btnSubscribe.setOnClickListener(this);

		txtName = (EditText) findViewById(R.id.editUser);
		txtNumber = (EditText) findViewById(R.id.editPhone);

	}

	/**
	 * Clears any earlier error first, so a field that is now filled loses its old message; only a
	 * trimmed-empty entry fails.
	 */
	private boolean validateName() {
		boolean valid = true;

		// Get values from EditText fields
		String nameTxt = txtName.getText().toString().trim();

		// Handling validation for Activation Code field
		txtName.setError(null);
		if (nameTxt.equals("")) {
			valid = false;
			txtName.setError("Enter Activation Code");
		}

		return valid;
	}

	/**
	 * Counts trimmed characters, not digits: "12345-6789" is 10 characters and passes, while
	 * "123456789" fails with the minimum-length message.
	 */
	private boolean validatePhone() {
		boolean valid = true;

		String PhoneTxt = txtNumber.getText().toString().trim();

		// Handling validation for Phone Number field
		txtNumber.setError(null);
		if (PhoneTxt.equals("")) {
			valid = false;
			txtNumber.setError("Enter the Phone Number");
		} else if (PhoneTxt.length() < 10) {
			valid = false;
			txtNumber.setError("Phone number should be min 10 digits");
		}

		return valid;
	}

	/**
	 * Both validators always run, with no short-circuit, so every bad field shows its error at
	 * once; an empty code plus phone "12345" marks both fields and returns false.
	 */
	private boolean checkValidation() {
		boolean valid = true;

		if (!validateName()) {
			valid = false;
		}

		if (!validatePhone()) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Stores the raw field text, not the trimmed text the validators checked.
	 */
	private void save() {

		ContentValues values = new ContentValues();
		values.put("activation_code", txtName.getText().toString());
		values.put("contact_number", txtNumber.getText().toString());

		db.insert("User_Detail", null, values);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		case R.id.btnSubscribe:
			/****************************************** Internet **********************************************/
			if (!isOnline()) {
				try {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Front_Page.this);

					// Setting Dialog Title
					alertDialog.setTitle("Info");

					// Setting Dialog Message
					alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");

					// Setting alert dialog icon
					alertDialog.setIcon((android.R.drawable.ic_dialog_alert));

					// Setting OK Button
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// OK opens a fresh Front_Page on top of this one, which runs the
							// activation check again.
							Intent i = new Intent(getApplicationContext(), Front_Page.class);
							startActivity(i);

						}
					});

					// Showing Alert Message
					alertDialog.show();
				} catch (Exception e) {

				}
			}
			else {
				validateName();
				validatePhone();
				if (checkValidation()) {

					// The row and preferences are written before VerifyActivationCode starts;
					// finish() then drops this screen from the back stack.
					save();
					shared_p();

					Intent acc = new Intent(this, VerifyActivationCode.class);
					try {

						acc.putExtra("code", txtName.getText().toString());
					} catch (Exception e) {

						e.printStackTrace();
					}

					startActivity(acc);
					finish();
				}
			}

			break;

		}

	}

	private void shared_p() {

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(n, txtName.getText().toString());
		editor.putString(cn, txtNumber.getText().toString());
		editor.commit();

	}

	/**
	 * False when there is no active network at all (null info) or when it exists but is not
	 * connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// attachToRoot is false, so the view is returned unattached for the framework to add
			// to the container.
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}

}
