/*
 * Custom view that plots stored locations around the current position on a range scale and, on a
 * tap, swaps the plot for a list of the points under the finger. setLocation supplies the fix.
 * updatePoints turns each NearbyLocation's latitude and longitude into pixel offsets relative to
 * the position marker that onDraw stored in posX and posY on its last pass, so a draw must come
 * first for the offsets to line up. onDraw draws either the nearby list or the scale, compass,
 * readouts and points. onTouch switches between the two, using needsClear to black out the old
 * frame.
 */
package de.cyviro.Tricorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * Shows the current position and the tracked points on a range scale
 */
public class TrackingView extends View implements View.OnTouchListener {
	
	/**
	 * Degrees-to-radians factor applied to each latitude and longitude.
	 */
	private static double degToRad = 0.01745328888888889;
	/**
	 * Semi-major axis in metres and flattening of the reference ellipsoid; eccentricitySq is e² =
	 * 2f − f², the e² in the N formula used by updatePoints.
	 */
	private static double earthRadius = 6378137;
	private static double flattening = 0.0033528106647474805;
	private static double eccentricitySq = 2 * flattening - Math.pow(flattening, 2);  
	
	/**
	 * Range in metres shown on the scale; updatePoints replaces it, and the scale labels are
	 * derived from it.
	 */
	private int rangeMeters = 100;
	
	private Location location = null;
	private Vector points = null;
	/**
	 * Left edge of the scale; onDraw moves it to 100 in debug mode.
	 */
	private int originX = 55;
	private int originY = 0;
	/**
	 * Multiplier for sizes and offsets when ActivityHolder.debugMode is set.
	 */
	private double scale = 1.4;
	private Vector nearby = new Vector();
	/**
	 * Set when the view switches between list and plot; onDraw then paints the whole view black
	 * once before drawing.
	 */
	private boolean needsClear = false;
	/**
	 * Toggled by each tap: the first tap selects, and the next one returns to the plot.
	 */
	private boolean selecting = false;
	
	/**
	 * Bounds of the innermost scale square, written by drawScale and used by drawPoints to hide
	 * labels near the centre.
	 */
	private double rangeLeft;
	private double rangeTop;
	private double rangeWidth;
	private double rangeHeight;
	
	
	/**
	 * Position marker as last drawn by onDraw; updatePoints places every point relative to it, so
	 * both are 0 before the first draw.
	 */
	private int posX;
	private int posY;
	
