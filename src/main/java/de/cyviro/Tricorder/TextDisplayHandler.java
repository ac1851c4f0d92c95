package de.cyviro.Tricorder;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Class defines the task to set the display text.
 * 
 */
final class TextDisplayHandler extends Handler {

	// the owner
	private ControlPanel owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner of this instance
	 */
	public TextDisplayHandler(final ControlPanel owner) {

		super();
		this.owner = owner;

	}

	public final void handleMessage(final Message msg) {

		String text = (String) msg.obj;
		int length = msg.arg1;
		// With text, arg1 is the number of characters shown and must lie in 0..text.length().
		// Without text, an arg2 of 0 or more is a View visibility value, and a negative arg2
		// clears the text.
		if (text != null) {
			((TextView) ActivityHolder.activity.findViewById(R.id.TextView01)).setText(text.substring(0, length));
		} else {
			if (msg.arg2 >= 0) {
				ActivityHolder.activity.findViewById(R.id.TextView01).setVisibility(msg.arg2);
			} else {
				((TextView) ActivityHolder.activity.findViewById(R.id.TextView01)).setText(null);
			}
		}

	}

}
