/*
 * Shows at most one notification per day, giving the number of notes whose next_Date is today.
 * Shared preferences hold the armed day under "date", yesterday under "yes", and a flag, where "0"
 * means not yet checked and "1" means checked. For example, the first broadcast of a day finds an
 * older date, re-arms with flag "0", runs the count and sets flag "1". Later broadcasts that day
 * find today's date with flag "1" and do nothing.
 */
package com.meldebex.casenotez.lite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationClass extends BroadcastReceiver {

	DBHelper dbhelp;
	SQLiteDatabase db;

	SharedPreferences pref_date;
	SharedPreferences.Editor _ed;

	static final String _date = "date";
	String flag = "flag";
	String t, yes = "yes";
	String y;

	SimpleDateFormat dateformat;
	Calendar today, Yesterday;

	public static final String MyPREFERENCES = "MyPrefs";

	@Override
	public void onReceive(Context context, Intent intent) {

		pref_date = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		dbhelp = new DBHelper(context);
		db = dbhelp.getReadableDatabase();

		Calendar ca = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(ca.getTime());

		dateformat = new SimpleDateFormat("yyyy-MM-dd");
		today = Calendar.getInstance();

		Yesterday = Calendar.getInstance();
		Yesterday.add(Calendar.DATE, -1);

		// First run: no date stored yet, so arm for today.
		if (pref_date.getString(_date, null) == null) {
			Log.d("flag1", pref_date.getString(flag, "2"));

			Log.d("_date", pref_date.getString(_date, "date"));
			set_date();
		} else if (!pref_date.getString(_date, "").equals(dateformat.format(today.getTime()))) {
			// Armed or notified on an earlier day, however long ago: arm for today.
			set_date();
		}

		// The date and flag are updated before the query, so even a zero count marks the day as
		// checked.
		if ((pref_date.getString(_date, "").equals(dateformat.format(Yesterday.getTime())) || pref_date.getString(_date, "").equals(dateformat.format(today.getTime()))) && (pref_date.getString(flag, "2")).equals("0")) {

			_ed = pref_date.edit();
			t = dateformat.format(today.getTime());
			_ed.putString(_date, t);
			_ed.putString(flag, "1");
			_ed.commit();
			// next_Date is compared as text, so it matches only dates stored as zero-padded
			// yyyy-MM-dd, the same form df produces.
			String querry = "SELECT count(*) FROM cnotez c,cNotezDetails n WHERE n.next_Date=? and c.case_id=n.case_id";
			Cursor c = db.rawQuery(querry, new String[] { formattedDate });

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					// count(*) always gives exactly one row, so the count text is "0" when no note
					// is due.
					res = c.getString(0);
					if (!res.equals("0")) {

						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, updateCase.class), 0);
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_icon).setContentTitle("Case Notez").setContentText("You have " + res + " Case(s) for today");

						mBuilder.setContentIntent(contentIntent);
						mBuilder.setDefaults(Notification.DEFAULT_SOUND);
						mBuilder.setAutoCancel(true);

						NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// The fixed id 1 replaces any earlier notification from this receiver, and
						// auto-cancel removes it once it is tapped.
						mNotificationManager.notify(1, mBuilder.build());

					}

				}
				c.close();
			}

		}
		dbhelp.close();

	}

	String res;

	/**
	 * Arms the day: stores today and yesterday and resets the flag to "0" so the next check runs
	 * the count.
	 */
	public void set_date() {

		_ed = pref_date.edit();
		t = dateformat.format(today.getTime());
		y = dateformat.format(Yesterday.getTime());
		_ed.putString(_date, t);
		_ed.putString(yes, y);
		_ed.putString(flag, "0");
		_ed.commit();

	}
}
