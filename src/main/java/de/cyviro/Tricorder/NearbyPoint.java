/*
 * Holds a name and distance that TrackingView lists after a tap selects points.
 */
package de.cyviro.Tricorder;

final class NearbyPoint
{
	private TrackingView view;
	public String name;
	public double distance;
	
	public NearbyPoint(TrackingView view, String name, double distance) {
		
		this.view = view;
		this.name = name;
		this.distance = distance;
	}

}
