package de.cyviro.Tricorder;

import android.location.Location;

import java.util.TimerTask;

/**
 * Uploads a location and passes it on to all registered listeners
 */
final class LocationBroadcastTask extends TimerTask {

	/**
	 * reference to the owning LocationTracker object
	 */
	private LocationTracker owner = null;

	/**
	 * The Location object to pass on
	 */
	private final Location location;

	/**
	 * creates instance and stores reference to owner
	 * 
	 * @param owner
	 *            reference to {@link LocationTracker} instance
	 */
	LocationBroadcastTask(LocationTracker owner, Location location) {
		super();
		this.owner = owner;
		this.location = location;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	public final void run() {
		// upload ourselves to the webservice
		owner.locationService.uploadLocation(location);

		// inform all registered listeners on the UI thread, as their views need
		ActivityHolder.activity.runOnUiThread(new LocationNotifyTask(owner, location));
	}
}
