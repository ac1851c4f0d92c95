package de.cyviro.Tricorder;

/**
 * Stops tracking from the UI thread once distance mode is done
 */
final class TrackingStopTask implements Runnable {

	/**
	 * reference to trackingcontroller instance
	 */
	private TrackingController owner = null;

	TrackingStopTask(TrackingController owner) {
		super();
		this.owner = owner;
	}

	public final void run() {
		owner.stopTracking();
	}
}
