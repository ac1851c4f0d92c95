/*
 * Drives Library B on a large screen, where MainScreen runs in debug mode. Each test launches
 * through Host, presses the panel's buttons, and checks button backgrounds, the video view's
 * visibility and stream, whether the scan sound plays, and the latest toast. ControlPanel is one
 * instance for the whole process, so the @After step powers it off whatever state a test ends in.
 */
package de.cyviro.Tricorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Library B on the debug layout, which a large screen gets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class LibraryBTest {

	/**
	 * Each test sets this from Host.launch, and video() reads through it, so video() works only
	 * after a launch.
	 */
	private MainScreen screen;

	/**
	 * Runs even after a failing test; Host.powerOff presses power only while the panel is on.
	 */
	@After
	public void powerOff() {
		Host.powerOff();
	}

	private VideoView video() {
		return screen.findViewById(R.id.VideoView01);
	}

	@Test
	public void forwardAndReverseStreamsPlayInTheVideoView() {
		screen = Host.launch().get();
		// The large qualifier alone puts the app in debug mode, and the video view stays gone
		// until a stream is chosen.
		assertTrue(ActivityHolder.debugMode);
		assertEquals(View.GONE, video().getVisibility());

		// The first press puts button15 in its first on state and shows an RTSP stream, while the
		// scan sound stays stopped.
		Host.press(ButtonHolder.button15);
		assertEquals("button_fwd_input_on_1", Host.background(ButtonHolder.button15));
		assertEquals(View.VISIBLE, video().getVisibility());
		assertTrue(shadowOf(video()).getVideoURIString().startsWith("rtsp://v2.cache5."));
		assertFalse(Host.playing(R.raw.tricorder_sound_extended));
		// While Library B is open, the mode, emergency and tracking buttons are each refused; only
		// the latest toast is read after each press.
		Host.press(ButtonHolder.button6);
		assertEquals("Switching modes is not possible while accessing Library B", ShadowToast.getTextOfLatestToast());
		Host.press(ButtonHolder.button11);
		assertEquals("Emergency mode not avaialable while accessing Library B", ShadowToast.getTextOfLatestToast());
		Host.press(ButtonHolder.button10);
		assertEquals("No tracking while accessing library B!", ShadowToast.getTextOfLatestToast());

		// A second press steps forward to its next stream; button16 then takes over, turning
		// button15 off and loading a reverse stream.
		Host.press(ButtonHolder.button15);
		assertEquals("button_fwd_input_on_2", Host.background(ButtonHolder.button15));
		assertTrue(shadowOf(video()).getVideoURIString().startsWith("rtsp://v4.cache5."));
		Host.press(ButtonHolder.button16);
		assertEquals("button_reverse_erase_on_1", Host.background(ButtonHolder.button16));
		assertEquals("button_fwd_input_off", Host.background(ButtonHolder.button15));
		assertTrue(shadowOf(video()).getVideoURIString().startsWith("rtsp://v6.cache3."));

		// button13 closes Library B: the video goes and the scan sound returns, yet button16 still
		// loads a stream, and two more presses step it to off.
		Host.press(ButtonHolder.button13);
		assertEquals("button_e_on", Host.background(ButtonHolder.button13));
		assertEquals(View.GONE, video().getVisibility());
		assertTrue(Host.playing(R.raw.tricorder_sound_extended));
		Host.press(ButtonHolder.button16);
		assertTrue(shadowOf(video()).getVideoURIString().startsWith("rtsp://v3.cache4."));
		Host.press(ButtonHolder.button16);
		Host.press(ButtonHolder.button16);
		assertEquals("button_reverse_erase_off", Host.background(ButtonHolder.button16));
		assertEquals(View.GONE, video().getVisibility());
	}

	@Test
	public void libraryBIsRefusedWhileLibraryAOrTrackingIsInUse() {
		screen = Host.launch().get();
		Host.press(ButtonHolder.button2);
		Host.press(ButtonHolder.button5);
		Host.press(ButtonHolder.button15);
		assertEquals("No access to Library B when using Library A!", ShadowToast.getTextOfLatestToast());
		Host.press(ButtonHolder.button5);
		Host.press(ButtonHolder.button2);

		// Written straight to tricorderPrefs, the setting counts at the next press on button10
		// without a restart.
		screen.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).edit().putBoolean("locationTracking", true).commit();
		Host.press(ButtonHolder.button10);
		Host.press(ButtonHolder.button16);
		assertEquals("No access to Library B when tracking in use!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, video().getVisibility());
		// Two more presses step button10 round to off.
		Host.press(ButtonHolder.button10);
		Host.press(ButtonHolder.button10);
	}
}
