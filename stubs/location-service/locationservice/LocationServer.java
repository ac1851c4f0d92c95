// Stand-in for TR-580's location service, which can't be had here: a small HTTP server that
// stores each device's last position and answers which other devices are near it, in the form
// LocationService reads. Start it with
//   java stubs/location-service/locationservice/LocationServer.java [port]
// and point the app at it with the system property locationService=http://localhost:port.
package locationservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServer implements HttpHandler {

	private static final double EARTH_RADIUS_KM = 6371.0;

	/** A device's last stored position. */
	private static final class Device {
		final String screenName;
		final double latitude;
		final double longitude;
		final double elevation;
		double distance;

		Device(String screenName, double latitude, double longitude, double elevation) {
			this.screenName = screenName;
			this.latitude = latitude;
			this.longitude = longitude;
			this.elevation = elevation;
		}
	}

	/** Orders devices by their distance from the asking one. */
	private static final class NearestFirst implements Comparator<Device> {
		@Override
		public int compare(Device a, Device b) {
			return Double.compare(a.distance, b.distance);
		}
	}

	private final Map<String, Device> devices = new HashMap<>();
	private final HttpServer server;

	private LocationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/location/", this);
		server.start();
	}

	/** Starts a server on the port, or on a free one for 0. */
	public static LocationServer start(int port) throws IOException {
		return new LocationServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		LocationServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8580);
		System.out.println("location service stand-in on http://localhost:" + server.port());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String answer;
		int status = 200;
		try {
			synchronized (devices) {
				if (path.endsWith("/UpdateLocation.php")) {
					devices.put(query.get("iPhoneID"), new Device(query.getOrDefault("screenName", ""),
							Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")),
							Double.parseDouble(query.getOrDefault("elevation", "0"))));
					answer = "OK";
				} else if (path.endsWith("/DeleteLocation.php")) {
					devices.remove(query.get("iPhoneID"));
					answer = "OK";
				} else if (path.endsWith("/geodist.php")) {
					answer = nearby(query.get("iPhoneID"), Double.parseDouble(query.get("distance")),
							Double.parseDouble(query.getOrDefault("minDistance", "0")),
							Integer.parseInt(query.getOrDefault("limit", "10")));
				} else {
					status = 404;
					answer = "unknown call";
				}
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = "bad request: " + e;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The other devices between minDistance and distance km from the asking device's last position,
	 * nearest first, at most limit: "count>>>>>entry<;>entry", each entry
	 * "name&&&&description&&&&latitude&&&&longitude&&&&radius&&&&zoom", with the distance in km as
	 * radius and the elevation in metres as zoom.
	 */
	private String nearby(String deviceId, double distance, double minDistance, int limit) {
		Device asking = devices.get(deviceId);
		List<Device> found = new ArrayList<>();
		if (asking != null) {
			for (Map.Entry<String, Device> entry : devices.entrySet()) {
				Device other = entry.getValue();
				other.distance = kilometres(asking, other);
				if (!entry.getKey().equals(deviceId) && other.distance >= minDistance && other.distance <= distance) {
					found.add(other);
				}
			}
		}
		found.sort(new NearestFirst());
		StringBuilder answer = new StringBuilder();
		int count = Math.min(limit, found.size());
		answer.append(count).append(">>>>>");
		for (int i = 0; i < count; i++) {
			Device device = found.get(i);
			if (i > 0) {
				answer.append("<;>");
			}
			answer.append("DEVICE&&&&").append(device.screenName).append("&&&&").append(device.latitude)
					.append("&&&&").append(device.longitude).append("&&&&").append(device.distance)
					.append("&&&&").append(device.elevation);
		}
		return answer.toString();
	}

	/** Great-circle distance in km. */
	private static double kilometres(Device a, Device b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
