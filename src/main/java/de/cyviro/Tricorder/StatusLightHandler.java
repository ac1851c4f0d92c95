package de.cyviro.Tricorder;

import android.os.Handler;
import android.os.Message;

/**
 * Animates the TR-580s status lights, advancing one phase with every received
 * Message
 */
public final class StatusLightHandler extends Handler {

	/**
	 * static instance
	 */
	private static StatusLightHandler instance = null;

	/**
	 * holds the current cycle phase
	 */
	private int phase = 0;

	/**
	 * public flag to indicate that we are about to alter the instances state
	 */
	public boolean busy = false;

	/**
	 * true while the animation is paused
	 */
	private boolean paused = false;

	private StatusLightHandler() {
	}

	/**
	 * lazy initialization of the singleton instance
	 * 
	 * @return the one and only StatusLightHandler that is needed
	 */
	public static synchronized StatusLightHandler getInstance() {
		if (instance == null) {
			instance = new StatusLightHandler();
		}
		return instance;
	}

	public static void resetLights() {
		StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.lowerLight.setBackgroundResource(R.drawable.status_grey_off);
		StatusIndicators.middleLight.setBackgroundResource(R.drawable.status_grey_off);
	}

	/**
	 * This method is called from outside to stop the handler from altering the
	 * LED state
	 * 
	 * @param paused
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message m) {

		if (!paused) {

			// set the busy flag while we're in here
			busy = true;

			// start of a new cycle
			if (phase == 0) {
				StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_red_on);
			}

			// light the corresponding lights
			// STEP 1 = RED (top)
			if (phase == 1) {
				StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_red_on);
				StatusIndicators.middleLight.setBackgroundResource(R.drawable.status_red_on);
			}

			// STEP 2 = GREEN (top)
			if (phase == 2) {
				StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_green_on);
				StatusIndicators.middleLight.setBackgroundResource(R.drawable.status_red_on);
			}
			// STEP 3 = RED (bottom)
			if (phase == 3) {
				StatusIndicators.lowerLight.setBackgroundResource(R.drawable.status_red_on);
				StatusIndicators.middleLight.setBackgroundResource(R.drawable.status_red_on);
			}

			// STEP 4 = GREEN (middle)
			if (phase == 4) {
				StatusIndicators.lowerLight.setBackgroundResource(R.drawable.status_red_on);
				StatusIndicators.middleLight.setBackgroundResource(R.drawable.status_green_on);
			}

			// STEP 5 = RED(bottom);RED(top);
			if (phase == 5) {
				StatusIndicators.lowerLight.setBackgroundResource(R.drawable.status_red_on);
				StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_red_on);
			}

			// STEP 6 = GREEN(bottom);RED(top)
			if (phase == 6) {
				StatusIndicators.lowerLight.setBackgroundResource(R.drawable.status_green_on);
				StatusIndicators.upperLight.setBackgroundResource(R.drawable.status_red_on);
				// reset phase
				phase = -1;
			}

			// next step please!
			phase++;

			// reset busy flag
			busy = false;

		}

	}
}
