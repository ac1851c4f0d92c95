package de.cyviro.Tricorder;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Random;

/**
 * Message handler that is used to handle status changes in the color diodes.
 * 
 */
public final class StatusHandler extends Handler {

	// instance of this singleton
	private static StatusHandler instance = null;

	// the color diode switched on last
	private static ImageView lastIndicator = null;

	// set while a message is being handled
	public boolean busy = false;

	// determines if this handler shall stop doing it's work or not
	private boolean paused = false;

	/**
	 * Constructor.
	 * 
	 */
	private StatusHandler() {

		// no special operations necessary here

	}

	/**
	 * Get the single instance to be used.
	 * 
	 * @return this singleton's instance
	 */
	public static synchronized StatusHandler getInstance() {

		// The instance binds to the Looper of the first caller's thread, and it changes views, so
		// that caller must be the UI thread.
		if (instance == null) {
			instance = new StatusHandler();
		}

		return instance;

	}

	/**
	 * This method resets all the status indicator belonging to this task to
	 * "off".
	 * 
	 */
	public static void resetIndicators() {

		// This leaves lastIndicator as it is, so the next message sets that diode grey once more
		// before lighting another.
		StatusIndicators.lightD.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lightE.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lightF.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lightG.setBackgroundResource(R.drawable.status_grey_off);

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
	 * This method defines the action to take when new status values shall be
	 * set. We create random values here and then adjust the status indicators
	 * accordingly.
	 * 
	 * @param msg
	 *            message for dispatch logic
	 */
	public final void handleMessage(final Message msg) {

		if (paused == false) {

			busy = true;

			// create a random number
			Random generator = new Random(System.currentTimeMillis());
			// The generator is reseeded from the clock on every message, so two messages within
			// one millisecond pick the same diode and color. number lies in 0..149.
			int number = generator.nextInt(150);

			// create another random number to decide what color to use
			int number2 = generator.nextInt(100);
			int indicatorColor = 0;
			// number2 lies in 0..99, so green and red are equally likely.
			if (number2 < 50) {
				indicatorColor = R.drawable.status_green_on;
			} else {
				indicatorColor = R.drawable.status_red_on;
			}

			// reset the last indicator to "off"
			if (lastIndicator != null) {
				// Only the previously lit diode is switched off, so at most one of D to G shows a
				// color at a time.
				lastIndicator.setBackgroundResource(R.drawable.status_grey_off);
			}

			// now depending on the random number the matching indicator is
			// switched on
			if (number < 10) {
				// Ranges of number: 0-9 lights D (10 of 150), 10-49 lights E (40), 50-99 lights F
				// (50), 100-149 lights G (50).
				lastIndicator = StatusIndicators.lightD;
				StatusIndicators.lightD.setBackgroundResource(indicatorColor);
			} else if (number >= 10 && number < 50) {
				lastIndicator = StatusIndicators.lightE;
				StatusIndicators.lightE.setBackgroundResource(indicatorColor);
			} else if (number >= 50 && number < 100) {
				lastIndicator = StatusIndicators.lightF;
				StatusIndicators.lightF.setBackgroundResource(indicatorColor);
			} else if (number >= 100) {
				lastIndicator = StatusIndicators.lightG;
				StatusIndicators.lightG.setBackgroundResource(indicatorColor);
			}

			busy = false;

		}

	}

}
