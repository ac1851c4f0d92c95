package de.cyviro.Tricorder;

import java.util.TimerTask;

/**
 * Class defines the pulse task.
 * 
 */
final class PulseTask extends TimerTask {

	// the owner
	private ControlPanel owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner of this instance
	 */
	PulseTask(final ControlPanel owner) {

		super();
		this.owner = owner;

	}

	/**
	 * This methode is executed on time. In this method the task is executed.
	 * 
	 */
	public final void run() {

		// This runs on the Timer's own thread, so it only posts an empty message and leaves the
		// display work to the handler.
		StatusLightHandler.getInstance().sendEmptyMessage(0);

	}

}
