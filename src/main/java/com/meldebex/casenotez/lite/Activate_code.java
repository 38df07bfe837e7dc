/*
 * Shows the activation-code screen and routes its two buttons through one onClick handler that
 * tells them apart by view id. Activate passes the typed text to VerifyActivationCode under the
 * extra "code" and closes this screen. Cancel closes it and opens Front_Page.
 */
package com.meldebex.casenotez.lite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class Activate_code extends Activity implements OnClickListener {

	EditText et;

	Button btnActivate;

	Button btnCancel;
	SharedPreferences sharedpreferences;

	private String ac;
	public static final String MyPREFERENCES = "MyPrefs";
	String s = "activated";
	public static final String flag = "t";

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_code_popup);
		// setStatusBarColor exists from API 21 on, so older devices keep the default bar. The
		// added flag is needed for the colour to be drawn.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.rgb(102, 51, 0));
		}
		// Uses the same "MyPrefs" file name that DBHelper reads lawyer_id from.
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		btnActivate = (Button) findViewById(R.id.btnActivate);
		btnCancel = (Button) findViewById(R.id.btnCancel1);
		et = (EditText) findViewById(R.id.editAC);
		btnActivate.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnActivate:
			// Only whitespace counts as empty here, but the extra carries the untrimmed text, so "
			// AB12 " is sent with its spaces.
			if (et.getText().toString().trim().equals("")) {
				et.setError("Enter the Activation code");
			} else {
				Intent acc = new Intent(Activate_code.this,
						VerifyActivationCode.class);
				try {
					acc.putExtra("code", et.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(acc);
				// Finishing removes this screen from the back stack, so Back from the verify
				// screen does not return here.
				Activate_code.this.finish();
			}
			break;
		case R.id.btnCancel1:
			Activate_code.this.finish();
			Intent backTo = new Intent(Activate_code.this, Front_Page.class);
			startActivity(backTo);
			break;
		}
	}

	private void createFlag() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(flag, "activated");
		editor.commit();
	}
}
