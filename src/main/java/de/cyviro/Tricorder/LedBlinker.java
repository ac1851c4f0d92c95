/*
 * Handler that, on each unpaused message, alternates two LEDs so exactly one is lit. It raises
 * busy around each update, and shutdown waits on that flag; paused messages are dropped without
 * changing the state.
 */
package de.cyviro.Tricorder;

import android.os.Handler;
import android.os.Message;

public final class LedBlinker extends Handler {
	/**
	 * True only while handleMessage updates the lights.
	 */
	public boolean busy;
	private int ledState;
	private boolean paused;

	private static LedBlinker instance = null;

	private LedBlinker() {
		ledState = 0;
		busy = false;
		paused = false;
	}

	/**
	 * this method allows sharing of the led blinker instance along with all related methods
	 * 
	 */
	public static synchronized LedBlinker getInstance() {
		if (LedBlinker.instance == null) {
			LedBlinker.instance = new LedBlinker();
		}

		return LedBlinker.instance;
	}

	/**
	 * Turns both LEDs off but leaves ledState unchanged.
	 */
	public static void resetLeds() {
		StatusIndicators.lightH.setBackgroundResource(R.drawable.led1_off);
		StatusIndicators.lightI.setBackgroundResource(R.drawable.led2_off);
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (paused) {
			return;
		}

		busy = true;

		// ledState 0 lights the first LED and becomes 1; the next message lights the second LED.
		if (ledState == 0) {
			ledState = 1;

			StatusIndicators.lightH.setBackgroundResource(R.drawable.led1_on);
			StatusIndicators.lightI.setBackgroundResource(R.drawable.led2_off);
		} else {
			ledState = 0;

			StatusIndicators.lightH.setBackgroundResource(R.drawable.led1_off);
			StatusIndicators.lightI.setBackgroundResource(R.drawable.led2_on);
		}

		busy = false;
	}
}
