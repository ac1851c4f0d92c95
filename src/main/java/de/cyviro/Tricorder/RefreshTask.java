package de.cyviro.Tricorder;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	/**
	 * reference to controlpanel
	 */
	private ControlPanel owner = null;

	/**
	 * creates instance and stores reference to owner
	 * 
	 * @param owner
	 *            reference to {@link ControlPanel} instance
	 */
	RefreshTask(ControlPanel owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	public final void run() {
		// toggle the power
		owner.togglePower();
	}
}
