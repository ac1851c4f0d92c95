package de.cyviro.Tricorder;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton instance to pass on location information to listening applets.
 * 
 */
public final class LocationTracker implements LocationListener {

	// instance of this singleton
	private static LocationTracker instance = null;

	private static Object lock = new Object();

	// list of the applets's instances registered as listeners for incoming
	// location information
	@SuppressWarnings("unchecked")
	HashMap listeners = new HashMap();

	// location service to be used with this token's instance
	LocationService locationService = new LocationService();

	private LocationTracker() {

		// ActivityHolder.activity must be set before the first getInstance call, or this throws.
		LocationManager locationManager = (LocationManager) ActivityHolder.activity.getSystemService(Context.LOCATION_SERVICE);

		// criteria for a fine location provider
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// just take the first provider available
		boolean listening = false;
		Iterator it = locationManager.getProviders(true).iterator();
		while (it.hasNext()) {

			String provider = (String) it.next();
			Location lastKnown = locationManager.getLastKnownLocation(provider);
			if (lastKnown != null) {

				// the record seems to be a valid one, so lets use it
				locationManager.requestLocationUpdates(provider, 60000, 10.0F, this);
				listening = true;

				// a stored last location may be some minutes ago, so use it
				// as the first one
				locationService.uploadLocation(lastKnown);
				// Passing the stored fix on at once gives listeners a location before the first
				// real update arrives.
				onLocationChanged(lastKnown);

				break;
			}

		}

		// without a stored fix on any provider, the provider that best meets the criteria is asked
		// for the fixes to come
		String best = locationManager.getBestProvider(criteria, true);
		if (listening == false && best != null) {
			locationManager.requestLocationUpdates(best, 60000, 10.0F, this);
		}

		locationService = new LocationService();

	}

	/**
	 * Singleton getter.
	 * 
	 * @return LocationTracker instance to be used
	 */
	public static LocationTracker getInstance() {
		if (instance == null) {

			synchronized (lock) {

				instance = new LocationTracker();

			}

		}

		return instance;

	}

	/**
	 * Registration method.
	 * 
	 * @param listener
	 *            the listener to be registered
	 */
	public final void addListener(final LocationListener listener) {
		// The listener is its own key, so registering it twice keeps a single entry.
		listeners.put(listener, listener);
	}

	public final void onLocationChanged(final Location location) {

		// Each location gets a thread of its own for the broadcast rather than the caller's thread;
		// the thread ends with the broadcast.
		new Thread(new LocationBroadcastTask(this, location)).start();

	}

	/**
	 * {@inheritDoc}
	 */
	public final void onProviderDisabled(final String provider) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onProviderEnabled(final String provider) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
		// do nothing
	}

}
