/*
 * Drives the note editor and the case list together under Robolectric. write fills in and confirms
 * a NoteEdit, and the new note then shows as row 0 of the list from App.openCaseList. Clicking
 * that row passes its id into a second NoteEdit, whose result the list receives before it re-reads
 * its rows. The second test clicks each select_note button and the back key and checks which
 * screen each one starts.
 */
package com.meldebex.casenotez.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** General notes: NoteEdit through NotesDbAdapter, listed in updateCase's own list; select_note. */
@RunWith(AppRunner.class)
public class NotesTest {

	/**
	 * Reads row 0 through a fresh adapter view with nothing to recycle, so it shows the adapter's
	 * current data. It assumes that view is a TextView and that the list has at least one row.
	 */
	private static String firstTitle(updateCase list) {
		return ((TextView) list.getListAdapter().getView(0, null, list.getListView())).getText().toString();
	}

	/**
	 * A bare intent creates a note, while one carrying "_id" edits that note. Confirm must leave
	 * RESULT_OK and finish the screen, or the test stops here.
	 */
	private static NoteEdit write(Intent intent, String title) {
		NoteEdit edit = Robolectric.buildActivity(NoteEdit.class, intent).setup().get();
		((TextView) edit.findViewById(R.id.title)).setText(title);
		((TextView) edit.findViewById(R.id.body)).setText("Bring the filed copy");
		edit.findViewById(R.id.confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		return edit;
	}

	@Test
	public void noteListedOpenedAndEdited() {
		App.activate(App.LAWYER);
		write(new Intent(App.context(), NoteEdit.class), "Call the court clerk");
		updateCase list = App.openCaseList();
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("Call the court clerk", firstTitle(list));

		shadowOf(list.getListView()).performItemClick(0);
		// The click must start the editor for a result. The default of -1 makes a missing "_id"
		// extra fail the comparison.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(list.getListAdapter().getItemId(0), open.getLongExtra("_id", -1));
		write(open, "Call the registrar");
		// Handing the result back makes the list reload. Its count stays 1, so the edit replaced
		// the note rather than adding a second one.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("Call the registrar", firstTitle(list));
	}

	@Test
	public void selectNoteOpensEitherEditor() {
		select_note select = Robolectric.buildActivity(select_note.class).setup().get();
		select.findViewById(R.id.imageButton1).performClick();
		assertEquals(NoteEdit.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		select.findViewById(R.id.imageButton2).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		// Back starts the case list; it does not just close the picker.
		select.onBackPressed();
		assertEquals(updateCase.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}
}
