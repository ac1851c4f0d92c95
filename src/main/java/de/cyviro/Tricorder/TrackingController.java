package de.cyviro.Tricorder;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Timer;

/**
 * Class defines location process.
 * 
 */
public final class TrackingController implements LocationListener, View.OnTouchListener {

	// the current location
	private Location lastLocation = null;

	// information if the tracking is currently running
	private boolean trackingActive = false;

	// the modes currently supported
	/* package */int mode = 0;

	// default tracking distance
	/* package */int distance = 100;

	// default distance step
	/* package */int step = 10;

	// optional service
	/* package */LocationService locationService = null;

	// the tracking view to be displayed
	/* package */TrackingView trackingView = null;

	// the timer instance
	/* package */Timer timer = null;

	/**
	 * Show location details.
	 * 
	 */
	private void showLocationInfo() {

		// build the page locally
		StringBuffer sb = new StringBuffer();
		WebView webView = ActivityHolder.activity.findViewById(R.id.WebView01);

		// enable interaction and javascript
		webView.setClickable(true);
		webView.setFocusable(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// initialise the internal browser
		webView.setBackgroundColor(Color.BLACK);
		webView.clearView();
		webView.bringToFront();

		// build details from current data
		sb.append("<HTML>");
		sb.append("<HEAD>");
		sb.append("</HEAD>");
		sb.append("<BODY style=\"font-family:Arial,sans-serif; font-size:15px; color:white\">");
		// With no location, only a short notice is loaded and no progress dialog is opened.
		if (lastLocation == null) {
			sb.append("NO CURRENT LOCATION AVAILABLE</BODY></HTML>");
			webView.loadData(sb.toString().trim(), "text/html", "utf-8");
		} else {
			// The stardate comes from the device clock at display time, not from the fix's own
			// time.
			sb.append("Stardate: " + DateFormat.format("yyyyMMdd.hhmmss", System.currentTimeMillis()).toString());
			sb.append("<BR>");
			sb.append("<BR>");
			// Locale.US keeps a dot as the decimal mark on every device, e.g. 52.520008,13.404954.
			// A comma decimal mark would make the pair impossible to split.
			sb.append("Location: " + String.format(Locale.US, "%.6f", lastLocation.getLatitude()) + "," + String.format(Locale.US, "%.6f", lastLocation.getLongitude()));
			sb.append("<BR>");
			if (lastLocation.hasAccuracy()) {
				sb.append("(accuracy: " + String.format(Locale.US, "%.1f", lastLocation.getAccuracy()) + " meters)");
			} else {
				sb.append("(accuracy: not available)");
			}
			sb.append("<BR>");
			sb.append("<BR>");
			if (lastLocation.hasAltitude()) {
				sb.append("Altitude: " + String.format(Locale.US, "%.1f", lastLocation.getAltitude()));
			} else {
				sb.append("Altitude: not available");
			}
			sb.append("<BR>");
			sb.append("<BR>");
			if (lastLocation.hasSpeed()) {
				sb.append("Speed: " + String.format(Locale.US, "%.1f", lastLocation.getSpeed()) + " m/s (sublight)");
			} else {
				sb.append("Speed: not available");
			}
			sb.append("</BODY>");
			sb.append("</HTML>");

			// build and display a progress dialog to be shown while the page is
			// loading
			ProgressDialog pd = ProgressDialog.show(ActivityHolder.activity, null, "Accessing Starfleet Database, please wait ... ", true);

			// close the progress dialog once loading has finished
			webView.setWebChromeClient(new LocationInfoChromeClient(this, pd));

			// load the html
			webView.loadData(sb.toString().trim(), "text/html", "utf-8");

		}

	}

	/**
	 * Load map.
	 * 
	 */
	private void loadMapUrl() {

		// load the map page
		WebView webView = ActivityHolder.activity.findViewById(R.id.WebView01);

		// enable interaction and javascript
		webView.setClickable(true);
		webView.setFocusable(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// initialise the internal browser
		webView.setBackgroundColor(Color.BLACK);
		webView.clearView();
		webView.bringToFront();

		// lastLocation must not be null here, or this throws. onTouch checks it before switching
		// to mode 1, and onLocationChanged stores the fix before calling here. Locale.US keeps the
		// URL parameters in dot notation.
		String url =
			"http://maps.example/location/LocationPage.html?latitude="
				+ String.format(Locale.US, "%.6f", lastLocation.getLatitude()) + "&longitude="
				+ String.format(Locale.US, "%.6f", lastLocation.getLongitude()) + "&zoom=16";

		// now load the page
		ProgressDialog pd = ProgressDialog.show(ActivityHolder.activity, null, "Accessing Starfleet Database, please wait ... ", true);
		webView.setWebChromeClient(new ProgressDismissClient(this, pd));
		webView.loadUrl(url);

	}

	/**
	 * Stop tracking.
	 * 
	 */
	public final void stopTracking() {

		// clear all stuff
		ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.INVISIBLE);
		ActivityHolder.activity.findViewById(R.id.WebView01).setVisibility(View.INVISIBLE);
		ActivityHolder.activity.findViewById(R.id.TrackingView01).setVisibility(View.INVISIBLE);
		ActivityHolder.activity.findViewById(R.id.View01).setOnTouchListener(null);

		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setVisibility(View.INVISIBLE);
		ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.INVISIBLE);
		ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.INVISIBLE);

