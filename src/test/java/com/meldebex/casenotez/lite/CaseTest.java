/*
 * Robolectric tests, run through AppRunner, for the case screens. Each test builds an activity,
 * sets its fields directly, clicks, and then checks the latest toast, the next started intent and
 * the database rows counted with App.count. Multi-screen flows build the next activity from the
 * intent the last one started. Every test begins with the sync server listening, the phone
 * activated for App.LAWYER and one client, L100-1, stored.
 */
package com.meldebex.casenotez.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Cases: add, list, view, add a note, edit, a case's notes, search by date. */
@RunWith(AppRunner.class)
public class CaseTest {

	/**
	 * The server starts first because screens may contact it. Activation supplies lawyer_id, and
	 * the client lets a typed name resolve to L100-1.
	 */
	@Before
	public void behindActivation() throws Exception {
		App.startSyncServer();
		App.activate(App.LAWYER);
		App.addClient("L100-1", "Ravi Kumar", "9876543210");
	}

	/**
	 * Class name of the screen an intent targets, used to compare screens.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * A null convertView makes the adapter inflate a fresh row, so a test can read a row's widgets
	 * without laying out the list.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void addCaseShowsInCaseList() {
		MainActivity add = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cnotez table is empty here, so the count shows 1, and the row below must carry
		// device_id '1'.
		assertEquals("1", add.txtCaseCount.getText().toString());
		add.refferedBy.setText("Adv. Menon");
		add.casetype.setText("OS");
		add.caseNoTextbox.setText("42");
		// Position 5 of the year list is saved as '1992', as the count query expects.
		add.spinYear.setSelection(5);
		add.appearingForTextBox.setText("Ravi Kumar");
		add.findViewById(R.id.btnUpdate).performClick();
		assertEquals("Case Note saved successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(updateCase.class.getName(), started(shadowOf(add).getNextStartedActivity()));
		// A single query confirms the lawyer, sync_status, device_id, year, the clid resolved from
		// the typed name and the referred_by text.
		assertEquals(1, App.count("select count(*) from cnotez where sync_status = 0 and lawyer_id = 'L100' and device_id = '1'"
				+ " and case_year = '1992' and appearing_name = 'L100-1' and referred_by = 'Adv. Menon'"));

		updateCase list = App.openCaseList();
		View caseRow = row(list.noteList, 0);
		assertEquals("OS", ((Button) caseRow.findViewById(R.id.type)).getText().toString());
		// Tapping a row's year button opens viewcaselist with the row's textCN text as case_id.
		caseRow.findViewById(R.id.year).performClick();
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(viewcaselist.class.getName(), started(view));
		assertEquals(((Button) caseRow.findViewById(R.id.textCN)).getText().toString(), view.getStringExtra("case_id"));
	}

	@Test
	public void addCaseRefusesMissingFields() {
		MainActivity add = Robolectric.buildActivity(MainActivity.class).setup().get();
		add.casetype.setText("OS");
		add.spinYear.setSelection(5);
		// With only case type and year filled, the referred-by message is the one refusal reports.
		add.findViewById(R.id.btnUpdate).performClick();
		assertEquals("Please fill Reffered By Fields", ShadowToast.getTextOfLatestToast());

		add.refferedBy.setText("Adv. Menon");
		// This passes refusal, but no client has this name, so clid stays null and the insert
		// fails; no screen starts and cnotez stays empty.
		add.appearingForTextBox.setText("Nobody Known");
		add.findViewById(R.id.btnUpdate).performClick();
		assertEquals("Please enter the name of one of your clients", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		assertEquals(0, App.count("select count(*) from cnotez"));
	}

	@Test
	public void caseListDownloadsClientsSetsReminderAndOpensScreens() {
		long day = AlarmManager.INTERVAL_DAY, utc = System.currentTimeMillis() % day;
		// utc is the time since midnight UTC; the offset 12h - utc is folded into [-12h, 12h) by
		// (x + day + day/2) % day - day/2. With utc = 3h: 9h + 36h = 45h, mod 24h = 21h, minus 12h
		// gives 9h, and 3h + 9h is noon. With utc = 20h: -8h + 36h = 28h, mod 24h = 4h, minus 12h
		// gives -8h, and 20h - 8h is noon.
		TimeZone zone = TimeZone.getDefault(),
				noon = new SimpleTimeZone((int) ((12 * AlarmManager.INTERVAL_HOUR - utc + day + day / 2) % day - day / 2), "noon");
		// The noon zone covers only opening the list, where the reminder is set; finally restores
		// the default so other tests keep the real zone.
		TimeZone.setDefault(noon);
		updateCase list;
		try {
			list = App.openCaseList(); // at noon, past today's 07:00
		} finally {
			TimeZone.setDefault(zone);
		}
		// Waits until the lawyer has two client rows, the one from setup and the one the download
		// adds.
		App.await(() -> App.count("select count(*) from client_detail where lawyer_id = 'L100'") == 2);
		assertEquals(1, App.count("select count(*) from client_detail where client_name = 'Meena Iyer'"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) App.context().getSystemService(Context.ALARM_SERVICE));
		// At noon, 07:00 has already passed today, so an hour of 7 together with a trigger in the
		// future means the alarm is set for tomorrow morning, repeats daily and starts
		// NotificationClass.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance(noon);
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(NotificationClass.class.getName(),
				started(shadowOf(alarm.operation).getSavedIntent()));

		// Drawer item 0 opens the add-case screen and item 1 opens search by date.
		shadowOf(list.mDrawerList).performItemClick(0);
		assertEquals(MainActivity.class.getName(), started(shadowOf(list).getNextStartedActivity()));
		shadowOf(list.mDrawerList).performItemClick(1);
		assertEquals(Select_Date.class.getName(), started(shadowOf(list).getNextStartedActivity()));
	}

	@Test
	public void caseListKeepsClientsWhenServerUnreachable() throws Exception {
		// With the server down the download fails, and the client stored in setup must survive it;
		// the next test's setup starts the server again.
		App.stopSyncServer();
		App.openCaseList();
		assertEquals(1, App.count("select count(*) from client_detail where clid = 'L100-1'"));
	}

	@Test
	public void viewCaseListAddsNote() {
		App.addCase("11", "3", "L100-1", 0);
		Intent intent = new Intent(App.context(), viewcaselist.class).putExtra("case_id", "11");
		viewcaselist view = Robolectric.buildActivity(viewcaselist.class, intent).setup().get();
		assertEquals("OS", view.casenotext.getText().toString());
		assertEquals("Ravi Kumar", view.appearingForTextBox.getText().toString());
		assertEquals("9876543210", view.mobileNumber.getText().toString());
		// A case with no notes leaves the note list without an adapter.
		assertNull(view.lv.getAdapter());

		view.btnNextNote.performClick();
		Intent addIntent = shadowOf(view).getNextStartedActivity();
		assertEquals(addNoteList.class.getName(), started(addIntent));
		addNoteList add = Robolectric.buildActivity(addNoteList.class, addIntent).setup().get();
		// Called directly with the zero-based month 2, it is stored as month 03, as the count
		// below expects.
		add.onDateSet(null, 2026, 2, 5);
		add.txtNote.setText("Cross-examination of PW2");
		add.add.performClick();
		// The note takes case_id and device_id from the case and entered_by_lid from the activated
		// lawyer.
		assertEquals(1, App.count("select count(*) from cNotezDetails where case_id = '11' and device_id = '3'"
				+ " and next_Date = '2026-03-05' and sync_status = 0 and entered_by_lid = 'L100'"));

		// Saving goes back to viewcaselist; a fresh instance built from that intent must list the
		// new note.
		Intent back = shadowOf(add).getNextStartedActivity();
		assertEquals(viewcaselist.class.getName(), started(back));
		view = Robolectric.buildActivity(viewcaselist.class, back).setup().get();
		assertEquals("Cross-examination of PW2",
				((TextView) row(view.lv, 0).findViewById(R.id.txtNotes)).getText().toString());
		leavesNoClosedCursorToRequery(view);
	}

	/** Android requeries an activity's managed cursors when it comes back from the back stack. */
	private static void leavesNoClosedCursorToRequery(Activity screen) {
		for (Cursor managed : shadowOf(screen).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}
	}

