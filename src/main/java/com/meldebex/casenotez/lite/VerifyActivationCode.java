/*
 * Checks the activation code it receives under "code" by posting it to the activation server. A
 * JSON answer that holds lawyer_id activates the phone: activated stores the id and the code, then
 * opens updateCase. A failed request, an answer that is not JSON, or an answer without lawyer_id
 * goes to refused, which asks for the code again on Activate_code. Both paths finish this screen.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the activation server about the code handed on under "code". An answer that names the
 * lawyer_id activates the app and opens updateCase; any other answer or a failure opens
 * Activate_code to enter a code again.
 */
public class VerifyActivationCode extends Activity {

	/**
	 * Must match the file name MainActivity reads lawyer_id from.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = getIntent().getStringExtra("code");

		RequestParams params = new RequestParams();
		params.put("code", code);
		// The post runs in the background, and the handler's callbacks come back on the main
		// looper.
		new AsyncHttpClient().post("http://sync-host.example/sync/activation.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							// getString throws JSONException when the key is missing, so a missing
							// lawyer_id is refused just like text that is not JSON.
							activated(new JSONObject(response).getString("lawyer_id"));
						} catch (JSONException e) {
							refused();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						refused();
					}
				});
	}

	private void activated(String lawyer_id) {
		// commit writes the lawyer_id and the "activated" mark to disk before updateCase starts,
		// so that screen can read them.
		getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("lawyer_id", lawyer_id)
				.putString("t", "activated").commit();
		ContentValues values = new ContentValues();
		values.put("lawyer_id", lawyer_id);
		values.put("act_code", code);
		// The row goes into the activation table of DBHelper, keeping the lawyer id together with
		// the code that earned it.
		new DBHelper(this).getWritableDatabase().insert("activation", null, values);
		startActivity(new Intent(this, updateCase.class));
		finish();
	}

	private void refused() {
		Toast.makeText(getApplicationContext(), "Activation code refused, please enter it again", Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, Activate_code.class));
		finish();
	}
}
