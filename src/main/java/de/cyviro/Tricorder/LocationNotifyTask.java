package de.cyviro.Tricorder;

import android.location.Location;
import android.location.LocationListener;

import java.util.Iterator;
import java.util.Set;

/**
 * Passes a location on to all registered listeners; runs on the UI thread
 */
final class LocationNotifyTask implements Runnable {

	/**
	 * reference to the owning LocationTracker object
	 */
	private LocationTracker owner = null;

	/**
	 * The Location object to pass on
	 */
	private final Location location;

	LocationNotifyTask(LocationTracker owner, Location location) {
		super();
		this.owner = owner;
		this.location = location;
	}

	public final void run() {
		// inform all registered listeners
		Set listenerSet = owner.listeners.keySet();
		if (listenerSet.size() > 0) {
			for (Iterator i = listenerSet.iterator(); i.hasNext();) {
				((LocationListener) i.next()).onLocationChanged(location);
			}
		}
	}
}