	@Test
	public void viewCaseShowsCaseByDeviceId() {
		// The case's device_id 4 is what view_case receives as "cc".
		App.addCase("12", "4", "L100-1", 0);
		App.addNote("12", "4", "2026-04-01", "Steps taken", 0);
		Intent intent = new Intent(App.context(), view_case.class).putExtra("case_id", "12")
				.putExtra("appearing_name", "L100-1").putExtra("cc", "4");
		view_case view = Robolectric.buildActivity(view_case.class, intent).setup().get();
		assertEquals("Ravi Kumar", view.appearingForTextBox.getText().toString());
		assertEquals("Steps taken", ((TextView) row(view.lv, 0).findViewById(R.id.txtNotes)).getText().toString());
		view.btnNextNote.performClick();
		Intent add = shadowOf(view).getNextStartedActivity();
		assertEquals(addNoteList.class.getName(), started(add));
		assertEquals("12", add.getStringExtra("case_id"));
		view.findViewById(R.id.btnMainMenu).performClick();
		assertEquals(updateCase.class.getName(), started(shadowOf(view).getNextStartedActivity()));
		leavesNoClosedCursorToRequery(view); // the screen stays on the back stack under the case list
	}

	@Test
	public void caseWhoseClientIsNotDownloadedStillOpens() {
		// Client L100-9 is not in client_detail, so each screen must open without finding the
		// client's details.
		App.addCase("17", "9", "L100-9", 0);
		App.addNote("17", "9", "2026-03-06", "Summons issued", 0);
		viewcaselist view = Robolectric.buildActivity(viewcaselist.class,
				new Intent(App.context(), viewcaselist.class).putExtra("case_id", "17")).setup().get();
		assertEquals("Summons issued", ((TextView) row(view.lv, 0).findViewById(R.id.txtNotes)).getText().toString());
		view_case byCount = Robolectric.buildActivity(view_case.class, new Intent(App.context(), view_case.class)
				.putExtra("case_id", "17").putExtra("appearing_name", "L100-9").putExtra("cc", "9")).setup().get();
		// view_case finds the note through device_id 9 alone.
		assertEquals(1, byCount.lv.getAdapter().getCount());
		// casedisply finds the note through the case id in "cc" and the note's date in "dateid".
		casedisply byDate = Robolectric.buildActivity(casedisply.class, new Intent(App.context(), casedisply.class)
				.putExtra("cc", "17").putExtra("dateid", "2026-03-06")).setup().get();
		assertEquals(1, byDate.lv.getAdapter().getCount());
		EditNote edit = Robolectric.buildActivity(EditNote.class,
				new Intent(App.context(), EditNote.class).putExtra("case_id", "17")).setup().get();
		assertEquals("N17", edit.caseNoTextbox.getText().toString());
		// With no client row, EditNote leaves the appearing-for field empty.
		assertEquals("", edit.appearingForTextBox.getText().toString());
	}

