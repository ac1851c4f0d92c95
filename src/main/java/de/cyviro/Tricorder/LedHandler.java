package de.cyviro.Tricorder;

import android.os.Handler;
import android.os.Message;

/**
 * Message handler that is used to handle color changes in the diodes under the
 * LCARS display.
 * 
 */
public final class LedHandler extends Handler {

	// instance of this singleton
	private static LedHandler instance = null;

	// the current state of the color changer
	private int state = 0;

	// set while a message is being handled
	public boolean busy = false;

	// determines if this handler shall stop doing it's work or not
	private boolean paused = false;

	/**
	 * Constructor.
	 * 
	 */
	private LedHandler() {

		// no special operations necessary here

	}

	/**
	 * Get the single instance to be used.
	 * 
	 * @return this singleton's instance
	 */
	public static synchronized LedHandler getInstance() {

		// A Handler binds to the Looper of the thread that creates it. handleMessage changes
		// views, so this first call must come from the UI thread.
		if (instance == null) {
			instance = new LedHandler();
		}

		return instance;

	}

	/**
	 * Tells this handler to pause or resume it's work.
	 * 
	 * @param paused
	 *            boolean true if the handler shall stop it's work
	 */
	public final void setPaused(final boolean paused) {
		this.paused = paused;
	}

	/**
	 * Switches the three diodes on one after the other, shutting off the
	 * others.
	 * 
	 * @param msg
	 *            message for dispatch logic
	 */
	public final void handleMessage(final Message msg) {

		// While paused, messages are dropped and state is kept, so resuming continues the cycle
		// where it stopped.
		if (paused == false) {

			busy = true;

			// switch through the various states
			if (state == 0) {
				// state only ever cycles 0, 1, 2, 0, lighting J, then K, then L, each time with
				// the other two off.
				state = 1;
				StatusIndicators.lightJ.setBackgroundResource(R.drawable.led3_on);
				StatusIndicators.lightK.setBackgroundResource(R.drawable.led3_off);
				StatusIndicators.lightL.setBackgroundResource(R.drawable.led4_off);
			} else if (state == 1) {
				state = 2;
				StatusIndicators.lightJ.setBackgroundResource(R.drawable.led3_off);
				StatusIndicators.lightK.setBackgroundResource(R.drawable.led3_on);
				StatusIndicators.lightL.setBackgroundResource(R.drawable.led4_off);
			} else if (state == 2) {
				state = 0;
				StatusIndicators.lightJ.setBackgroundResource(R.drawable.led3_off);
				StatusIndicators.lightK.setBackgroundResource(R.drawable.led3_off);
				StatusIndicators.lightL.setBackgroundResource(R.drawable.led4_on);
			}

			busy = false;

		}

	}

}
