package de.cyviro.Tricorder;

/**
 * Defines a bean for a location description.
 * 
 */
public final class NearbyLocation {

	// the location's name, description and coordinates
	private String name = null;

	private String description = null;

	private double latitude = 0.0D;

	private double longitude = 0.0D;

	// the radius to be used when drawing this location
	private double radius = 0.0D;

	// offsets on the screen
	private double offsetX = 0.0D;

	private double offsetY = 0.0D;

	// zoom level
	private double zoom = 0.0D;

	/**
	 * Constructor, based on a string
	 * 
	 * @param carrier
	 *            String containing all information separated by &&&&
	 */
	public NearbyLocation(final String carrier) {

		// The carrier needs at least six "&&&&"-separated fields: name, description, latitude,
		// longitude, radius, zoom. Fewer fields throw ArrayIndexOutOfBoundsException, and a
		// non-numeric number field throws NumberFormatException.
		String[] pieces = carrier.split("&&&&");

		name = pieces[0];
		description = pieces[1];
		// For example, "Pier&&&&Old harbour&&&&53.54&&&&9.97&&&&200&&&&15" gives latitude 53.54,
		// longitude 9.97, radius 200 and zoom 15.
		latitude = new Double(pieces[2]).doubleValue();
		longitude = new Double(pieces[3]).doubleValue();
		radius = new Double(pieces[4]).doubleValue();
		// The screen offsets are not part of the carrier and stay 0.0 until their setters are
		// called.
		zoom = new Double(pieces[5]).doubleValue();

	}

	/**
	 * Getter for latitude.
	 * 
	 * @return double latitude
	 */
	public final double getLatitude() {

		return latitude;
	}

	/**
	 * Getter for longitude.
	 * 
	 * @return double longitude
	 */
	public final double getLongitude() {

		return longitude;
	}

	/**
	 * Getter for radius.
	 * 
	 * @return double radius
	 */
	public final double getRadius() {

		return radius;
	}

	/**
	 * Getter for name.
	 * 
	 * @return String name
	 */
	public final String getName() {

		return name;
	}

	/**
	 * Getter for x offset.
	 * 
	 * @return double x offset
	 */
	public final double getOffsetX() {
		return offsetX;
	}

	/**
	 * Setter for x offset.
	 * 
	 * @param offsetX
	 *            the offsetX to be set
	 */
	public final void setOffsetX(final double offsetX) {
		this.offsetX = offsetX;
	}

	/**
	 * Getter for y offset.
	 * 
	 * @return double offset Y
	 */
	public final double getOffsetY() {
		return offsetY;
	}

	/**
	 * Setter for y offset.
	 * 
	 * @param offsetY
	 *            the offsetY to be set
	 */
	public final void setOffsetY(final double offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Getter for zoom.
	 * 
	 * @return double zoom
	 */
	public final double getZoom() {
		return zoom;
	}

	/**
	 * Getter for description.
	 * 
	 * @return String description
	 */
	public final String getDescription() {
		return description;
	}

}