	@Test
	public void editCaseChecksSavesAndPosts() throws Exception {
		App.addCase("13", "5", "L100-1", 0);
		String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// Setting the year to the current year lets the test check that EditNote preselects the
		// stored year.
		App.db().execSQL("update cnotez set case_year = ? where case_id = '13'", new Object[] { thisYear });
		Intent intent = new Intent(App.context(), EditNote.class).putExtra("case_id", "13");
		EditNote edit = Robolectric.buildActivity(EditNote.class, intent).setup().get();
		assertEquals(thisYear, edit.spinYear.getSelectedItem());
		assertEquals("Ravi Kumar", edit.appearingForTextBox.getText().toString());

		// A five-digit mobile number is refused, and so is an email without a dot after the @;
		// neither opens a screen.
		edit.mobileNumber.setText("98765");
		edit.btnUpdate.performClick();
		assertEquals("Please Enter 10 digits Mobile Number only", ShadowToast.getTextOfLatestToast());
		edit.mobileNumber.setText("9876543210");
		edit.email.setText("ravi@mail");
		edit.btnUpdate.performClick();
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());

		edit.email.setText("ravi@mail.example");
		// Valid contact fields still fail when the client name matches no client.
		edit.appearingForTextBox.setText("Nobody Known");
		edit.btnUpdate.performClick();
		assertEquals("Please enter the name of one of your clients", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());

