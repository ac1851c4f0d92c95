package de.cyviro.Tricorder;

import java.util.TimerTask;

/**
 * Class defines the led task.
 * 
 */
final class LedTask extends TimerTask {

	// the owner
	private ControlPanel owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner of this instance
	 */
	LedTask(final ControlPanel owner) {

		super();
		this.owner = owner;

	}

	/**
	 * This methode is executed on time. In this method the task is executed.
	 * 
	 */
	public final void run() {

		// This runs on the Timer thread. LedHandler.handleMessage then runs on the thread the
		// handler was created on.
		LedHandler.getInstance().sendEmptyMessage(0);

	}

}
