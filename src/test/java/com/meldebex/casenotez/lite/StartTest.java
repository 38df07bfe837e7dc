/*
 * Checks the start and activation screens. Front_Page validates the activation code and phone,
 * stores them in User_Detail and starts VerifyActivationCode. When the sync server refuses the
 * code, VerifyActivationCode moves on to Activate_code, which either retries verification with a
 * new code or goes back to Front_Page. An app that is already activated skips straight from
 * Front_Page to the case list, and print writes a view tree to standard output.
 */
package com.meldebex.casenotez.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and activation: Front_Page, VerifyActivationCode, Activate_code. */
@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void launcherOpensFrontPage() {
		// Uses the intent the package manager gives for launching the app's package, as a launcher
		// would.
		Intent launch = App.context().getPackageManager().getLaunchIntentForPackage("com.meldebex.casenotez.lite");
		Front_Page page = Robolectric.buildActivity(Front_Page.class, launch).setup().get();
		print(page.findViewById(android.R.id.content), "");
		assertNotNull(page.findViewById(R.id.editUser));
		assertNotNull(page.findViewById(R.id.editPhone));
		assertEquals("Subscribe", ((TextView) page.findViewById(R.id.btnSubscribe)).getText().toString());
	}

	/** What the screen shows, one view a line: the README's start command prints it. */
	static void print(View v, String indent) {
		// EditText is tested first because it is also a TextView. It prints its hint in brackets,
		// then its text. Other TextViews print their text, and any other view prints only its
		// class name.
		String text = v instanceof EditText ? " [" + ((EditText) v).getHint() + "] " + ((EditText) v).getText()
				: v instanceof TextView ? " " + ((TextView) v).getText() : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		// The ViewGroup test sits in the loop condition, so a leaf ends the recursion at once.
		// Each level adds two spaces of indent.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}

	private Front_Page subscribe(String code, String phone) {
		// A fresh screen on each call keeps errors and started activities from an earlier call
		// from carrying over.
		Front_Page page = Robolectric.buildActivity(Front_Page.class).setup().get();
		page.txtName.setText(code);
		page.txtNumber.setText(phone);
		page.btnSubscribe.performClick();
		return page;
	}

	@Test
	public void frontPageRefusesEmptyAndShortFields() {
		// A code of spaces counts as empty. Both fields get their own error, and no activity
		// starts.
		Front_Page page = subscribe("  ", "");
		assertEquals("Enter Activation Code", page.txtName.getError().toString());
		assertEquals("Enter the Phone Number", page.txtNumber.getError().toString());
		assertNull(shadowOf(page).getNextStartedActivity());

		// A five-digit phone fails the ten-digit minimum, while the code passes and gets no error.
		page = subscribe("ABC123", "98765");
		assertNull(page.txtName.getError());
		assertEquals("Phone number should be min 10 digits", page.txtNumber.getError().toString());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void frontPageOfflineShowsDialog() {
		ConnectivityManager cm = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the app sees no connection, and subscribe shows a dialog
		// instead of moving on.
		shadowOf(cm).setActiveNetworkInfo(null);
		Front_Page page = subscribe("ABC123", "9876543210");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Internet not available"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void frontPageSavesDetailsAndVerifiesCode() {
		Front_Page page = subscribe("ABC123", "9876543210");
		// Exactly one User_Detail row holds the code and phone just entered.
		assertEquals(1, new DBHelper_Activation(page).getReadableDatabase().rawQuery(
				"select * from User_Detail where activation_code = 'ABC123' and contact_number = '9876543210'", null).getCount());
		Intent verify = shadowOf(page).getNextStartedActivity();
		assertEquals(VerifyActivationCode.class.getName(), verify.getComponent().getClassName());
		assertEquals("ABC123", verify.getStringExtra("code"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void activationServerRefusesAndAsksAgain() throws Exception {
		// The sync server refuses ABC123. Verification must start Activate_code and show the
		// toast, and it must store neither "activated" under t in MyPrefs nor any activation row.
		App.startSyncServer();
		Intent intent = new Intent(App.context(), VerifyActivationCode.class).putExtra("code", "ABC123");
		VerifyActivationCode verify = Robolectric.buildActivity(VerifyActivationCode.class, intent).setup().get();
		assertEquals(Activate_code.class.getName(), App.awaitStart(verify).getComponent().getClassName());
		assertEquals("Activation code refused, please enter it again", ShadowToast.getTextOfLatestToast());
		assertFalse("activated".equals(App.context().getSharedPreferences("MyPrefs", 0).getString("t", "")));
		assertEquals(0, App.count("select count(*) from activation"));
	}

	@Test
	public void activateCodeScreen() {
		Activate_code screen = Robolectric.buildActivity(Activate_code.class).setup().get();
		// An empty field gets an error, and no activity starts.
		screen.btnActivate.performClick();
		assertEquals("Enter the Activation code", screen.et.getError().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.et.setText("XYZ789");
		screen.btnActivate.performClick();
		Intent verify = shadowOf(screen).getNextStartedActivity();
		assertEquals(VerifyActivationCode.class.getName(), verify.getComponent().getClassName());
		assertEquals("XYZ789", verify.getStringExtra("code"));

		// A new screen checks cancel separately from the activate clicks above.
		screen = Robolectric.buildActivity(Activate_code.class).setup().get();
		screen.btnCancel.performClick();
		assertEquals(Front_Page.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activatedAppSkipsToCaseList() {
		App.activate(App.LAWYER);
		// No subscribe click is needed: setup alone starts updateCase and finishes the page.
		Front_Page page = Robolectric.buildActivity(Front_Page.class).setup().get();
		assertEquals(updateCase.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}