	public TrackingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	public TrackingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}
	
	private void drawScale(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(255, 0, 125, 0);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(1);
		// s is the side of the current square and m the inset per step. Outside debug mode, with
		// originX 55, the squares start at (55,3) with sides 154, 114, 74 and 34, each with an
		// inscribed circle.
		int s = 154;
		int m = 20;
		int xPos = originX;
		int yPos = originY + 3;
		
		
		
		
		if (ActivityHolder.debugMode) {
			// Compound assignment truncates to int: 154 × 1.4 = 215.6 becomes 215, and 20 becomes
			// 28.
			s *= scale;
			m *= scale;
		}
		
		for (int i = 0; i < 4; i++) {
			Rect rect = new Rect(xPos, yPos, xPos + s, yPos + s);
			canvas.drawRect(rect, paint);
			canvas.drawCircle(xPos + (s / 2), yPos + (s / 2), s / 2, paint);
			xPos += m;
			yPos += m;
			s = s - m - m;
		}
		
		// After the loop the position has moved one step too far and s is negative (−6). Stepping
		// back by m and adding 2m restores the innermost square: left 115, top 63, side 34 in the
		// example above.
		rangeLeft = xPos - m;
		rangeTop = yPos - m;
		rangeWidth = m + m + s;
		rangeHeight = m + m + s; 
		
		int range = rangeMeters;
		String rangeUnits = "m";
		// Above 10000 m the range shows in km with integer division: 15000 becomes 15 km, while
		// 10000 stays 10000 m.
		if (rangeMeters > 10000) {
			rangeUnits = "km";
			range = rangeMeters / 1000;
		}
		
		if (ActivityHolder.debugMode) {
			paint.setTextSize(10);
		} else {
			paint.setTextSize(8);
		}
		paint.setTypeface(Typeface.DEFAULT);
		
		m = 20;
		

		xPos = originX + 160;
		yPos = originY + 6;
		if (ActivityHolder.debugMode) {
			m *= scale;
			xPos = originX + (int)(scale * 160);
			yPos = originY + (int)(scale * 6);
		}

		// Nine labels run from +range down to −range in quarter steps. Range 100 gives 100, 75,
		// 50, 25, (0), −25, −50, −75, −100. The middle label (i = 4) is skipped, and the rows
		// after it move up 7 pixels.
		double decrement = range / 4.0;
		double rangeDisplay = range;
		for (int i = 0; i < 9; i++) {
			String rangeDisplayFormatted = String.format("%.0f ", rangeDisplay);
			if (i != 4) {
				canvas.drawText(rangeDisplayFormatted + rangeUnits, xPos, yPos, paint);
			} else {
				yPos -= 7;
			}
			rangeDisplay -= decrement;
			yPos += m;
		}
	}
	
	private void drawPoints(Canvas canvas) {
		// Nothing is drawn until updatePoints has supplied a list.
		if (points == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setARGB(255, 0, 255, 255);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(1);
		paint.setTextSize(10);
		paint.setTypeface(Typeface.DEFAULT);

		for (int i = 0; i < points.size(); i++) {
			NearbyLocation entry = (NearbyLocation)points.elementAt(i);
			float x = (float)entry.getOffsetX();
			float y = (float)entry.getOffsetY();
			String name = entry.getDescription();
			String type = entry.getName();
			
			System.out.println(String.format("%.2f %.2f %s", x, y, name));
			// Names starting with POI draw as a white circle of radius 4, others as a 3-pixel cyan
			// square. The colour is set for each point because the paint is shared.
			if (type.startsWith("POI")) {
				paint.setARGB(255, 255, 255, 255);
				canvas.drawCircle(x, y, 4.0f, paint);
			} else {
				paint.setARGB(255, 0, 255, 255);
				canvas.drawRect(x, y, x + 3, y + 3, paint);
			}
		
		float textX = x + 5;
		float textY = y + 10;
		
		// Above 1000 m the label is dropped when its anchor (5 right and 10 down from the point)
		// falls inside the innermost square.
		if ((rangeMeters > 1000) && (textX > rangeLeft) && (textX < rangeLeft + rangeWidth) && 
				(textY > rangeTop) && (textY < rangeTop + rangeHeight)) {
			name = null;
		}
		
		if (name != null) {
			canvas.drawText(name, x + 5, y + 10, paint);
		}
		}
	}
	
	private void drawNearby(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(255, 255, 153, 127);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(1);
		paint.setTextSize(10);
		paint.setTypeface(Typeface.DEFAULT);
		
		Point point = new Point(0,0);
		
		// Width minus a 15-pixel margin; the right-hand parts of each row are placed from this.
		int width = canvas.getWidth() - 15;
		System.out.println(">>>" + width);
		
		// Each entry is drawn as a 30-pixel-high row on a 35-pixel pitch: a rounded left cap, the
		// name bar from x 40 to width − 105, a distance box and a rounded right cap.
		for (int i =0; i < nearby.size(); i++) {
			String name = ((NearbyPoint)(nearby.elementAt(i))).name;
			double distance = ((NearbyPoint)(nearby.elementAt(i))).distance;
			
			paint.setARGB(255, 255, 153, 127);
			canvas.drawCircle(point.x + 15, point.y +15, 15, paint);
			
			canvas.drawRect(point.x + 15, point.y, point.x + 30, point.y + 30, paint);
			
			paint.setARGB(255, 255, 153, 0);
			canvas.drawRect(point.x + 40, point.y, point.x + width -  105, point.y + 30, paint);
			
			paint.setARGB(255, 255, 153, 127);
			canvas.drawRect(point.x + width - 95, point.y, point.x + width - 68, point.y + 30, paint);
			
			canvas.drawCircle(point.x + width - 68, point.y + 15, 15, paint);
			
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize(14);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(name, point.x + 42, point.y + 20, paint);
			paint.setTypeface(Typeface.DEFAULT);
			
			paint.setTextSize(10);
			// The stored distance is printed with one decimal and a km suffix, e.g. 3.0 prints as
			// 3.0km.
			canvas.drawText(String.format("%.1f", distance) + "km", point.x + width - 92, point.y + 20, paint);
			
			point.y += 35;
			
			
		}
	}
	
	public final void setLocation(Location location) {
		// A new fix clears the tapped list, so the next draw shows the plot again.
		nearby.removeAllElements();
		this.location = location;
	}
	
	
	/**
	 * Without a location the points are left as they were. Each point becomes geocentric
	 * coordinates, N = a/√(1−e²sin²φ), X = (N+h)cosφcosλ, and its difference from the origin is
	 * scaled to pixels.
	 */
	public final void updatePoints(Vector points, int rangeMeters) {
		
		// The tapped list is cleared before the fix check, so even a call without a fix ends list
		// mode; the range is then also left as it was.
		nearby.removeAllElements();
		if (location == null) {
			return;
		}
		
		this.rangeMeters = rangeMeters;
		this.points = points;
		
		double originLatitude = location.getLatitude() * degToRad;
		double originLongitude = location.getLongitude() * degToRad;
		double originAltitude = location.getAltitude(); 
		
		double w, n, h;
		w = Math.sqrt(1 - eccentricitySq * Math.pow(Math.sin(originLatitude),2));
		n = earthRadius / w;
		h = originAltitude;
		// Only the equatorial-plane X and Y components are formed; the polar Z component plays no
		// part in the offsets.
		double originGeocentricX = (n + h)* Math.cos(originLatitude) * Math.cos(originLongitude); 
		double originGeocentricY = (n + h) * Math.cos(originLatitude) * Math.sin(originLongitude);
	
		int refX = posX;
		int refY = posY;
		
		// Metres per pixel, 1.28 × range/100. At range 100, a point 64 m away along an axis lands
		// 50 pixels from the marker.
		double delta = (rangeMeters * 0.0128);
		for (int i = 0; i < points.size(); i++) {
			double pointLatitude = ((NearbyLocation)points.elementAt(i)).getLatitude() * degToRad;
			double pointLongitude = ((NearbyLocation)points.elementAt(i)).getLongitude() * degToRad;
			// The entries carry a map zoom, not an altitude, so each point stands at the own height.
			double pointAltitude = originAltitude;
			w = Math.sqrt(1 - eccentricitySq * Math.pow(Math.sin(pointLatitude), 2));
			n = earthRadius / w;
			h = pointAltitude;
			
			double pointGeocentricX = (n + h)*Math.cos(pointLatitude)*Math.cos(pointLongitude); 
			double pointGeocentricY = (n + h)*Math.cos(pointLatitude)*Math.sin(pointLongitude);
				
			// The geocentric Y difference drives screen x and the X difference drives screen y;
			// each is divided by delta and added to the marker position.
			double offsetX = (pointGeocentricY - originGeocentricY);
			double offsetY = (pointGeocentricX - originGeocentricX);
			
			((NearbyLocation)points.elementAt(i)).setOffsetX(((offsetX/delta) + refX));
			((NearbyLocation)points.elementAt(i)).setOffsetY(refY + (offsetY / delta));
			
		}
		
	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (ActivityHolder.debugMode)
		{
			 // Debug mode shifts the whole scale right to x 100 before anything is drawn.
			 originX = 100;
		}
		
		if (needsClear) {		
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			
			// The black fill covers the previous plot or list.
			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
			needsClear = false;
		}
		
		// A non-empty tapped list replaces the whole plot for this frame.
		if (nearby.size() > 0) {
			drawNearby(canvas);
		} else {
		Paint paint;
		
		
		
		// Draw scale
		
		drawScale(canvas);
		
		paint = new Paint();
		paint.setARGB(255, 0, 125, 0);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(1);
		paint.setTextSize(12);
		paint.setTypeface(Typeface.DEFAULT);
		
		// Compass mark: a line, an upward arrowhead at its top, an "N", and a second line below.
		int x = originX + 200;
		int y = originY + 7;
		
		if (ActivityHolder.debugMode)
		{
			x = originX + (int)(200 * scale);
			y = originY + (int)(7 * scale);
		}
		
		// Compass line
		
		canvas.drawLine(x, y, x, y + 20, paint);
		
		// Compass arrow
		
		paint.setStyle(Paint.Style.FILL);
		Path arrowPath = new Path();
		arrowPath.setLastPoint(x, y);
		arrowPath.lineTo(x + 4, y + 4);
		arrowPath.lineTo(x - 4, y + 4);
		arrowPath.close();
		
		canvas.drawPath(arrowPath, paint);
		paint.setStyle(Paint.Style.STROKE);
		// N
		
		canvas.drawText("N", x - 4, y + 34, paint);
		
		// Compass line
		
		canvas.drawLine(x, y + 40, x, y + 40 + 20, paint);
		
		
		Paint positionPaint = new Paint();
		positionPaint.setARGB(255, 255, 0, 0);
		positionPaint.setDither(true);
		positionPaint.setStyle(Paint.Style.FILL);
		positionPaint.setStrokeJoin(Paint.Join.ROUND);
		positionPaint.setStrokeCap(Paint.Cap.ROUND);
		positionPaint.setStrokeWidth(1);
		positionPaint.setTextSize(9);
		positionPaint.setTypeface(Typeface.DEFAULT);
		
		x = originX + 79;
		// In debug mode both offsets scale by 1.4 and truncate: 79 and 81 become 110 and 113.
		y = originY + 7 + 74;
		
		if (ActivityHolder.debugMode) {
			x = originX + (int)(79 * scale);
			y = originY + (int)(81 * scale);
		}
		int r = 2;

	
		posX = x;
		posY = y;
		canvas.drawCircle(x, y, r, positionPaint);

		int lineLength;
		if (ActivityHolder.debugMode) 
		{
			lineLength = (int)(85 * scale);
		} 
		else {
			lineLength = 85;
		}
		
		positionPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x, y, x + lineLength, y, positionPaint);
		canvas.drawText("your pos", x + 3 + lineLength, y +2, positionPaint);
		
		Paint readoutPaint = new Paint();
		readoutPaint.setARGB(255, 0, 255, 0);
		readoutPaint.setDither(true);
		readoutPaint.setStyle(Paint.Style.FILL);
		readoutPaint.setStrokeJoin(Paint.Join.ROUND);
		readoutPaint.setStrokeCap(Paint.Cap.ROUND);
		readoutPaint.setStrokeWidth(1);
		if (ActivityHolder.debugMode) {
			readoutPaint.setTextSize(14);
		} else {
			readoutPaint.setTextSize(11);
		}
		readoutPaint.setTypeface(Typeface.DEFAULT);
	
		canvas.drawText("Range", 2, 10, readoutPaint);
		// Same m/km rule as in drawScale.
		int range = rangeMeters;
		String rangeUnits = "m";
		if (rangeMeters > 10000) {
			rangeUnits = "km";
			range = rangeMeters / 1000;
		}
		canvas.drawText(range + " " + rangeUnits, 2, 24, readoutPaint);
	
		// Draw the speed readout
		
		readoutPaint.setARGB(255, 0, 255, 255);
		canvas.drawText("Speed", 2, 64, readoutPaint);
		
		// Multiplying by 3.6 gives km/h, e.g. 10 m/s prints as 36.0 km/h; without a fix or a speed
		// the readout shows dashes.
		if ((location != null) && (location.hasSpeed())) {
			// the fix gives metres per second
			canvas.drawText((location.getSpeed() * 3.6f) + " km/h", 2, 78, readoutPaint);
		} else {
			canvas.drawText("----", 2, 78, readoutPaint);
		}
		
		// Draw the altitude readout
		
		readoutPaint.setARGB(255, 255, 255, 255);
		canvas.drawText("Altitude", 2, 118, readoutPaint);
		
		if ((location != null) && (location.hasAltitude())) {
			canvas.drawText(location.getAltitude() + " m", 2, 132, readoutPaint);
		} else {
			canvas.drawText("----", 2, 132, readoutPaint);
		}
		
		// Points are drawn last, so they sit on top of the scale and the marker.
		drawPoints(canvas);
		}
	}

	/******************************************************
	 * Implement OnTouchListener
	 */
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only a finger-down on this view counts, and every event is consumed.
		if ((view == this) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			if (selecting == false) {
				selecting = true;
				// A 50 × 50 box centred on the tap, clamped at the top and left edges so its
				// corner stays inside the view.
				float boxLeft = event.getX() - 25;
				float boxTop = event.getY() - 25;
				if (boxLeft < 0) {
					boxLeft = 0;
				}
				if (boxTop < 0) {
					boxTop = 0;
				}
				if (points != null) {
					nearby.removeAllElements();
					Rect rect = new Rect((int)boxLeft, (int)boxTop, (int)boxLeft + 50, (int)boxTop + 50);
					
					// Only the first four points are tested. Matches keep their description and
					// radius as the row's name and distance.
					for (int i = 0; (i < points.size()) && (i < 4); i++) {
						double pointX = ((NearbyLocation)(points.elementAt(i))).getOffsetX();
						double pointY = ((NearbyLocation)(points.elementAt(i))).getOffsetY();
						
						if ((pointX >= rect.left) && (pointX <= rect.right) && 
								(pointY >= rect.top) && (pointY <= rect.bottom)) {
							nearby.add(new NearbyPoint(this, 
									((NearbyLocation)(points.elementAt(i))).getDescription(), 
									((NearbyLocation)(points.elementAt(i))).getRadius()));
						}
					}
					
					// With no match nothing is redrawn, but selecting stays set, so the next tap
					// takes the else branch and just clears.
					if (nearby.size() > 0) {
						needsClear = true;
						invalidate();
					}
				}
			} else {
				// Second tap: drop the list and black out the view so the plot is redrawn.
				selecting = false;
				needsClear = true;
				nearby.removeAllElements();
				invalidate();
			}
		}
		
		return true;
	}
}
