package de.cyviro.Tricorder;

import android.widget.ImageButton;

/**
 * Singleton token that keeps the buttons available to other classes running in
 * the same VM.
 * 
 */
public final class ButtonHolder {

	// reference to the buttons
	public static ImageButton button1 = null;

	/**
	 * All sixteen buttons stay null until the activity assigns them, and readers get null before
	 * that.
	 */
	public static ImageButton button2 = null;

	public static ImageButton button3 = null;

	public static ImageButton button4 = null;

	public static ImageButton button5 = null;

	public static ImageButton button6 = null;

	public static ImageButton button7 = null;

	public static ImageButton button8 = null;

	public static ImageButton button9 = null;

	public static ImageButton button10 = null;

	public static ImageButton button11 = null;

	public static ImageButton button12 = null;

	public static ImageButton button13 = null;

	public static ImageButton button14 = null;

	public static ImageButton button15 = null;

	public static ImageButton button16 = null;

}
