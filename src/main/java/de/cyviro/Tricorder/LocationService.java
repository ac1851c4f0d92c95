package de.cyviro.Tricorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.provider.Settings.Secure;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class LocationService {

	/**
	 * A single instance of the thread-safe {@link DefaultHttpClient} class
	 */
	private DefaultHttpClient httpClient = null;

	/**
	 * stores the users preference for a screen name
	 */
	private String screenName = "";

	/**
	 * Creates instance of LocationService class
	 */
	public LocationService() {
		// set up http parameters
		HttpParams params = new BasicHttpParams();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		// create HttpClient
		this.httpClient = new DefaultHttpClient(cm, params);
	}

	/**
	 * Request a web page and return its complete textual content as a string
	 * 
	 * @param url
	 *            the url of the textual page to be retrieved
	 * @return a string containing the txt content of the page, whatever was
	 *         read before an error, or a blank string
	 */
	private String fetchResponse(String url) {

		String returnValue = "";

		String encodedURL = url.replaceAll(" ", "%20");

		HttpGet request = new HttpGet(encodedURL);

		try {
			// send the request
			HttpResponse resp = this.httpClient.execute(request);
			// read from entity
			if (resp.getStatusLine().getStatusCode() == 200) {

				StringBuilder sb = new StringBuilder();
				String responseString = "";

				// the source of the response data (stream)
				InputStream inStream = resp.getEntity().getContent();
				DataInputStream dataStream = new DataInputStream(inStream);

				while (true) {
					responseString = dataStream.readLine();
					if (responseString == null) {
						break;
					}
					sb.append(responseString);
					// keep what has been read so far in case reading fails later
					returnValue = sb.toString();
				}
				dataStream.close();
			} else {
				// the connection goes back to the pool only once the answer is read
				EntityUtils.consume(resp.getEntity());
			}

		} catch (Exception e) {
			// gives back the connection that a failed read still holds
			request.abort();
			e.printStackTrace();
		}

		// return the returnValue in case information could be fetched, otherwise
		// - just an empty string.
		return returnValue;
	}

	/**
	 * Checks if the device has internet connection
	 * 
	 * @return true if network connection is available, false if not
	 */
	public final static boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) ActivityHolder.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			return connectivity.getActiveNetworkInfo() != null ? connectivity.getActiveNetworkInfo().isConnectedOrConnecting() : false;
		}
		return false;
	}

	/**
	 * Address of the location service. The system property "locationService" points it at another
	 * server, such as a stand-in on this machine.
	 */
	private static String serviceAddress() {
		return System.getProperty("locationService", "http://www.location-service.example");
	}

	private static String deviceId() {
		String deviceId = Secure.getString(ActivityHolder.activity.getContentResolver(), Secure.ANDROID_ID);
		return deviceId == null ? "DROID-Emulator" : "DROID-" + deviceId;
	}

	/**
	 * @return the devices found, or null when the service could not be asked or gave no answer
	 */
	public final Vector findNearby(double distance, int step) {

		Vector returnValue = null;

		// first check if the network is available
		if (LocationService.isNetworkAvailable()) {

			// build URL
			StringBuffer urlBuffer = new StringBuffer();

			urlBuffer.append(serviceAddress() + "/location/geodist.php?");
			urlBuffer.append("iPhoneID=" + deviceId());
			urlBuffer.append("&distance=" + distance);
			urlBuffer.append("&minDistance=" + 0d);
			urlBuffer.append("&limit=" + step);

			// get the thing
			String rawString = this.fetchResponse(urlBuffer.toString());

			// make sure we got something
			if (rawString.length() > 0) {
				returnValue = new Vector();
				// split off the payload and put its entries to the Vector
				String[] resultArr = rawString.split(">>>>>");
				if (resultArr.length == 2) {
					String segment = resultArr[1];
					resultArr = segment.split("<;>");
					for (int i = 0; i < resultArr.length; i++) {
						// NearbyLocation parses the raw entry
						NearbyLocation location = new NearbyLocation(resultArr[i]);
						returnValue.add(location);
					}
				}
			}
		}

		return returnValue;
	}

	/**
	 * Uploads the given location to the server
	 * 
	 * @param location
	 *            the Location to upload, or null to send a default position
	 */
	public final void uploadLocation(Location location) {
		// first check if the network is available
		if (LocationService.isNetworkAvailable()) {

			// build URL
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append(serviceAddress() + "/location/UpdateLocation.php?");
			urlBuffer.append("iPhoneID=" + deviceId());

			SharedPreferences preferences = ActivityHolder.activity.getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
			this.screenName = preferences.getString("screenName", "unknown crew member");
			if (this.screenName == null || this.screenName.trim().length() == 0) {
				this.screenName = "Unknown Crew Member";
			}
			try {
				urlBuffer.append("&screenName=" + URLEncoder.encode(this.screenName, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				urlBuffer.append("&screenName=" + this.screenName);
			}
			if (location != null) {
				String locLatStr = String.format(Locale.US, "%.6f", Double.valueOf(location.getLatitude()));
				String locLonStr = String.format(Locale.US, "%.6f", Double.valueOf(location.getLongitude()));
				System.out.println("FOUND LOC:" + locLatStr + " " + locLonStr);
				urlBuffer.append("&lat=" + locLatStr);
				urlBuffer.append("&lon=" + locLonStr);
				if (location.hasAltitude()) {
					urlBuffer.append("&elevation=" + location.getAltitude());
				} else {
					urlBuffer.append("&elevation=0");
				}
			} else {
				// fall back to a fixed default position
				urlBuffer.append("&lat=48.123758");
				urlBuffer.append("&lon=11.496015");
				urlBuffer.append("&elevation=539");
			}

			// call the thing!
			this.fetchResponse(urlBuffer.toString());
		}
	}

	/**
	 * Calls the online service to remove this device's location at the server
	 * side
	 */
	public final void deleteLocation() {
		this.fetchResponse(serviceAddress() + "/location/DeleteLocation.php?iPhoneID=" + deviceId());
	}

}