		edit.appearingForTextBox.setText("Ravi Kumar");
		edit.refferedBy.setText("Adv. Rao");
		// Court position 1 must be stored as court 1.
		edit.spinCourt.setSelection(1);
		edit.btnUpdate.performClick();
		assertEquals(updateCase.class.getName(), started(shadowOf(edit).getNextStartedActivity()));
		Cursor c = App.db().rawQuery("select referred_by, last_modified_date, court, case_year, appearing_name from cnotez where case_id = '13'", null);
		c.moveToFirst();
		assertEquals("Adv. Rao", c.getString(0));
		// The edit stamps last_modified_date as two digits/two digits/four digits, a newline, a
		// space and then the time.
		assertTrue(c.getString(1).matches("\\d\\d/\\d\\d/\\d{4}\n \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(1, c.getInt(2));
		assertEquals(thisYear, c.getString(3));
		// The typed name is saved back as the clid.
		assertEquals("L100-1", c.getString(4));
		// Waits for the upload's completion toast before asking the server.
		App.await(() -> "Updation completed !".equals(ShadowToast.getTextOfLatestToast()));
		// Posting as another phone of the firm with the lawyer's code, the server's answer must
		// already hold the edited referred_by.
		assertTrue(App.post("getusers.php", "usersJSON", "[{\"getActCode\":\"L100\"}]").contains("\"referred_by\": \"Adv. Rao\""));
	}

	@Test
	public void editCaseOpensItsNotes() {
		App.addCase("14", "6", "L100-1", 0);
		App.addNote("14", "6", "2026-05-01", "Issues framed", 0);
		App.addNote("14", "6", "2026-06-01", "Evidence closed", 0);
		Intent intent = new Intent(App.context(), EditNote.class).putExtra("case_id", "14");
		EditNote edit = Robolectric.buildActivity(EditNote.class, intent).setup().get();
		edit.findViewById(R.id.btnCaseNotes).performClick();
		Intent notesIntent = shadowOf(edit).getNextStartedActivity();
		// The case's device_id travels to DeleteCaseNotes as Delete_Case_Count.
		assertEquals("6", notesIntent.getStringExtra("Delete_Case_Count"));

		DeleteCaseNotes notes = Robolectric.buildActivity(DeleteCaseNotes.class, notesIntent).setup().get();
		assertEquals(2, notes.lv.getAdapter().getCount());
		// Row 1 holds the second note added, so the notes are listed in the order they were added.
		assertEquals("Evidence closed", ((TextView) row(notes.lv, 1).findViewById(R.id.txtNotes)).getText().toString());
		notes.findViewById(R.id.btnAddInDelete).performClick();
		Intent add = shadowOf(notes).getNextStartedActivity();
		assertEquals(addNoteList.class.getName(), started(add));
		// Adding from the notes screen passes the device_id as cc along with the case_id.
		assertEquals("6", add.getStringExtra("cc"));
		assertEquals("14", add.getStringExtra("case_id"));
	}

	@Test
	public void searchByDateListsCasesAndOpensOne() {
		App.addCase("15", "7", "L100-1", 0);
		App.addCase("16", "8", "L100-1", 0);
		App.addNote("15", "7", "2026-03-04", "Arguments", 0);
		App.addNote("16", "8", "2026-03-09", "Judgement", 0);
		Select_Date search = Robolectric.buildActivity(Select_Date.class).setup().get();
		// Month index 2 with day 4 matches only case 15's note; case 16's note is on another day.
		search.onDateSet(null, 2026, 2, 4);
		assertEquals("2026-03-04", search.txtDate.getText().toString());
		assertEquals(1, search.lv.getAdapter().getCount());
		shadowOf(search.lv).performItemClick(0);
		Intent display = shadowOf(search).getNextStartedActivity();
		// The tapped row hands over its case id as cc and the shown date as dateid.
		assertEquals("15", display.getStringExtra("cc"));
		assertEquals("2026-03-04", display.getStringExtra("dateid"));

		casedisply shown = Robolectric.buildActivity(casedisply.class, display).setup().get();
		assertEquals("N15", shown.caseNoTextbox.getText().toString());
		assertEquals("Ravi Kumar", shown.appearingForTextBox.getText().toString());
		assertEquals("Arguments", ((TextView) row(shown.lv, 0).findViewById(R.id.txtNotes)).getText().toString());

		// A day with no notes leaves the list empty.
		search.onDateSet(null, 2026, 2, 5);
		assertEquals(0, search.lv.getAdapter().getCount());
	}
}
