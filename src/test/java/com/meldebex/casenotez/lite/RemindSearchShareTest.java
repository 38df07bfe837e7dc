/*
 * Covers three features on one shared setup of two clients and two cases, 31 and 32. These are the
 * reminder broadcast received by NotificationClass, the Search screen matching on a client's
 * mobile, and a viewcaselist note row shared through Send_ShareNotes by SMS. Reminders are read
 * from Robolectric's notification manager after the main looper has run the broadcast. Before it
 * can send, the SMS test registers a contacts provider for the picker and a binder service for
 * ISms, so that SmsManager can split and send the message.
 */
package com.meldebex.casenotez.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.ServiceManager;
import android.telephony.SmsManager;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The daily reminder, search by client mobile, sharing a note by SMS. */
@RunWith(AppRunner.class)
public class RemindSearchShareTest {

	@Before
	public void behindActivation() {
		// Every test starts activated with these clients and cases. The notes each test then adds
		// decide what the reminder and the share screen see.
		App.activate(App.LAWYER);
		App.addClient("L100-1", "Ravi Kumar", "9876543210");
		App.addClient("L100-2", "Meena Iyer", "9123456780");
		App.addCase("31", "1", "L100-1", 0);
		App.addCase("32", "2", "L100-2", 0);
	}

	private static NotificationManager manager() {
		return (NotificationManager) App.context().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Idling the main looper lets the receiver finish before the notifications are read. Each call
	 * returns a view of the same manager, so its size counts every notification still posted.
	 */
	private static ShadowNotificationManager remind() {
		App.context().sendBroadcast(new Intent(App.context(), NotificationClass.class));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(manager());
	}

	@Test
	public void reminderCountsTodaysCasesOnceADay() {
		// Notes dated today in this yyyy-MM-dd form are counted and the 2020-01-01 one is not.
		// With one note on each of cases 31 and 32, the text expects 2.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		App.addNote("31", "1", today, "Hearing", 0);
		App.addNote("32", "2", today, "Arguments", 0);
		App.addNote("32", "2", "2020-01-01", "Old", 0);
		ShadowNotificationManager notifications = remind();
		assertEquals(1, notifications.size());
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals("You have 2 Case(s) for today", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(updateCase.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// After cancelling, a second broadcast on the same day posts nothing.
		manager().cancelAll();
		assertEquals(0, remind().size());

		// days later, with no broadcast in between: today's reminder comes again
		App.context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("date", "2020-01-01").commit();
		// Storing an older day under "date" in MyPrefs makes the next broadcast remind again, so
		// that stored day is what the receiver compares with today.
		assertEquals(1, remind().size());
	}

	@Test
	public void noReminderWithoutCasesToday() {
		App.addNote("31", "1", "2020-01-01", "Old", 0);
		assertEquals(0, remind().size());
	}

	private static Search search(String query) {
		Bundle appData = new Bundle();
		appData.putString("extra", "exttra info");
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
				.putExtra(SearchManager.APP_DATA, appData);
		Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
		// Results are read only after btnSearch is clicked on the screen built from the
		// ACTION_SEARCH intent.
		search.btnSearch.performClick();
		return search;
	}

	@Test
	public void searchFindsCasesByClientMobile() {
		// Part of Ravi Kumar's mobile finds his case 31 alone, and a number matching no client
		// gives an empty list.
		Search found = search("98765");
		assertEquals(1, found.list1.getAdapter().getCount());
		assertEquals("31", found.list1.getAdapter().getItem(0));
		assertEquals(0, search("5550000").list1.getAdapter().getCount());
	}

	/** The phone's contacts, as the picker hands a picked one back. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// The phone number is formatted with brackets, spaces and a dash, and the share screen
			// must reduce it to the ten digits checked below.
			c.addRow(new Object[] { "Ravi Kumar", "(987) 654-32 10" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone's SMS service: SmsManager.divideMessage asks it for the subscription (1), IMS (none), its binder. */
	@SuppressWarnings("unchecked")
	private static void phoneCanSendSms() throws Exception {
		// The proxy answers by return type alone: every int method gives 1, every boolean gives
		// false, asBinder gives whatever is registered under "isms" at call time, and anything
		// else gives null.
		Class<IInterface> sms = (Class<IInterface>) Class.forName("com.android.internal.telephony.ISms");
		Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[] { sms },
				(proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false
						: method.getName().equals("asBinder") ? ServiceManager.getService("isms") : null);
		ShadowServiceManager.addBinderService("isms", sms, (IInterface) service);
	}

	@Test
	public void noteRowSharesBySms() throws Exception {
		// Row 0 of the adapter is the 2026-10-10 note, as the expected message shows.
		App.addNote("32", "2", "2026-10-10", "Notice served", 0);
		App.addNote("32", "2", "2026-11-11", "Reply filed", 0);
		Intent intent = new Intent(App.context(), viewcaselist.class).putExtra("case_id", "32");
		viewcaselist view = Robolectric.buildActivity(viewcaselist.class, intent).setup().get();
		// Row 1's view is built before row 0's, so the message must come from the clicked row and
		// not from the last row drawn.
		view.adapter.getView(1, null, view.lv);
		view.adapter.getView(0, null, view.lv).performClick();
		Intent share = shadowOf(view).getNextStartedActivity();
		assertEquals("contact", share.getStringExtra("value"));

		Send_ShareNotes send = Robolectric.buildActivity(Send_ShareNotes.class, share).setup().get();
		String message = send.editmsg.getText().toString();
		assertEquals("Case Details\nCase Number : OS N32 2015\nStatus : Evidence\nNext Date : 2026-10-10\nNotes : Notice served", message);
		// With the phone field still empty, send only shows the prompt toast.
		send.btnSend.performClick();
		assertEquals("Please enter the details", ShadowToast.getTextOfLatestToast());

		// The provider is registered under the com.android.contacts authority before the pick, so
		// the returned data URI resolves to its single row.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		send.btnPick.performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
		assertEquals("9876543210", send.editphone_number.getText().toString());

		phoneCanSendSms();
		send.btnSend.performClick();
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("9876543210", sms.getDestinationAddress());
		// The parts that SmsManager split are joined back together and must equal the whole
		// message. The send button is then disabled.
		assertEquals(message, String.join("", sms.getParts()));
		assertFalse(send.btnSend.isEnabled());
	}
}
