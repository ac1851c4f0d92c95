package de.cyviro.Tricorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import locationservice.LocationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Tracking and location sharing with location tracking on, a granted location permission, fixes
 * from the location manager and the location-service stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	private static LocationServer server;

	/** The location manager the app registered with: the device's, for the life of the process. */
	private static LocationManager locations;

	private ActivityController<MainScreen> controller;
	private MainScreen screen;

	@Before
	public void host() throws Exception {
		if (server == null) {
			server = LocationServer.start(0);
			locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		}
		System.setProperty("locationService", "http://localhost:" + server.port());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		prefs().edit().putBoolean("locationTracking", true).putString("screenName", "Kirk").commit();
		// the first start in the process finds no stored fix: the fixes come after it
		controller = Host.launch();
		screen = controller.get();
		fix(48.1, 11.5);
		Host.run(300);
	}

	@After
	public void powerOff() {
		Host.powerOff();
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * A new fix from the location manager, a minute after the last: the app asks for fixes a
	 * minute and 10 m apart, so fixes of the same place alternate 22 m east and west.
	 */
	private static int fixes = 0;

	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude + (fixes % 2) * 0.0003);
		location.setTime(System.currentTimeMillis() + 61000L * fixes);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + 61000000000L * fixes++);
		location.setAltitude(500);
		location.setAccuracy(5);
		location.setSpeed(10);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(location);
		Host.run(300);
	}

	/** A call to the location service, as another device makes it. */
	private static String call(String path) throws Exception {
		InputStream in = new URL("http://localhost:" + server.port() + "/location/" + path).openStream();
		String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return answer;
	}

	/** What the service tells a device beside ours, once it names ours so, for three seconds at most. */
	private static String sharedAs(String screenName) throws Exception {
		String answer = call("geodist.php?iPhoneID=probe&distance=100&minDistance=0&limit=10");
		for (int i = 0; i < 30 && !answer.contains(screenName); i++) {
			Host.run(100);
			answer = call("geodist.php?iPhoneID=probe&distance=100&minDistance=0&limit=10");
		}
		return answer;
	}

	private static TrackingController tracking() {
		return (TrackingController) LocationTracker.getInstance().listeners.keySet().iterator().next();
	}

	private WebView webView() {
		return screen.findViewById(R.id.WebView01);
	}

	/** Draws the tracking view, as the screen does. */
	private ShadowLegacyCanvas draw() {
		View view = screen.findViewById(R.id.TrackingView01);
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return (ShadowLegacyCanvas) Shadow.extract(canvas);
	}

	/** What the tracking view draws now, its texts joined by "|". */
	private String drawn() {
		ShadowLegacyCanvas canvas = draw();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			texts.append(canvas.getDrawnTextEvent(i).text).append('|');
		}
		return texts.toString();
	}

	/** Where the tracking view draws the given text now, or null. */
	private ShadowCanvas.TextHistoryEvent drawn(String text) {
		ShadowLegacyCanvas canvas = draw();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			if (text.equals(canvas.getDrawnTextEvent(i).text)) {
				return canvas.getDrawnTextEvent(i);
			}
		}
		return null;
	}

	@Test
	public void infoModeShowsTheFixAndTheMapPageCarriesIt() {
		Host.press(ButtonHolder.button10);
		assertEquals("button_intrshptricrdr_tricrdr", Host.background(ButtonHolder.button10));
		assertTrue(shadowOf(webView()).getLastLoadData().data.contains("Location: 48.10"));

		fix(48.2, 11.6);
		for (int i = 0; i < 30 && !shadowOf(webView()).getLastLoadData().data.contains("Location: 48.20"); i++) {
			Host.run(100);
		}
		assertTrue(shadowOf(webView()).getLastLoadData().data.contains("Location: 48.200000,11.60"));

		View middle = screen.findViewById(R.id.MapImageButtonMiddle);
		Host.press(middle);
		assertEquals("tracking_mode_frame_middle_button_crd", Host.background(middle));
		assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("?latitude=48.200000&longitude=11.60"));
		Host.press(middle);
		assertEquals("tracking_mode_frame_middle_button_map", Host.background(middle));

		Host.press(ButtonHolder.button10);
		Host.press(ButtonHolder.button10);
		assertEquals("button_intrshptricrdr_off", Host.background(ButtonHolder.button10));
		assertEquals(View.INVISIBLE, webView().getVisibility());
	}

	@Test
	public void distanceModeDoublesTheRangeUntilItFindsADevice() throws Exception {
		call("UpdateLocation.php?iPhoneID=far&screenName=Sulu&lat=48.1027&lon=11.5&elevation=500");
		Host.press(ButtonHolder.button10);
		Host.press(ButtonHolder.button10);
		assertEquals("button_intrshptricrdr_intrshp", Host.background(ButtonHolder.button10));
		View view = screen.findViewById(R.id.TrackingView01);
		assertEquals(View.VISIBLE, view.getVisibility());
		for (int i = 0; i < 60 && view.getVisibility() == View.VISIBLE; i++) {
			Host.run(200);
		}
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertEquals(400, tracking().distance);
		Host.press(ButtonHolder.button10);
		call("DeleteLocation.php?iPhoneID=far");
	}

	@Test
	public void manualRangeStepsThroughItsBandsAndATapListsTheDevice() throws Exception {
		// the device stands lower than the own 500 m
		call("UpdateLocation.php?iPhoneID=near&screenName=Spock&lat=48.1015&lon=11.5&elevation=15");
		Host.press(ButtonHolder.button10);
		Host.press(ButtonHolder.button10);
		// the first poll finds nothing within 100 m and doubles the range
		for (int i = 0; i < 40 && tracking().distance != 200; i++) {
			Host.run(50);
		}
		View middle = screen.findViewById(R.id.MapImageButtonMiddle);
		View up = screen.findViewById(R.id.MapImageButtonUp);
		View down = screen.findViewById(R.id.MapImageButtonDown);
		View frame = screen.findViewById(R.id.View01);
		Host.press(middle);
		assertEquals("tracking_mode_frame_middle_button_aut", Host.background(middle));
		assertEquals("tracking_mode_frame_distances_001", Host.background(frame));
		assertEquals(View.INVISIBLE, down.getVisibility());
		drawn();

		Host.press(up);
		assertEquals(200, tracking().distance);
		assertEquals("tracking_mode_frame_distances_002", Host.background(frame));
		assertEquals(View.VISIBLE, down.getVisibility());
		ShadowCanvas.TextHistoryEvent label = drawn("Spock");
		for (int i = 0; i < 30 && label == null; i++) {
			Host.run(100);
			label = drawn("Spock");
		}
		assertTrue(drawn(), drawn().contains("200 m|Speed|36.0 km/h|"));
		// the device stands 167 m north of the own position, drawn at (134, 81)
		assertTrue(label.x + "," + label.y, Math.abs(label.x - 139) < 30 && label.y > 20 && label.y < 81);
		Host.tap(screen.findViewById(R.id.TrackingView01), label.x - 5, label.y - 10);
		assertTrue(drawn(), drawn().startsWith("Spock|0.2km|"));

		// a new fix where the device stands: the next poll draws it at the own position
		fix(48.1015, 11.5);
		Host.press(down);
		Host.press(up);
		for (int i = 0; i < 30 && drawn("Spock").y < 81; i++) {
			Host.run(100);
		}
		assertTrue(Math.abs(drawn("Spock").y - 91) < 10);

		for (int i = 0; i < 19; i++) {
			Host.press(up);
		}
		assertEquals(2250, tracking().distance);
		Host.press(down);
		Host.press(down);
		assertEquals(1900, tracking().distance);
		for (int i = 0; i < 19; i++) {
			Host.press(down);
		}
		assertEquals(100, tracking().distance);
		assertEquals("tracking_mode_frame_distances_001", Host.background(frame));
		assertEquals(View.INVISIBLE, down.getVisibility());

		Host.press(ButtonHolder.button10);
		call("DeleteLocation.php?iPhoneID=near");
	}

	@Test
	public void fixesAreSharedWithTheScreenNameAndDeletedOnExitUnlessTrailIsOn() throws Exception {
		call("UpdateLocation.php?iPhoneID=probe&screenName=Uhura&lat=48.1&lon=11.5&elevation=500");
		String answer = call("geodist.php?iPhoneID=probe&distance=100&minDistance=0&limit=10");
		assertTrue(answer, answer.contains("&&&&Kirk&&&&48.1&&&&"));
		prefs().edit().putString("screenName", " ").commit();
		fix(48.1, 11.5);
		answer = sharedAs("Unknown Crew Member");
		assertTrue(answer, answer.contains("&&&&Unknown Crew Member&&&&"));

		// answers with an error keep no connection: the next fix is shared all the same
		System.setProperty("locationService", "http://localhost:" + server.port() + "/down");
		fix(48.1, 11.5);
		fix(48.1, 11.5);
		System.setProperty("locationService", "http://localhost:" + server.port());
		prefs().edit().putString("screenName", "Scotty").commit();
		fix(48.1, 11.5);
		answer = sharedAs("Scotty");
		assertTrue(answer, answer.contains("&&&&Scotty&&&&"));

		prefs().edit().putBoolean("trackingTrail", true).commit();
		controller.pause().stop().destroy();
		assertTrue(call("geodist.php?iPhoneID=probe&distance=100&minDistance=0&limit=10").startsWith("1>>>>>"));

		prefs().edit().putBoolean("trackingTrail", false).commit();
		Host.launch().pause().stop().destroy();
		assertEquals("0>>>>>", call("geodist.php?iPhoneID=probe&distance=100&minDistance=0&limit=10"));
		call("DeleteLocation.php?iPhoneID=probe");
	}
}
