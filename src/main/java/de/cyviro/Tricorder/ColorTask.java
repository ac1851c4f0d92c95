package de.cyviro.Tricorder;

import java.util.TimerTask;

/**
 * Class defines the color changing task.
 * 
 */
final class ColorTask extends TimerTask {

	// the owner
	private ControlPanel owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner of this instance
	 */
	ColorTask(final ControlPanel owner) {

		super();
		this.owner = owner;

	}

	/**
	 * This methode is executed on time. In this method the task is executed.
	 * 
	 */
	public final void run() {

		// This runs on the Timer thread, so it only posts an empty message instead of touching
		// views itself.
		LedBlinker.getInstance().sendEmptyMessage(0);

	}

}
