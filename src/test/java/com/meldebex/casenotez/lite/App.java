package com.meldebex.casenotez.lite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: the activation that tests begin behind, rows the screens read, the sync server
 * stand-in in stubs/, and waiting for the app's background work.
 */
final class App {

	static final String LAWYER = "L100"; // stubs/clients.json gives this lawyer clients L100-1 and L100-2

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static DBHelper helper;

	static SQLiteDatabase db() {
		if (helper == null || helper.c != context()) {
			helper = new DBHelper(context());
		}
		return helper.getWritableDatabase();
	}

	/** What VerifyActivationCode stores on a yes: the test's own setup puts the app behind the check. */
	static void activate(String lawyer) {
		context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("t", "activated")
				.putString("lawyer_id", lawyer).commit();
		ContentValues v = new ContentValues();
		v.put("lawyer_id", lawyer);
		v.put("act_code", "CODE-" + lawyer);
		db().insert("activation", null, v);
	}

	static void addClient(String clid, String name, String mobile) {
		ContentValues v = new ContentValues();
		v.put("clid", clid);
		v.put("lawyer_id", LAWYER);
		v.put("client_id", clid);
		v.put("client_name", name);
		v.put("client_mobile", mobile);
		v.put("client_phone", "0441234567");
		v.put("client_email", name.replace(' ', '.') + "@mail.example");
		v.put("client_address", "1 Court Road");
		db().insert("client_detail", null, v);
	}

	static void addCase(String caseId, String deviceId, String clid, int syncStatus) {
		ContentValues v = new ContentValues();
		for (String column : new String[] { "l_ref_no", "p_ref_no", "court_location", "referred_by", "petition_name",
				"respondent_name", "citation_for", "citation_against" }) {
			v.put(column, column + "-" + caseId);
		}
		v.put("case_id", caseId);
		v.put("lawyer_id", LAWYER);
		v.put("sync_status", syncStatus);
		v.put("device_id", deviceId);
		v.put("court", 2);
		v.put("case_type", "OS");
		v.put("case_number", "N" + caseId);
		v.put("case_year", "2015");
		v.put("petition", 1);
		v.put("respondent", 1);
		v.put("appearing", 0);
		v.put("appearing_name", clid);
		v.put("created_date", "2024-01-01\n10:00:00");
		v.put("last_modified_date", "2024-01-01\n10:00:" + caseId);
		db().insert("cnotez", null, v);
	}

	static void addNote(String caseId, String deviceId, String nextDate, String notez, int syncStatus) {
		ContentValues v = new ContentValues();
		v.put("case_id", caseId);
		v.put("device_id", deviceId);
		v.put("status", "Evidence");
		v.put("next_Date", nextDate);
		v.put("entered_by_lid", LAWYER);
		v.put("created_date", nextDate + " " + notez);
		v.put("last_modified_date", nextDate + " " + notez);
		v.put("notez", notez);
		v.put("sync_status", syncStatus);
		db().insert("cNotezDetails", null, v);
	}

	static int count(String sql, String... args) {
		Cursor c = db().rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Runs the main looper, where the app's HTTP and AsyncTask answers land, until done holds. */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next activity that a started, waiting for it. */
	static Intent awaitStart(Activity a) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the case list and waits for its client download, whose "Please Wait" dialog closes when done. */
	static updateCase openCaseList() {
		updateCase list = Robolectric.buildActivity(updateCase.class).setup().get();
		Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> !wait.isShowing());
		return list;
	}

	private static Process server;

	/** Starts stubs/sync_server.py on ports 80 and 443 (https) unless it already listens there. */
	static synchronized void startSyncServer() throws Exception {
		if (listening()) {
			return;
		}
		server = new ProcessBuilder("python3", "stubs/sync_server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/sync_server.log")).start();
		Process started = server;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(50);
		}
	}

	/** Stops the server that startSyncServer started, as when the network fails; the next startSyncServer starts it again. */
	static synchronized void stopSyncServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	private static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 80); Socket tls = new Socket("127.0.0.1", 443)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Posts one form field to a page of the sync server, as another phone of the firm would. */
	static String post(String page, String field, String value) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("https://sync-host.example/sync/" + page).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write((field + "=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
		}
		try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
