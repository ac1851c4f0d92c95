/*
 * Runs the panel's jobs from MainScreen as a user does: power, modes and sensors, Library A and
 * its page, emergency help, credits, the accept/pool clips, the options menu, preferences and
 * tracking. Each test launches through start(), which keeps the controller so a test can pause,
 * resume or destroy the activity. Buttons are then pressed through Host, and the test checks
 * button backgrounds, scanner frames, toasts, dialogs and which clip plays.
 */
package de.cyviro.Tricorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The panel's jobs as a user runs them from MainScreen. The panel is one for the whole process, so
 * each test leaves it powered off.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

	/**
	 * Kept for the tests that drive the life cycle: pause and resume for the scan sound, destroy
	 * before a second start.
	 */
	private ActivityController<MainScreen> controller;
	private MainScreen screen;

	/**
	 * A second call replaces both fields, so later checks see the new activity.
	 */
	private void start() {
		controller = Host.launch();
		screen = controller.get();
	}

	/**
	 * Host.powerOff presses power only while the panel is on, so a test that ends powered off is
	 * left alone.
	 */
	@After
	public void powerOff() {
		Host.powerOff();
	}

	/**
	 * Library A's page, the quick help and the tracking info all show in this one web view.
	 */
	private WebView webView() {
		return screen.findViewById(R.id.WebView01);
	}

	@Test
	public void powerOnAnimatesThePanelAndPowerOffResetsIt() {
		start();
		// The power-up shows on every part of the panel: scroll text, scan sound, a bio frame, the
		// bio button and a light that keeps changing.
		assertTrue(Host.scrollText(screen, 8).startsWith("detected"));
		assertTrue(Host.playing(R.raw.tricorder_sound_extended));
		assertTrue(Host.background(TricorderScanner.statusView).startsWith("tricorder_bio_"));
		assertTrue("button_bio_on".equals(Host.background(ButtonHolder.button8)));
		assertTrue(Host.changes(StatusIndicators.lightH));

		// Library mode is entered before power-off so that power-off has to undo it too, and
		// button2 is back at button_f1 after the power-on below. The 300 ms let the threads post
		// their last updates.
		Host.press(ButtonHolder.button2);
		Host.press(ButtonHolder.button1);
		Host.run(300);
		assertFalse(ControlPanel.getInstance().poweredOn);
		assertEquals("button_pwr_off", Host.background(ButtonHolder.button1));
		assertEquals("button_bio_off", Host.background(ButtonHolder.button8));
		// Power-off clears the scanner and the scroll text, greys every status light and turns the
		// three LEDs off.
		assertNull(TricorderScanner.statusView.getBackground());
		assertEquals("", ((TextView) screen.findViewById(R.id.TextView01)).getText().toString());
		View[] lights = { StatusIndicators.upperLight, StatusIndicators.middleLight, StatusIndicators.lowerLight,
				StatusIndicators.lightD, StatusIndicators.lightE, StatusIndicators.lightF, StatusIndicators.lightG };
		for (int i = 0; i < lights.length; i++) {
			assertEquals("status_grey_off", Host.background(lights[i]));
		}
		assertEquals("led1_off", Host.background(StatusIndicators.lightH));
		assertEquals("led2_off", Host.background(StatusIndicators.lightI));
		assertEquals("led3_off", Host.background(StatusIndicators.lightJ));
		assertFalse(Host.playing(R.raw.tricorder_sound_extended));

		// Powering on by hand needs the same wait the launch uses.
		Host.press(ButtonHolder.button1);
		Host.awaitPower();
		assertEquals("button_f1", Host.background(ButtonHolder.button2));
		assertTrue(Host.changes(StatusIndicators.lightH));
	}

	@Test
	public void modesAndSensorsRestartTheScanAndAreRefusedInLibraryMode() {
		start();
		// button6 selects geo and turns bio off; Host.frame waits up to three seconds for the scan
		// to restart on a geo frame.
		Host.press(ButtonHolder.button6);
		assertEquals("button_geo_on", Host.background(ButtonHolder.button6));
		assertEquals("button_bio_off", Host.background(ButtonHolder.button8));
		assertTrue(Host.frame("tricorder_geo_0").startsWith("tricorder_geo_0"));

		// Choosing button3 turns button4 off and moves the geo frames to their lrs set.
		Host.press(ButtonHolder.button3);
		assertEquals("button_e_on", Host.background(ButtonHolder.button3));
		assertEquals("button_i_off", Host.background(ButtonHolder.button4));
		assertTrue(Host.frame("tricorder_geo_lrs_").startsWith("tricorder_geo_lrs_"));

		// In library mode both mode and sensor presses are refused with a toast and leave the
		// buttons unchanged; the last press on button2 leaves library mode.
		Host.press(ButtonHolder.button2);
		Host.press(ButtonHolder.button7);
		assertEquals("Switching modes is not possible while in library mode!", ShadowToast.getTextOfLatestToast());
		assertEquals("button_geo_on", Host.background(ButtonHolder.button6));
		Host.press(ButtonHolder.button4);
		assertEquals("Switching sensors is not possible while in library mode!", ShadowToast.getTextOfLatestToast());
		assertEquals("button_e_on", Host.background(ButtonHolder.button3));
		Host.press(ButtonHolder.button2);
	}

	@Test
	public void libraryShowsTheEntryStepsItsFramesAndOpensItsPage() {
		start();
		// button3 and button7 are set before the library opens, and settle lets the clips they
		// started run out, so the scan sound can be checked as stopped.
		Host.press(ButtonHolder.button3);
		Host.press(ButtonHolder.button7);
		Host.settle();
		Host.press(ButtonHolder.button2);
		Host.run(300);
		assertEquals("button_f2", Host.background(ButtonHolder.button2));
		assertEquals("button_library_waiting", Host.background(ButtonHolder.button5));
		assertFalse(Host.playing(R.raw.tricorder_sound_extended));
		String frame = Host.background(TricorderScanner.statusView);
		// The entry's frames end in a counter, and a touch on the scanner moves it from _001 to
		// _002.
		assertTrue(frame, frame.startsWith("tricorder_library_aliencraft_") && frame.endsWith("_001"));
		Host.press(TricorderScanner.statusView);
		assertEquals(frame.replace("_001", "_002"), Host.background(TricorderScanner.statusView));

		// button5 opens the entry's page over http in the web view; emergency is refused while the
		// page is up, and a second press hides it and returns to waiting.
		Host.press(ButtonHolder.button5);
		assertEquals("button_library_met", Host.background(ButtonHolder.button5));
		assertEquals(View.VISIBLE, webView().getVisibility());
		assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("http://"));
		Host.press(ButtonHolder.button11);
		assertEquals("Emergency mode not avaialable while connected to Starfleet Database!", ShadowToast.getTextOfLatestToast());
		Host.press(ButtonHolder.button5);
		assertEquals(View.GONE, webView().getVisibility());
		assertEquals("button_library_waiting", Host.background(ButtonHolder.button5));

		// With no active network, the next press on button5 raises an offline dialog instead of
		// loading the page.
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Host.press(ButtonHolder.button5);
		assertEquals("Subspace Channel Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Leaving library mode restores button2's first state and the scan sound.
		Host.press(ButtonHolder.button2);
		assertEquals("button_f1", Host.background(ButtonHolder.button2));
		assertTrue(Host.playing(R.raw.tricorder_sound_extended));
	}

	@Test
	public void emergencyOpensAndClosesTheQuickHelp() throws Exception {
		start();
		Host.press(ButtonHolder.button11);
		assertEquals("emrg_on", Host.background(ButtonHolder.button11));
		assertEquals("file:///android_asset/QuickHelp.html", shadowOf(webView()).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView().getVisibility());
		// open throws if the asset is not packaged, which fails the test; the stream is closed at
		// once.
		screen.getAssets().open("QuickHelp.html").close();

		// A press on button5 while help is open leaves it at library_off; the second press on
		// emergency closes help.
		Host.press(ButtonHolder.button5);
		assertEquals("button_library_off", Host.background(ButtonHolder.button5));
		Host.press(ButtonHolder.button11);
		assertEquals("emrg_off", Host.background(ButtonHolder.button11));
		assertEquals(View.GONE, webView().getVisibility());
	}

	@Test
	public void creditsOpenAndOkClosesThem() {
		start();
		Host.press(ButtonHolder.button12);
		assertEquals("id_on", Host.background(ButtonHolder.button12));
		// The credits are started for a result, and the test builds that activity itself from the
		// recorded intent, since Robolectric only records the start.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CreditsDialog.class.getName(), started.intent.getComponent().getClassName());

		CreditsDialog credits = Robolectric.buildActivity(CreditsDialog.class, started.intent).setup().get();
		Host.press(credits.findViewById(R.id.CreditsScreenOk_Button));
		assertTrue(credits.isFinishing());
		// The result is handed back by hand, and only then does button12 turn off.
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("id_off", Host.background(ButtonHolder.button12));
	}

	@Test
	public void acceptPoolCyclesWithItsClips() {
		start();
		// settle lets the clips still playing from the launch end, so each check below sees the
		// clip of its own press.
		Host.settle();
		// Three presses step button9 through acpt, pool and off, and each of the first two starts
		// its own clip.
		Host.press(ButtonHolder.button9);
		assertEquals("button_acptpool_acpt", Host.background(ButtonHolder.button9));
		assertTrue(Host.playing(R.raw.no_intelligent_life));
		Host.press(ButtonHolder.button9);
		assertEquals("button_acptpool_pool", Host.background(ButtonHolder.button9));
		assertTrue(Host.playing(R.raw.how_many));
		Host.press(ButtonHolder.button9);
		assertEquals("button_acptpool_off", Host.background(ButtonHolder.button9));
	}

	@Test
	public void menuOpensPreferencesChecksTheLicenceAndQuits() {
		start();
		// The options menu is built into a RoboMenu so its three items can be read and selected
		// directly.
		Menu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertEquals("Preferences", menu.getItem(0).getTitle().toString());
		assertEquals("Check license", menu.getItem(1).getTitle().toString());
		assertEquals("Quit", menu.getItem(2).getTitle().toString());

		screen.onOptionsItemSelected(menu.getItem(0));
		Intent preferences = shadowOf(screen).getNextStartedActivity();
		assertEquals(PreferencesDialog.class.getName(), preferences.getComponent().getClassName());

		// reset drops the dialogs shown so far, so the latest one after the check comes from this
		// menu item.
		ShadowAlertDialog.reset();
		screen.onOptionsItemSelected(menu.getItem(1));
		Host.run(50);
		assertEquals("Not licensed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// quit while powered on: the scan sound plays again at the next start
		Host.strictPlayers();
		// With strict players set, a call that a player's state rejects sends it to error; the
		// scan sound playing after the relaunch shows that quitting and restarting made no such
		// call.
		screen.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).edit().putBoolean("trackingTrail", true).commit();
		screen.onOptionsItemSelected(menu.getItem(2));
		assertTrue(screen.isFinishing());
		// Quit only finishes the activity, so the test runs the rest of the life cycle before
		// launching again.
		controller.pause().stop().destroy();
		start();
		assertTrue(Host.playing(R.raw.tricorder_sound_extended));
	}

	@Test
	public void preferencesAreMirroredIntoTricorderPrefsAndAskForARestart() {
		start();
		// The preferences screen is built directly; the first four items flip the four switches
		// checked below, and the fifth opens the screen-name dialog, which is filled in and
		// confirmed.
		ActivityController<PreferencesDialog> dialog = Robolectric.buildActivity(PreferencesDialog.class).setup();
		Host.run(50);
		ListView list = dialog.get().getListView();
		for (int i = 0; i < 4; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		}
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, list.getItemIdAtPosition(4));
		((EditTextPreference) dialog.get().findPreference("screenName")).getEditText().setText("Spock");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);

		SharedPreferences prefs = screen.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("autoPower", true));
		assertFalse(prefs.getBoolean("soundEnabled", true));
		assertTrue(prefs.getBoolean("locationTracking", false));
		assertTrue(prefs.getBoolean("trackingTrail", false));
		assertEquals("Spock", prefs.getString("screenName", null));
		// The restart toast appears only once the preferences screen is destroyed.
		dialog.pause().stop().destroy();
		assertEquals("Please quit and restart TR-580 to activate new settings!", ShadowToast.getTextOfLatestToast());

		// after the restart the panel powers on silently
		controller.pause().stop().destroy();
		// The new values count only from a new start: with autoPower off, the test powers on by
		// hand, and with sound off, the scan stays silent.
		start();
		Host.press(ButtonHolder.button1);
		Host.awaitPower();
		assertFalse(Host.playing(R.raw.tricorder_sound_extended));
	}

	@Test
	public void trackingNeedsItsSettingAndTheMapNeedsAFix() {
		start();
		// Without locationTracking, button10 only shows a dialog whose positive button opens the
		// preferences.
		Host.press(ButtonHolder.button10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Location tracking must be enabled via the preferences screen!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);
		assertEquals(PreferencesDialog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).edit().putBoolean("locationTracking", true).commit();
		// With the setting on but no fix yet, the web view gets inline HTML saying so, and the
		// middle map button only shows a toast.
		Host.press(ButtonHolder.button10);
		String page = shadowOf(webView()).getLastLoadData().data;
		assertTrue(page, page.contains("color:white\">NO CURRENT LOCATION AVAILABLE</BODY>"));
		Host.press(screen.findViewById(R.id.MapImageButtonMiddle));
		assertEquals("no location information available", ShadowToast.getTextOfLatestToast());
		// Tracking refuses mode switches too; two more presses step button10 round to off.
		Host.press(ButtonHolder.button6);
		assertEquals("Switching modes is not possible while in tracking mode", ShadowToast.getTextOfLatestToast());
		Host.press(ButtonHolder.button10);
		Host.press(ButtonHolder.button10);
		assertEquals("button_intrshptricrdr_off", Host.background(ButtonHolder.button10));
	}

	@Test
	public void scanSoundPausesWithTheActivity() {
		start();
		// Pausing the activity stops the scan sound, and resuming starts it again.
		controller.pause();
		assertFalse(Host.playing(R.raw.tricorder_sound_extended));
		controller.resume();
		assertTrue(Host.playing(R.raw.tricorder_sound_extended));
	}
}
