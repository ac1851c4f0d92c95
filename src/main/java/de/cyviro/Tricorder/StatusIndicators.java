/*
 * Keeps the status light image views in static fields so other classes, such as
 * StatusLightHandler, can change their backgrounds without holding a view reference.
 */
package de.cyviro.Tricorder;

import android.widget.ImageView;

/**
 * This class holds references to the status light ImageViews
 */
public final class StatusIndicators {

	/**
	 * Null until assigned; StatusLightHandler uses this, lowerLight and middleLight without a null
	 * check.
	 */
	public static ImageView upperLight = null;

	public static ImageView lowerLight = null;

	public static ImageView middleLight = null;
	
	public static ImageView lightD = null;
	
	public static ImageView lightE = null;
	
	public static ImageView lightF = null;
	
	public static ImageView lightG = null;
	
	public static ImageView lightH = null;
	
	public static ImageView lightI = null;
	
	public static ImageView lightJ = null;
	
	public static ImageView lightK = null;
	
	public static ImageView lightL = null;

}