		// shutdown the timer
		if (timer != null) {
			// Cancelling stops the periodic poll. A cancelled Timer cannot be scheduled again, so
			// every restart creates a new one.
			timer.cancel();
		}

		// With trackingActive false, onLocationChanged only stores the location and redraws
		// nothing.
		trackingActive = false;

	}

	/**
	 * Start location information mode.
	 * 
	 */
	public final void startInfoMode() {

		// Mode values: 0 is location details, 1 is the map, 2 is the distance view polled every
		// two seconds, and 3 is the distance view without polling, with Up and Down shown.
		mode = 0;

		// initialise all features in the LCARS window
		ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
			R.drawable.tracking_mode_frame_no_buttons_002);
		ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.VISIBLE);
		ActivityHolder.activity.findViewById(R.id.WebView01).setVisibility(View.VISIBLE);
		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setBackgroundResource(
			R.drawable.tracking_mode_frame_middle_button_map);
		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setVisibility(View.VISIBLE);

		ActivityHolder.activity.findViewById(R.id.TrackingView01).setVisibility(View.INVISIBLE);

		// enable the map button
		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setOnTouchListener(this);

		// This lets onLocationChanged redraw the page for modes 0 and 1.
		trackingActive = true;

		// show location details
		showLocationInfo();

	}

	/**
	 * Start distance view mode.
	 * 
	 */
	public final void startDistanceMode() {

		mode = 2;

		// initialise all features in the LCARS window
		ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
			R.drawable.tracking_mode_frame_distances_004);
		ActivityHolder.activity.findViewById(R.id.View01).setVisibility(View.VISIBLE);
		ActivityHolder.activity.findViewById(R.id.TrackingView01).setEnabled(true);
		ActivityHolder.activity.findViewById(R.id.TrackingView01).bringToFront();
		ActivityHolder.activity.findViewById(R.id.WebView01).setVisibility(View.INVISIBLE);

		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setVisibility(View.VISIBLE);

		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setBackgroundResource(
			R.drawable.tracking_mode_frame_middle_button_man);

		// enable the map button
		ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setOnTouchListener(this);
		ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setOnTouchListener(this);
		ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setOnTouchListener(this);

		// Every start resets the range to its minimum of 100.
		distance = 100;

		// fresh location service instance
		locationService = new LocationService();

		// prepare the tracking view
		trackingView = ActivityHolder.activity.findViewById(R.id.TrackingView01);
		// lastLocation may still be null here if no fix has arrived yet.
		trackingView.setLocation(lastLocation);
		trackingView.setVisibility(View.VISIBLE);

		// start the update executer, look for stuff every two seconds
		timer = new Timer();
		// The first poll runs at once and then every 2000 ms on the timer's thread.
		timer.scheduleAtFixedRate(new LocationPollTask(this), 0, 2000);

		trackingActive = true;

	}

	/**
	 * Callback used to carry the location to the receiver object.
	 * 
	 * @param location
	 *            the current location
	 */
	public final void onLocationChanged(final Location location) {

		// store the new location for later use
		lastLocation = location;

		// if the tracking is enabled we may
		// copy the location's data to the tracking view
		if (trackingActive == true) {
			// Only modes 0 and 1 redraw on a new location. Modes 2 and 3 show it when
			// LocationPollTask next runs.
			if (mode == 0) {

				// only show info if info mode is active
				showLocationInfo();

			} else if (mode == 1) {

				// only load the url if the correct mode is active
				loadMapUrl();

			} else {

				// the distance view measures from the new location at its next poll
				trackingView.setLocation(location);

			}
		}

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

	/**
	 * Touch callback for the map buttons.
	 * 
	 * @param view
	 *            the view that was touched
	 * @param me
	 *            the event from the touch
	 * @return boolean true to tell the system the event was processed
	 */
	public final boolean onTouch(final View view, final MotionEvent me) {

		// Only ACTION_DOWN acts, but true is returned for every event, so moves and releases on
		// these buttons are consumed too.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {

			// handle the map buttons
			if (view == ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle)) {

				// a lcars bleep shall be played
				SoundPlayer.getInstance().playLcarsBleep();

				// The middle button toggles modes 0 and 1 (details and map), or modes 2 and 3
				// (polled and unpolled distance view).
				if (mode == 1 || mode == 0) {

					// check if a location is available
					if (lastLocation == null) {

						// Without a fix neither page can be built, and loadMapUrl would throw, so
						// only a warning is given.
						SoundPlayer.getInstance().playUnableToComply();

						Toast toast = Toast.makeText(ActivityHolder.activity.getApplicationContext(), "no location information available", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();

					} else {

						// a lcars bleep shall be played
						SoundPlayer.getInstance().playLcarsBleep();

						if (mode == 0) {

							// initialise all features in the LCARS window
							ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
								R.drawable.tracking_mode_frame_no_buttons_003);

							// mode is set before loading so that later location updates reload the
							// map instead of the details.
							mode = 1;
							ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setBackgroundResource(
								R.drawable.tracking_mode_frame_middle_button_crd);
							loadMapUrl();

						} else {

							// initialise all features in the LCARS window
							mode = 0;
							ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
								R.drawable.tracking_mode_frame_no_buttons_002);
							ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setBackgroundResource(
								R.drawable.tracking_mode_frame_middle_button_map);
							showLocationInfo();

						}

					}

				} else {

					// a lcars bleep shall be played
					SoundPlayer.getInstance().playLcarsBleep();

					if (mode == 2) {

						// Polling stops in mode 3, and the field is nulled so stopTracking skips
						// it.
						if (timer != null) {
							timer.cancel();
							timer = null;
						}

						// Mode 3 restarts at the minimum 100, which is why Up is shown and Down is
						// hidden.
						distance = 100;
						mode = 3;

						// change the background image
						ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
							R.drawable.tracking_mode_frame_distances_001);

						// change contenet of the middle button
						ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setBackgroundResource(
							R.drawable.tracking_mode_frame_middle_button_aut);

						ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
						ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.INVISIBLE);

						// (de)activate
						ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setOnTouchListener(this);
						ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setOnTouchListener(this);

					} else {

						// change the background image
						ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
							R.drawable.tracking_mode_frame_distances_004);
						mode = 2;

						// change contenet of the middle button
						ActivityHolder.activity.findViewById(R.id.MapImageButtonMiddle).setBackgroundResource(
							R.drawable.tracking_mode_frame_middle_button_man);

						// Back in mode 2, the range buttons are hidden and detached, and polling
						// restarts at range 100.
						ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.INVISIBLE);
						ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.INVISIBLE);

						// (de)activate
						ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setOnTouchListener(null);
						ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setOnTouchListener(null);

						distance = 100;

						// start the update executer, look for stuff every two
						// seconds
						timer = new Timer();
						timer.scheduleAtFixedRate(new LocationPollTask(this), 0, 2000);

					}

				}

			} else if (view == ActivityHolder.activity.findViewById(R.id.MapImageButtonUp)) {

				// a lcars bleep shall be played
				SoundPlayer.getInstance().playLcarsBleep();

				// Up steps grow with the range: +100 below 2000, +250 below 10000, +2500 below
				// 1000000 and +25000 below 10000000. Each band ends exactly on the next band's
				// start, e.g. 1900, then 2000, then 2250.
				if (distance >= 100 && distance < 2000) {
					distance += 100;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);

					// step follows the band: 10, 30, 50, and 100 in the top band.
					step = 10;
				} else if (distance >= 2000 && distance < 10000) {
					distance += 250;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);

					step = 30;
				} else if (distance >= 10000 && distance < 1000000) {
					distance += 2500;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);

					step = 50;
				} else if (distance >= 1000000 && distance < 10000000) {
					// Within this band the background and button visibility stay as the previous
					// band set them.
					distance += 25000;
					step = 100;
				} else if (distance >= 10000000) {
					// At 10000000 a further press only clamps the value and hides Up.
					distance = 10000000;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_003);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.INVISIBLE);
				}

				// run the poll task once to update the view, on a thread that ends with it
				new Thread(new LocationPollTask(this)).start();

			} else if (view == ActivityHolder.activity.findViewById(R.id.MapImageButtonDown)) {

				// a lcars bleep shall be played
				SoundPlayer.getInstance().playLcarsBleep();

				// Down mirrors Up with > and <= limits, so each press undoes the last Up press,
				// e.g. 2250, then 2000, then 1900.
				if (distance > 1000000 && distance <= 10000000) {
					// step is not changed in this band and keeps its earlier value.
					distance -= 25000;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);
				} else if (distance > 10000 && distance <= 1000000) {
					distance -= 2500;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);

					step = 50;
				} else if (distance > 2000 && distance <= 10000) {
					distance -= 250;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);

					step = 30;
				} else if (distance > 100 && distance <= 2000) {
					distance -= 100;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_002);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.VISIBLE);

					step = 10;
				} else if (distance <= 100) {
					// 100 is the floor. Down is hidden there while Up stays visible.
					distance = 100;

					// change the background image
					ActivityHolder.activity.findViewById(R.id.View01).setBackgroundResource(
						R.drawable.tracking_mode_frame_distances_001);

					ActivityHolder.activity.findViewById(R.id.MapImageButtonUp).setVisibility(View.VISIBLE);
					ActivityHolder.activity.findViewById(R.id.MapImageButtonDown).setVisibility(View.INVISIBLE);

					step = 10;
				}

				// run the poll task once to update the view, on a thread that ends with it
				// As with Up, a single immediate poll refreshes the view with the new range.
				new Thread(new LocationPollTask(this)).start();

			}

		}

		return true;

	}

}
