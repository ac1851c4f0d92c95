package de.cyviro.Tricorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void startsPoweredOnBehindTheNotLicensedDialog() {
		MainScreen screen = Host.launch().get();

		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not licensed", shadowOf(licence).getTitle().toString());
		assertEquals("This copy of TR-580 is not licensed.", shadowOf(licence).getMessage().toString());

		String text = Host.scrollText(screen, 8);
		assertTrue(text, text.startsWith("detected"));
		assertEquals("button_pwr_on", Host.background(ButtonHolder.button1));
		assertTrue(Host.background(TricorderScanner.statusView).startsWith("tricorder_bio_"));

		Host.press(ButtonHolder.button1);
	}
}
