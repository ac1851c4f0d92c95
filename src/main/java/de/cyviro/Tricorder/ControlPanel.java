/*
 * Drives the tricorder's button panel as one shared instance that every button's click and touch
 * listener feeds into. It tracks power, sensor, scan mode, library, emergency, tracking and debug
 * video state, and decides from these which presses are allowed. A power press while off shows a
 * splash and schedules a RefreshTask, and togglePower then finishes the power-up. Power-up picks
 * fresh scan entries and starts four timers whose tasks drive the indicator handlers. Power-off
 * cancels those timers through shutdown, waits for the handlers' busy flags to clear, and greys
 * every light.
 */
package de.cyviro.Tricorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.Timer;

public final class ControlPanel implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Set true only at the end of togglePower's power-up branch and false at the start of its
	 * power-off branch; onClick ignores every button but power while it is false.
	 */
	public boolean poweredOn;

	/**
	 * Non-null only between power-up and shutdown; shutdown treats a null pulseTimer as already
	 * shut down and cancels the other three without checking them.
	 */
	private Timer pulseTimer;
	private Timer statusTimer;
	private Timer colorTimer;
	private Timer ledTimer;

	/**
	 * 0 or 1. Value 0 lights button4 and value 1 lights button3; it is passed to the scanner and
	 * to ScanLibrary when entries are picked.
	 */
	private int sensorIndex;
	/**
	 * 1 while library mode is on, which pauses the sensors, shows entry frames, and blocks mode
	 * and sensor switching; 0 otherwise.
	 */
	private int libraryMode;
	/**
	 * 0 is geo, 1 is met and 2 is bio, the default that power-up and the splash scan both use.
	 */
	private int modeIndex;
	
	private boolean emergencyActive;
	private boolean creditsShown;
	/**
	 * Cycles 0 to 1 to 2 and back to 0 on each press of button9.
	 */
	private int acceptPoolState;
	/**
	 * 0 is off, 2 is info mode and 1 is distance mode; button10 steps 0 to 2 to 1 to 0. Any
	 * non-zero value blocks power, mode, sensor, library and emergency presses.
	 */
	private int trackingState;
	/**
	 * 0 or 1; picks which of two streams each library B button plays.
	 */
	private int inputSource;
	/**
	 * Library B button states, each 0 to 2. Pressing either button clears the other, so only one
	 * of them is non-zero at a time.
	 */
	private int reverseState;
	private int forwardState;

	private static ControlPanel instance;

	/**
	 * Entries for each mode, picked by reloadModes; null until the first power-up, so code that
	 * reads them relies on running while powered.
	 */
	private ScanEntry bioEntry;
	private ScanEntry geoEntry;
	private ScanEntry metEntry;

	/**
	 * Shared by the emergency help page and the library page, since both open through
	 * toggleWebView.
	 */
	private boolean webViewActive;
	private boolean videoActive;

	private WebView webView;
	private VideoView videoView;

	/**
	 * True while a library page is open; it blocks emergency mode.
	 */
	private boolean connectedToDatabase;

	/**
	 * Assigned on the first power-on press, and every method that plays a sound assumes it is set.
	 */
	private SoundPlayer soundPlayer;

	/**
	 * True from a power-on press until togglePower completes power-up; power presses in between
	 * are ignored.
	 */
	private boolean transitioning;

	private TrackingController trackingController;

	/**
	 * Runs once, through getInstance. It routes scroll text to a TextDisplayHandler, unpauses the
	 * indicator handlers and registers the tracking controller with LocationTracker.
	 */
	private ControlPanel() {
		poweredOn = false;

		bioEntry = null;
		geoEntry = null;
		metEntry = null;

		sensorIndex = 0;
		modeIndex = 2;
		libraryMode = 0;
		emergencyActive = false;
		creditsShown = false;

		acceptPoolState = 0; // off
		trackingState = 0; // off
		inputSource = 0;
		reverseState = 0; // off
		forwardState = 0; // off
		connectedToDatabase = false;

		webViewActive = false;
		videoActive = false;

		webView = null;
		videoView = null;

		soundPlayer = null;

		transitioning = false;

		ScrollTextController.getInstance().handler = new TextDisplayHandler(this);

		StatusHandler.getInstance().setPaused(false);
		StatusLightHandler.getInstance().setPaused(false);
		LedBlinker.getInstance().setPaused(false);
		LedHandler.getInstance().setPaused(false);

		if (trackingController == null) {
			trackingController = new TrackingController();
			LocationTracker.getInstance().addListener(trackingController);
		}

		if (TrackingPreferences.isLocationTrackingEnabled()) {
			LocationTracker.getInstance().addListener(trackingController);
		}
	}

	/**
	 * this method allows sharing of the control panel handler along with all update timers
	 * 
	 */
	public static synchronized  ControlPanel getInstance(){
		// Created lazily; the synchronized method makes concurrent first calls share one instance.
		if (ControlPanel.instance == null){
			ControlPanel.instance = new ControlPanel();
		}
		
		return ControlPanel.instance;
	}

	/**
	 * Each refusal shows a toast with the unable-to-comply sound and leaves the mode unchanged.
	 * Example: button6 calls setMode(0), which lights geo, scrolls geoEntry's name and calls
	 * startScan(0, sensorIndex).
	 */
	private void setMode(int newMode) {
		if (trackingState != 0) {
			showToast("Switching modes is not possible while in tracking mode");
			return;
		}

		if (libraryMode == 1) {
			showToast("Switching modes is not possible while in library mode!");
			return;
		}

		if (videoActive) {
			showToast("Switching modes is not possible while accessing Library B");
			return;
		}

		// soundPlayer is only assigned on the first power-on press, so this relies on being
		// reached only while powered on.
		soundPlayer.playLcarsBleep();

		// The scanner threads and scroll text are stopped and cleared before the mode changes, so
		// no frame or name from the old mode appears after the switch.
		TricorderScanner.getInstance().stopThreads();
		ScrollTextController.getInstance().setPaused(true);
		ScrollTextController.getInstance().enqueueText(null);

		this.modeIndex = newMode;

		switch (newMode) {
			case 2: // bio
				ButtonHolder.button6.setBackgroundResource(R.drawable.button_geo_off);
				ButtonHolder.button8.setBackgroundResource(R.drawable.button_bio_on);
				ButtonHolder.button7.setBackgroundResource(R.drawable.button_met_off);
				ScrollTextController.getInstance().enqueueText(bioEntry.getName());
				break;

			case 1: // met
				ButtonHolder.button6.setBackgroundResource(R.drawable.button_geo_off);
				ButtonHolder.button8.setBackgroundResource(R.drawable.button_bio_off);
				ButtonHolder.button7.setBackgroundResource(R.drawable.button_met_on);
				ScrollTextController.getInstance().enqueueText(metEntry.getName());
				break;

			case 0: // geo
				ButtonHolder.button6.setBackgroundResource(R.drawable.button_geo_on);
				ButtonHolder.button8.setBackgroundResource(R.drawable.button_bio_off);
				ButtonHolder.button7.setBackgroundResource(R.drawable.button_met_off);
				ScrollTextController.getInstance().enqueueText(geoEntry.getName());
				break;
		}

		if (libraryMode == 1) {
			ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_waiting);
		}

		// The scan restarts only after the buttons and text are updated, and scrolling resumes
		// last.
		TricorderScanner.getInstance().startScan(modeIndex, sensorIndex);
		ScrollTextController.getInstance().setPaused(false);

	}

	/**
	 * Toggles the web view: opens it when closed, closes it when open. When closing, the argument
	 * is ignored, so null is fine. The WebView is looked up and configured once for each activity,
	 * then reused.
	 */
	private void toggleWebView(String whichPage) {
		if (webViewActive == false) {
			final ProgressDialog pb = ProgressDialog.show(ActivityHolder.activity, null, "Accessing Starfleet Database, please wait ... ", true);

			// Compared against the current activity's view, so a recreated activity gets its new
			// WebView configured while the same activity skips the setup.
			if (webView != ActivityHolder.activity.findViewById(R.id.WebView01)) {
				webView = ActivityHolder.activity.findViewById(R.id.WebView01);
				webView.setClickable(true);
				webView.setFocusable(false);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setBackgroundColor(Color.BLACK);
			}

			// A new chrome client is set on each open, bound to this open's progress dialog.
			webView.setWebChromeClient(new ProgressChromeClient(this, pb));
			webView.clearView();

			ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(R.drawable.webpage_frame_001);
			ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			webView.bringToFront();

			webView.loadUrl(whichPage);
			// Set only after loadUrl is called, so callers that check webViewActive right after
			// this method see the toggled state.
			webViewActive = true;
		} else {
			// The closing branch hides both the WebView and the frame view that the opening branch
			// showed.
			webView.clearView();
			webView.setVisibility(View.GONE);

			webViewActive = false;
			ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.GONE);
		}

	}

	/**
	 * Passing true pauses the indicator handlers, scroll text and tricorder sound, and false
	 * resumes them. The scanner receives the same flag.
	 */
	private void setSensorsPaused(boolean paused) {
		// Each of the four indicator handlers drops messages while paused, so their lights freeze
		// instead of resetting.
		StatusHandler.getInstance().setPaused(paused);
		StatusLightHandler.getInstance().setPaused(paused);
		LedBlinker.getInstance().setPaused(paused);
		LedHandler.getInstance().setPaused(paused);
		TricorderScanner.getInstance().setPaused(paused);
		ScrollTextController.getInstance().setPaused(paused);

		// soundPlayer must already be set, so this is reached only after the first power-on press.
		if (paused) {
			soundPlayer.pauseTricorderSound();
		} else {
			soundPlayer.resumeTricorderSound();
		}
	}

	/**
	 * A non-null stream opens the player or switches its stream, and null closes it and resumes
	 * the sensors. Example: the first forward press opens stream 1 and pauses sensors, the second
	 * only swaps to stream 2, and the third passes null and closes.
	 */
	private void toggleVideo(String whichStream) {
		// The VideoView and its MediaController are configured once for each activity view, in the
		// same way as the WebView.
		if (videoView != ActivityHolder.activity.findViewById(R.id.VideoView01)) {
			videoView = ActivityHolder.activity.findViewById(R.id.VideoView01);
			videoView.setClickable(true);
			videoView.setFocusable(false);
			videoView.setBackgroundColor(Color.TRANSPARENT);
			videoView.setKeepScreenOn(true);

			MediaController mediaController = new MediaController(ActivityHolder.activity);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
		}

		if (whichStream != null) {
			// The frame is shown and the sensors paused only on the first open, so switching
			// streams does not pause them twice.
			if (videoActive == false) {
				ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(R.drawable.webpage_frame_001);
				ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.VISIBLE);

				videoActive = true;
				setSensorsPaused(true);
			}

			if (videoView.getVisibility() != View.VISIBLE) {
				videoView.setVisibility(View.VISIBLE);
				videoView.bringToFront();
			}

			// Any playing stream is stopped before the new URI is set on the shared view.
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}

			videoView.setVideoURI(Uri.parse(whichStream));
			videoView.start();
		} else {
			// Sensors resume before the view is hidden; videoActive is cleared here, which
			// unblocks power, mode and emergency presses.
			setSensorsPaused(false);
			videoView.setVisibility(View.GONE);

			videoActive = false;
			ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.GONE);
		}
	}

	/**
	 * The bleep plays even when the press is refused by tracking or video. Power-up resets every
	 * state to its defaults, so a panel powered off in library or tracking mode comes back in
	 * plain bio scan.
	 */
	final void togglePower() {
		System.out.println("TR-580 pwrHandling");

		soundPlayer.playLcarsBleep();

		if (trackingState != 0) {
			return;
		}

		if (videoActive) {
			return;
		}

		if (!poweredOn) {
			sensorIndex = 0;
			libraryMode = 0;
			modeIndex = 2;
			acceptPoolState = 0;
			trackingState = 0;
			inputSource = 0;
			forwardState = 0;
			reverseState = 0;

			// Run after sensorIndex and modeIndex are reset, so the new entries and scrolled name
			// match sensor 0 and bio.
			reloadModes();

			// The null checks keep a repeated power-up from stacking timers. Pulse and LED tasks
			// run every 200 ms and status and colour tasks every 250 ms, all starting at once.
			if (pulseTimer == null) {
				pulseTimer = new Timer();
				pulseTimer.scheduleAtFixedRate(new PulseTask(this), 0, 200);
			}

			if (statusTimer == null) {
				statusTimer = new Timer();
				statusTimer.scheduleAtFixedRate(new StatusTask(this), 0, 250);
			}

			if (colorTimer == null) {
				colorTimer = new Timer();
				colorTimer.scheduleAtFixedRate(new ColorTask(this), 0, 250);
			}

			if (ledTimer == null) {
				ledTimer = new Timer();
				ledTimer.scheduleAtFixedRate(new LedTask(this), 0, 200);
			}

			ScrollTextController.getInstance().start();

			transitioning = false;
			poweredOn = true;
			// Lifts the scanner flag that onClick set during the power-up splash, and resumes the
			// indicators that library mode paused if the panel was powered off in it.
			setSensorsPaused(false);
		} else {
			// Cleared first, so the poweredOn branch of the same onClick call is skipped after
			// power-off.
			poweredOn = false;

			ButtonHolder.button1.setBackgroundResource(R.drawable.button_pwr_off);
			ButtonHolder.button4.setBackgroundResource(R.drawable.button_i_off);
			ButtonHolder.button3.setBackgroundResource(R.drawable.button_e_off);
			ButtonHolder.button2.setBackgroundResource(R.drawable.button_f_off);
			ButtonHolder.button6.setBackgroundResource(R.drawable.button_geo_off);
			ButtonHolder.button8.setBackgroundResource(R.drawable.button_bio_off);
			ButtonHolder.button7.setBackgroundResource(R.drawable.button_met_off);
			ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_off);
			ButtonHolder.button11.setBackgroundResource(R.drawable.emrg_off);
			ButtonHolder.button12.setBackgroundResource(R.drawable.id_off);
			ButtonHolder.button9.setBackgroundResource(R.drawable.button_acptpool_off);
			ButtonHolder.button10.setBackgroundResource(R.drawable.button_intrshptricrdr_off);

			// The library B buttons are reset only in debug mode, which matches where onClick
			// handles them.
			if (ActivityHolder.debugMode) {
				ButtonHolder.button13.setBackgroundResource(R.drawable.button_e_off);
				ButtonHolder.button14.setBackgroundResource(R.drawable.button_i_off);
				ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_off);
				ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_off);
			}

			shutdown();
		}
	}

	/**
	 * Every refusal message goes through here, so each one also plays the unable-to-comply sound.
	 */
	private void showToast(String text) {
		soundPlayer.playUnableToComply();

		Toast toast = Toast.makeText(ActivityHolder.activity.getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	/**
	 * Returns early when the timers are already null, so a second call does nothing.
	 */
	private void shutdown() {
		if (pulseTimer == null) {
			return;
		}

		pulseTimer.cancel();
		statusTimer.cancel();
		colorTimer.cancel();
		ledTimer.cancel();

		// The scanner is stopped and paused before the handlers drain, so no new frames reach the
		// status view.
		TricorderScanner.getInstance().stopThreads();
		// Frames still on their way to the scanner view are dropped.
		TricorderScanner.getInstance().setPaused(true);
		ScrollTextController.getInstance().stop();
		ScrollTextController.getInstance().enqueueText(null);

		// wait until the handlers have finished their current update
		while (LedBlinker.getInstance().busy || LedHandler.getInstance().busy || StatusHandler.getInstance().busy || StatusLightHandler.getInstance().busy) {
			// Spins with Thread.yield instead of sleeping until all four busy flags are false.
			Thread.yield();
		}

		// Updates that the timers posted before they were cancelled are dropped.
		LedBlinker.getInstance().removeMessages(0);
		LedHandler.getInstance().removeMessages(0);
		StatusHandler.getInstance().removeMessages(0);
		StatusLightHandler.getInstance().removeMessages(0);

		// Runs after the queued messages are removed, so a late handler update cannot relight an
		// indicator.
		StatusIndicators.lowerLight.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.middleLight.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_grey_off);

		StatusIndicators.lightD.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lightE.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lightF.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lightG.setBackgroundResource(R.drawable.status_grey_off);

		StatusIndicators.lightH.setBackgroundResource(R.drawable.led1_off);
		StatusIndicators.lightI.setBackgroundResource(R.drawable.led2_off);
		StatusIndicators.lightJ.setBackgroundResource(R.drawable.led3_off);
		StatusIndicators.lightK.setBackgroundResource(R.drawable.led3_off);
		StatusIndicators.lightL.setBackgroundResource(R.drawable.led4_off);

		// A cancelled java.util.Timer cannot be scheduled again, so the fields are cleared and the
		// next power-up creates new timers.
		pulseTimer = null;
		statusTimer = null;
		colorTimer = null;
		ledTimer = null;

		// Clears the splash or library frame left on the scanner view.
		TricorderScanner.getInstance().statusView.setBackgroundDrawable(null);

		StatusHandler.getInstance().resetIndicators();
		StatusLightHandler.getInstance().resetLights();

		LedBlinker.getInstance().resetLeds();
		LedHandler.getInstance();

		StatusIndicators.lightJ.setBackgroundResource(R.drawable.led3_off);
		StatusIndicators.lightK.setBackgroundResource(R.drawable.led3_off);
		StatusIndicators.lightL.setBackgroundResource(R.drawable.led4_off);
	}

	/**
	 * Picks a new random entry for all three modes for the current sensor, but scrolls only the
	 * current mode's name. Example: sensor 1 in geo mode scrolls the name of pickRandomEntry(0,
	 * 1).
	 */
	private void reloadModes() {
		bioEntry = ScanLibrary.getInstance().pickRandomEntry(2, sensorIndex);
		geoEntry = ScanLibrary.getInstance().pickRandomEntry(0, sensorIndex);
		metEntry = ScanLibrary.getInstance().pickRandomEntry(1, sensorIndex);

		switch (modeIndex) {
			case 0: // geo
				ScrollTextController.getInstance().enqueueText(geoEntry.getName());
				break;

			case 1: // met
				ScrollTextController.getInstance().enqueueText(metEntry.getName());
				break;

			case 2: // bio
				ScrollTextController.getInstance().enqueueText(bioEntry.getName());
				break;
		}
	}

	/**
	 * The first press lights button12 and starts CreditsDialog with request code 1. The next press
	 * only clears the flag and the light.
	 */
	public final void toggleCredits() {
		soundPlayer.playLcarsBleep();

		if (!creditsShown) {
			creditsShown = true;
			ButtonHolder.button12.setBackgroundResource(R.drawable.id_on);

			Intent infoIntent = new Intent(ActivityHolder.activity.getBaseContext(), CreditsDialog.class);
			ActivityHolder.activity.startActivityForResult(infoIntent, 1);
		} else {
			creditsShown = false;
			ButtonHolder.button12.setBackgroundResource(R.drawable.id_off);
		}

	}

	@Override
	public final void onClick(View v) {
		// The power button is handled whatever the state; every later branch needs poweredOn. The
		// checks are separate ifs on v, so one press runs only the branch for its view.
		if (v == ButtonHolder.button1) {
			// Ignores presses between power-on and the end of the splash.
			if (transitioning){
				return;
			}

			if (!poweredOn) {
				transitioning = true;

				// The tricorder sound starts on the first power-on and only resumes on later ones.
				if (soundPlayer == null) {
					soundPlayer = SoundPlayer.getInstance();
					soundPlayer.startTricorderSound();
				} else {
					soundPlayer.resumeTricorderSound();
				}

				soundPlayer.playOpeningNoise();
				// The scanner and scroll text stay paused during the splash; startScan(2, 0)
				// matches the bio and sensor 0 defaults that power-up sets.
				TricorderScanner.getInstance().setPaused(true);
				ScrollTextController.getInstance().setPaused(true);
				TricorderScanner.getInstance().startScan(2, 0);

				TricorderScanner.getInstance().statusView.setBackgroundResource(R.drawable.graphic_ufp);
				ButtonHolder.button1.setBackgroundResource(R.drawable.button_pwr_on);
				ButtonHolder.button3.setBackgroundResource(R.drawable.button_e_off);
				ButtonHolder.button4.setBackgroundResource(R.drawable.button_i_on);
				ButtonHolder.button2.setBackgroundResource(R.drawable.button_f1);
				ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_off);
				ButtonHolder.button6.setBackgroundResource(R.drawable.button_geo_off);
				ButtonHolder.button8.setBackgroundResource(R.drawable.button_bio_on);
				ButtonHolder.button7.setBackgroundResource(R.drawable.button_met_off);
				ButtonHolder.button9.setBackgroundResource(R.drawable.button_acptpool_off);
				ButtonHolder.button10.setBackgroundResource(R.drawable.button_intrshptricrdr_off);

				if (ActivityHolder.debugMode) {
					ButtonHolder.button13.setBackgroundResource(R.drawable.button_e_off);
					ButtonHolder.button14.setBackgroundResource(R.drawable.button_i_on);
					ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_off);
					ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_off);
				}

				// RefreshTask runs once, 10 ms later, on a separate timer thread.
				new Timer().schedule(new RefreshTask(this), 10L);
			} else {
				// The sound pauses before togglePower, whose own checks may still refuse the
				// power-off.
				soundPlayer.pauseTricorderSound();
				togglePower();
			}
		}

		if (poweredOn) {
			if (v == ButtonHolder.button3 || v == ButtonHolder.button4) {
				// Only the unlit sensor button acts: button3 at sensor 0 switches to 1, and
				// button4 at sensor 1 switches to 0; pressing the lit one does nothing.
				if ((v == ButtonHolder.button3 && sensorIndex == 0) || (v == ButtonHolder.button4 && sensorIndex == 1)) {
					if (trackingState != 0) {
						return;
					}

					if (videoActive) {
						return;
					}

					if (libraryMode == 1) {
						showToast("Switching sensors is not possible while in library mode!");
					} else {
						soundPlayer.playLcarsBleep();
						ScrollTextController.getInstance().setPaused(true);
						ScrollTextController.getInstance().enqueueText(null);

						if (sensorIndex == 0) {
							sensorIndex = 1;

							ButtonHolder.button4.setBackgroundResource(R.drawable.button_i_off);
							ButtonHolder.button3.setBackgroundResource(R.drawable.button_e_on);
						} else {
							sensorIndex = 0;

							ButtonHolder.button3.setBackgroundResource(R.drawable.button_e_off);
							ButtonHolder.button4.setBackgroundResource(R.drawable.button_i_on);
						}

						// New entries are picked for the new sensor before the scan restarts with
						// it.
						reloadModes();

						TricorderScanner.getInstance().startScan(modeIndex, sensorIndex);
						ScrollTextController.getInstance().setPaused(false);
					}
				}
			}

			if (v == ButtonHolder.button2) {
				if (trackingState != 0) {
					return;
				}

				if (videoActive) {
					return;
				}

				soundPlayer.playLcarsBleep();

				// Entering library mode pauses the sensors and shows the current mode's entry
				// frame. Leaving it picks new entries and then resumes.
				if (libraryMode == 0) {
					libraryMode = 1;
					ButtonHolder.button2.setBackgroundResource(R.drawable.button_f2);
					ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_waiting);
					setSensorsPaused(true);

					switch (modeIndex) {
						case 0: // geo
							TricorderScanner.statusView.setBackgroundDrawable(geoEntry.getCurrentDrawable());
							break;

						case 1: // met
							TricorderScanner.statusView.setBackgroundDrawable(metEntry.getCurrentDrawable());
							break;

						case 2: // bio
							TricorderScanner.statusView.setBackgroundDrawable(bioEntry.getCurrentDrawable());
							break;
					}
				} else {
					libraryMode = 0;
					ButtonHolder.button2.setBackgroundResource(R.drawable.button_f1);
					ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_off);

					reloadModes();
					setSensorsPaused(false);
				}
			}

			if (v == ButtonHolder.button6) {
				setMode(0);
			}

			if (v == ButtonHolder.button8) {
				setMode(2);
			}

			if (v == ButtonHolder.button7) {
				setMode(1);
			}

			if (v == ButtonHolder.button5) {
				// Acts only in library mode and only when no tracking or emergency mode is on.
				if (libraryMode != 1) {
					return;
				}

				if (trackingState != 0) {
					return;
				}
				
				if (emergencyActive){
					return;
				}

				// Without a network, only a dialog is shown and no page opens.
				if (!LocationService.isNetworkAvailable()) {
					soundPlayer.playLcarsBleep();

					AlertDialog alertDialog = new AlertDialog.Builder(ActivityHolder.activity).create();
					alertDialog.setTitle("Subspace Channel Offline");
					alertDialog.setMessage("Before using this function please establish connection via WLAN, 3G or GPRS");
					alertDialog.setButton("OK", new NoOpClickListener(this));
					alertDialog.show();
				} else {
					soundPlayer.playComp4();
					connectedToDatabase = true;

					// The page is the current mode's entry description, and the library button
					// shows which mode it belongs to.
					String whichPage = null;

					switch (modeIndex) {
						case 2:
							ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_bio);
							whichPage = bioEntry.getDescription();
							break;

						case 1:
							ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_met);
							whichPage = metEntry.getDescription();
							break;

						case 0:
							ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_geo);
							whichPage = geoEntry.getDescription();
							break;
					}

					// This toggles, so a second press closes the open page.
					toggleWebView(whichPage);

					// After a press that closed the page, the button goes back to waiting and the
					// connected flag clears; this re-enables emergency mode.
					if (!webViewActive) {
						ButtonHolder.button5.setBackgroundResource(R.drawable.button_library_waiting);
						connectedToDatabase = false;
					}
				}
			}

			if (v == ButtonHolder.button11) {
				if (connectedToDatabase) {
					showToast("Emergency mode not avaialable while connected to Starfleet Database!");
					return;
				}

				if (trackingState != 0) {
					showToast("Emergency mode not avaialable while in tracking mode!");
					return;
				}

				if (videoActive) {
					showToast("Emergency mode not avaialable while accessing Library B");
					return;
				}

				soundPlayer.playComp5();

				if (!emergencyActive) {
					emergencyActive = true;
					ButtonHolder.button11.setBackgroundResource(R.drawable.emrg_on);
					// Opens the bundled help page; a second press closes it through
					// toggleWebView(null).
					toggleWebView("file:///android_asset/QuickHelp.html");
				} else {
					emergencyActive = false;
					ButtonHolder.button11.setBackgroundResource(R.drawable.emrg_off);
					toggleWebView(null);
				}
			}

			if (v == ButtonHolder.button12) {
				toggleCredits();
			}

			if (v == ButtonHolder.button9) {
				soundPlayer.playLcarsBleep();

				// Example: three presses go accept with its voice line, then pool with its voice
				// line, then off with no voice line.
				switch (acceptPoolState) {
					case 0:
						acceptPoolState = 1;
						ButtonHolder.button9.setBackgroundResource(R.drawable.button_acptpool_acpt);
						soundPlayer.playNoIntelligentLife();
						break;

					case 1:
						acceptPoolState = 2;
						ButtonHolder.button9.setBackgroundResource(R.drawable.button_acptpool_pool);
						soundPlayer.playHowMany();
						break;

					case 2:
						acceptPoolState = 0;
						ButtonHolder.button9.setBackgroundResource(R.drawable.button_acptpool_off);
						break;
				}
			}

			if (v == ButtonHolder.button10) {
				soundPlayer.playLcarsBleep();

				// The bleep plays before the refusal, so a refused press sounds both the bleep and
				// the unable-to-comply sound.
				if (videoActive) {
					showToast("No tracking while accessing library B!");
					return;
				}

				if (!TrackingPreferences.isLocationTrackingEnabled()) {
					AlertDialog alertDialog = new AlertDialog.Builder(ActivityHolder.activity).create();
					alertDialog.setTitle("Information");
					alertDialog.setMessage("Location tracking must be enabled via the preferences screen!");
					alertDialog.setButton("OK", new PreferencesClickListener(this));
					alertDialog.show();
				} else {
					// The info and distance modes both pause the sensors, and only stopping
					// resumes them.
					switch (trackingState) {
						case 0:
							trackingState = 2;
							setSensorsPaused(true);
							ButtonHolder.button10.setBackgroundResource(R.drawable.button_intrshptricrdr_tricrdr);
							trackingController.startInfoMode();
							break;

						case 1:
							trackingState = 0;
							ButtonHolder.button10.setBackgroundResource(R.drawable.button_intrshptricrdr_off);
							trackingController.stopTracking();
							setSensorsPaused(false);
							break;

						case 2:
							trackingState = 1;
							setSensorsPaused(true);
							ButtonHolder.button10.setBackgroundResource(R.drawable.button_intrshptricrdr_intrshp);
							trackingController.startDistanceMode();
							break;
					}
				}
			}

			// Tapping the scanner view in library mode steps the current entry to its next frame.
			if (v == TricorderScanner.statusView) {
				if (libraryMode == 1) {
					switch (modeIndex) {
						case 0:
							geoEntry.nextFrame();
							TricorderScanner.statusView.setBackgroundDrawable(geoEntry.getCurrentDrawable());
							break;

						case 1:
							metEntry.nextFrame();
							TricorderScanner.statusView.setBackgroundDrawable(metEntry.getCurrentDrawable());
							break;

						case 2:
							bioEntry.nextFrame();
							TricorderScanner.statusView.setBackgroundDrawable(bioEntry.getCurrentDrawable());
							break;
					}
				}
			}

			//
			// --------------- code for library B ---------------------------------------------------------------------//
			//
			if (ActivityHolder.debugMode) {
				// Pressing either input button first closes any stream that forward or reverse is
				// playing.
				if (v == ButtonHolder.button13 || v == ButtonHolder.button14) {
					if (reverseState != 0) {
						soundPlayer.playComp4();
						toggleVideo(null);
						reverseState = 0;
						ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_off);
					}

					if (forwardState != 0) {
						soundPlayer.playComp4();
						toggleVideo(null);
						forwardState = 0;
						ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_off);
					}
				}

				// As with the sensor buttons, only the unlit input button switches the source.
				if (inputSource == 0 && v == ButtonHolder.button13) {
					soundPlayer.playLcarsBleep();
					inputSource = 1;
					ButtonHolder.button13.setBackgroundResource(R.drawable.button_e_on);
					ButtonHolder.button14.setBackgroundResource(R.drawable.button_i_off);
				} else if (inputSource == 1 && v == ButtonHolder.button14) {
					soundPlayer.playLcarsBleep();
					inputSource = 0;
					ButtonHolder.button13.setBackgroundResource(R.drawable.button_e_off);
					ButtonHolder.button14.setBackgroundResource(R.drawable.button_i_on);
				}

				// Refused while a library page is open or tracking is on. Otherwise three presses
				// play stream 1, then stream 2 for the current input, then close.
				if (v == ButtonHolder.button15) {
					if (webViewActive) {
						soundPlayer.playLcarsBleep();
						showToast("No access to Library B when using Library A!");
					} else if (trackingState != 0) {
						soundPlayer.playLcarsBleep();
						showToast("No access to Library B when tracking in use!");
					} else {
						// Reverse is cleared without closing the player, so if reverse was
						// playing, the first forward press just switches the stream in the open
						// view.
						if (reverseState != 0) {
							reverseState = 0;
							ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_off);
						}

						if (forwardState == 0) {
							soundPlayer.playComp4();
							forwardState = 1;
							ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_on_1);

							if (inputSource == 0) {
								toggleVideo("rtsp://v2.cache5.c.youtube.com/CkgLENy73wIaPwnbwmJNltrRexMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							} else {
								toggleVideo("rtsp://v7.cache4.c.youtube.com/CkgLENy73wIaPwl-Ga95b2ECDxMYESARFEIJbXYtZ29vZ2xlSARSB3JlbGF0ZWRaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							}
						} else if (forwardState == 1) {
							soundPlayer.playLcarsBleep();
							forwardState = 2;
							ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_on_2);

							if (inputSource == 0) {
								toggleVideo("rtsp://v4.cache5.c.youtube.com/CkgLENy73wIaPwnjln9rdTAR9RMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							} else {
								toggleVideo("rtsp://v4.cache7.c.youtube.com/CkgLENy73wIaPwmMskoS492o1xMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							}
						} else if (forwardState == 2) {
							soundPlayer.playComp4();
							toggleVideo(null);
							forwardState = 0;
							ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_off);
						}
					}
				}

				// Mirrors the forward button, with forward cleared and its own pair of streams.
				if (v == ButtonHolder.button16) {
					if (webViewActive) {
						soundPlayer.playLcarsBleep();
						showToast("No access to Library B when using Library A!");
					} else if (trackingState != 0) {
						soundPlayer.playLcarsBleep();
						showToast("No access to Library B when tracking in use!");
					} else {
						if (forwardState != 0) {
							forwardState = 0;
							ButtonHolder.button15.setBackgroundResource(R.drawable.button_fwd_input_off);
						}

						if (reverseState == 0) {
							soundPlayer.playComp4();
							reverseState = 1;
							ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_on_1);

							if (inputSource == 0) {
								toggleVideo("rtsp://v6.cache3.c.youtube.com/CkgLENy73wIaPwmG3qA0GdGBxBMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							} else {
								toggleVideo("rtsp://v3.cache4.c.youtube.com/CkgLENy73wIaPwl6E_tTTRwbYhMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							}
						} else if (reverseState == 1) {
							soundPlayer.playLcarsBleep();
							reverseState = 2;
							ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_on_2);

							if (inputSource == 0) {
								toggleVideo("rtsp://v4.cache1.c.youtube.com/CkgLENy73wIaPwm8jiQPJVbQ1xMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							} else {
								toggleVideo("rtsp://v6.cache7.c.youtube.com/CkgLENy73wIaPwnUodg_LJ3EvhMYESARFEIJbXYtZ29vZ2xlSARSB3Jlc3VsdHNaDkNsaWNrVGh1bWJuYWlsYNyu6ovi97GmSww=/0/0/0/video.3gp");
							}
						} else if (reverseState == 2) {
							soundPlayer.playComp4();
							toggleVideo(null);
							reverseState = 0;
							ButtonHolder.button16.setBackgroundResource(R.drawable.button_reverse_erase_off);
						}
					}
				}
			} // if debug
			//
			// --------------- code for library B ---------------------------------------------------------------------//
			//
		} // power enabled;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers a click. Returning true consumes every touch event, including
		// up and move events.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onClick(v);
		}

		return true;
	}
}
