package de.cyviro.Tricorder;

import java.util.TimerTask;
import java.util.Vector;

final class LocationPollTask extends TimerTask {

	/**
	 * reference to trackingcontroller instance
	 */
	private TrackingController owner = null;

	/**
	 * creates instance and stores reference to owner
	 * 
	 * @param owner
	 *            reference to {@link TrackingController} instance
	 */
	LocationPollTask(TrackingController owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	public final void run() {

		// get data from web service
		// parse it to a Vector of LocationEntries
		double distanceInKM = owner.distance / 1000.0F;
		Vector deviceLocations = this.owner.locationService.findNearby(distanceInKM, owner.step);

		// only do stuff if there were no errors
		if (deviceLocations != null) {

			// inform the view about where devices might be
			owner.trackingView.updatePoints(deviceLocations, owner.distance);
			// refresh the view
			owner.trackingView.postInvalidate();

			// in long range mode stop tracking if devices have been found
			if (owner.mode == 2) {
				if (deviceLocations.size() > 0 || owner.distance > 10000000) {
					owner.timer.cancel();
					// stopTracking hides views, so it runs on the UI thread
					ActivityHolder.activity.runOnUiThread(new TrackingStopTask(owner));
				} else {
					// or double the distance
					owner.distance = owner.distance * 2;
				}
			}
		}

	}
}
