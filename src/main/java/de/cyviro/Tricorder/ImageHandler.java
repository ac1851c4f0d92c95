package de.cyviro.Tricorder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {
	private TricorderScanner owner;
	
	ImageHandler(TricorderScanner owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * msg.obj must hold a Drawable; it becomes the scanner view's background unless the scanner
	 * was paused after the frame was sent.
	 */
	final public void handleMessage(Message msg) {
		Drawable frame = (Drawable)msg.obj;
		if (!owner.paused) {
			TricorderScanner.statusView.setBackgroundDrawable(frame);
		}
	}
}
