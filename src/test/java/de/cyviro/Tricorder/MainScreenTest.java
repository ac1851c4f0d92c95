/*
 * Checks MainScreen's start as the launcher makes it: the panel powers on by itself behind a
 * not-licensed dialog, and that dialog either repeats the check or finishes the activity. There is
 * no @After here, so each test powers the panel off itself.
 */
package de.cyviro.Tricorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void startsPoweredOnBehindTheNotLicensedDialog() {
		ActivityController<MainScreen> controller = Host.launch();
		MainScreen screen = controller.get();

		// The launch leaves the licence dialog as the latest alert dialog.
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not licensed", shadowOf(licence).getTitle().toString());
		assertEquals("This copy of TR-580 is not licensed.", shadowOf(licence).getMessage().toString());

		// The scroll text fills in from the panel's threads, so the test waits for eight
		// characters before checking how it starts.
		String text = Host.scrollText(screen, 8);
		assertTrue(text, text.startsWith("detected"));
		assertEquals("button_pwr_on", Host.background(ButtonHolder.button1));
		assertTrue(Host.background(TricorderScanner.statusView).startsWith("tricorder_bio_"));

		// closed while powered off, the next start powers on again
		Host.press(ButtonHolder.button1);
		// The preference is stored before the destroy so the destroy runs with it set; the second
		// launch still powers on, since autoPower was never cleared.
		screen.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).edit().putBoolean("trackingTrail", true).commit();
		controller.pause().stop().destroy();
		Host.launch();
		assertTrue(ControlPanel.getInstance().poweredOn);
		Host.press(ButtonHolder.button1);
	}

	@Test
	public void licenceDialogRetriesTheCheckOrExits() {
		MainScreen screen = Host.launch().get();
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Retry", licence.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Retry repeats the check after a UI turn, so a new dialog, not the first one, is now the
		// latest.
		licence.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.run(50);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(licence, again);
		assertEquals("Not licensed", shadowOf(again).getTitle().toString());

		assertEquals("Exit", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The panel goes off first so its threads stop before Exit finishes the activity.
		Host.powerOff();
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);
		assertTrue(screen.isFinishing());
	}
}
