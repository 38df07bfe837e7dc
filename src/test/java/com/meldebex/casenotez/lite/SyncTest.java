/*
 * Runs each sync path against the sync server, which is started before every test. Uploads of
 * unsynced cases and notes go from the case list drawer and from SyncActivity. Downloads bring a
 * server case and its note into the phone, and the tests also check the message each path shows
 * when there is nothing to move. Uploads are checked by reading back what getusers.php and
 * getusers1.php return for the lawyer, and downloads by counting rows stored with sync_status 1.
 * The results arrive after the click returns, hence App.await and App.awaitStart.
 */
package com.meldebex.casenotez.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sync with the server (its stand-in in stubs/): phone to server, server to phone, the sync screen. */
@RunWith(AppRunner.class)
public class SyncTest {

	/**
	 * Adds the rows still at sync_status 0 in cnotez, which holds cases, to those in
	 * cNotezDetails, which holds notes. An upload has finished once this count drops to what was
	 * added after the click.
	 */
	static final String UNSYNCED = "select (select count(*) from cnotez where sync_status = 0)"
			+ " + (select count(*) from cNotezDetails where sync_status = 0)";

	@Before
	public void server() throws Exception {
		App.startSyncServer();
	}

	private static String serverHolds(String lawyer) throws Exception {
		// Both queries send the same one-element array keyed getActCode. The two answers are
		// joined, so one contains check covers both.
		String asked = "[{\"getActCode\":\"" + lawyer + "\"}]";
		return App.post("getusers.php", "usersJSON", asked) + App.post("getusers1.php", "usersJSON", asked);
	}

	@Test
	public void caseListSendsUnsyncedCasesAndNotes() throws Exception {
		App.activate(App.LAWYER);
		App.addClient("L100-1", "Ravi Kumar", "9876543210");
		App.addCase("21", "1", "L100-1", 0);
		App.addNote("21", "1", "2026-08-01", "Filed vakalat", 0);
		updateCase list = App.openCaseList();
		// Drawer item 3 starts the upload.
		shadowOf(list.mDrawerList).performItemClick(3);
		App.addCase("24", "2", "L100-1", 0); // added while the upload is on its way: not in it, so still unsynced
		App.addNote("24", "2", "2026-08-03", "Reply drafted", 0);
		// The count of 2 is case 24 and its note. Case 21 and its note have by then been marked as
		// synced.
		App.await(() -> App.count(UNSYNCED) == 2 && "Synchronization completed!".equals(ShadowToast.getTextOfLatestToast()));
		String held = serverHolds(App.LAWYER);
		// Passing held as the message shows the server's answer if the check fails.
		assertTrue(held, held.contains("\"case_id\": \"21\"") && held.contains("\"notez\": \"Filed vakalat\""));
		assertTrue(held.contains("\"next_Date\": \"2026-08-01\""));
	}

	@Test
	public void nothingToSendSaysSo() {
		App.activate(App.LAWYER);
		updateCase list = App.openCaseList();
		shadowOf(list.mDrawerList).performItemClick(3);
		// Nothing was added, so the upload stops at this toast.
		assertEquals("Notelist is empty, please do input Casenotes to perform Sync action", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncScreenSendsByButtonAndMenu() throws Exception {
		App.activate(App.LAWYER);
		App.addCase("22", "1", "L100-1", 0);
		App.addNote("22", "1", "2026-08-02", "Counter filed", 0);
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		// The refresh button sends case 22 and its note. Waiting for a count of 1 leaves only case
		// 23.
		sync.findViewById(R.id.refresh).performClick();
		App.addCase("23", "2", "L100-1", 0); // not in the upload on its way
		App.await(() -> App.count(UNSYNCED) == 1);

		// The menu item with the same id sends the rest, after which the server holds case 23 as
		// well.
		shadowOf(sync).clickMenuItem(R.id.refresh);
		App.await(() -> App.count(UNSYNCED) == 0);
		String held = serverHolds(App.LAWYER);
		assertTrue(held, held.contains("\"notez\": \"Counter filed\"") && held.contains("\"case_id\": \"23\""));
	}

	/** What another phone of the same lawyer sent before: a case and a note of it. */
	private static void serverHoldsCaseOf(String lawyer) throws Exception {
		// The case id carries the lawyer as a suffix, for example S-L200, so the two tests that
		// download each find only their own case.
		App.post("insertuser.php", "usersJSON", "[{\"case_id\":\"S-" + lawyer + "\",\"lawyer_id\":\"" + lawyer + "\","
				+ "\"device_id\":\"1\",\"court\":\"1\",\"case_type\":\"WP\",\"case_number\":\"77\",\"case_year\":\"2016\","
				+ "\"referred_by\":\"Adv. Nair\",\"appearing_name\":\"L200-1\",\"created_date\":\"2016-02-02\","
				+ "\"last_modified_date\":\"2016-02-02\"},{\"case_id\":\"S-" + lawyer + "\",\"device_id\":\"1\","
				+ "\"status\":\"Notice\",\"next_date\":\"2026-09-09\",\"created_date\":\"2016-02-03\",\"notez\":\"Notice served\"}]");
	}

	/** Both answers, cases and notes, end in reloading the case list. */
	private static void awaitReloads(Activity screen) {
		// One start is awaited for each answer, and both must be updateCase.
		assertEquals(updateCase.class.getName(), App.awaitStart(screen).getComponent().getClassName());
		assertEquals(updateCase.class.getName(), App.awaitStart(screen).getComponent().getClassName());
	}

	private static void awaitCaseFromServer(Activity screen, String lawyer) {
		awaitReloads(screen);
		// The downloaded case is stored as synced and keeps referred_by from the server. The note
		// keeps its next date.
		assertEquals(1, App.count("select count(*) from cnotez where sync_status = 1 and case_id = ? and referred_by = 'Adv. Nair'", "S-" + lawyer));
		assertEquals(1, App.count("select count(*) from cNotezDetails where sync_status = 1 and next_Date = '2026-09-09'"));
		assertEquals("Refreshing  CaseList...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void caseListFetchesServerCases() throws Exception {
		serverHoldsCaseOf("L200");
		App.activate("L200");
		updateCase list = App.openCaseList();
		// Drawer item 2 fetches from the server.
		shadowOf(list.mDrawerList).performItemClick(2);
		awaitCaseFromServer(list, "L200");
	}

	@Test
	public void emptyServerSaysSo() {
		// L999 has nothing on the server. Both answers still reload the list, the toast reports an
		// empty server, and no case is stored.
		App.activate("L999");
		updateCase list = App.openCaseList();
		shadowOf(list.mDrawerList).performItemClick(2);
		awaitReloads(list);
		assertEquals("Server Database is empty !!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, App.count("select count(*) from cnotez"));
	}

	@Test
	public void syncScreenFetchesServerCases() throws Exception {
		serverHoldsCaseOf("L201");
		App.activate("L201");
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		sync.findViewById(R.id.Sync1).performClick();
		awaitCaseFromServer(sync, "L201");
	}

	@Test
	public void syncScreenHelpAndDrawer() {
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		sync.findViewById(R.id.sync_message).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\"Synchronize\" option lets you"));
		// Drawer positions 0 to 3 open these screens in this order.
		Class<?>[] opens = { updateCase.class, MainActivity.class, NoteEdit.class, Select_Date.class };
		for (int i = 0; i < opens.length; i++) {
			shadowOf(sync.mDrawerList).performItemClick(i);
			assertEquals(opens[i].getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
