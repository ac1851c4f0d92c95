package de.cyviro.Tricorder;

import java.util.TimerTask;

/**
 * Class defines the status task.
 * 
 */
final class StatusTask extends TimerTask {

	// the owner
	private ControlPanel owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner of this instance
	 */
	StatusTask(final ControlPanel owner) {

		super();
		this.owner = owner;

	}

	/**
	 * This methode is executed on time. In this method the task is executed.
	 * 
	 */
	public final void run() {

		// This is called on the Timer thread. The posted message is handled on the thread
		// StatusHandler was created on, where its views can be changed.
		StatusHandler.getInstance().sendEmptyMessage(0);

	}

}
