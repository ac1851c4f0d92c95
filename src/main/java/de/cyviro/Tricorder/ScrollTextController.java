package de.cyviro.Tricorder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

/**
 * Handles scrolling of Status-Text(s)
 */
public final class ScrollTextController {

	private Timer timer = null;

	volatile boolean paused = false;

	int index = 0;
	int charIndex = 1;

	Vector queue = new Vector();
	Object lock = new Object();

	int delay = 100;

	/**
	 * the handler object to which to send rendering messages
	 */
	public Handler handler = null;

	/**
	 * singleton instance
	 */
	private static ScrollTextController instance = null;
	
	private ScrollTextController() {}
	
	public static synchronized ScrollTextController getInstance(){
		if(instance == null){
			instance = new ScrollTextController();
		}
		return instance;
	}
	

	/**
	 * Insert text to put in the scroll text queue
	 * 
	 * @param text
	 *            2 be displayed as a scrolling bit of text seperated by "," on
	 *            the device
	 */
	public final void enqueueText(String text) {
		synchronized (lock) {
			if (text != null) {
				StringTokenizer tokens = new StringTokenizer(text, ",");
				while (tokens.hasMoreElements()) {
					queue.add(tokens.nextToken());
				}
				// reset index pointer to render text from the start
				this.index = 0;
				// reset character index to point to the beginning of the next
				// text
				this.charIndex = 1;
				// reset component refresh delay
				this.delay = 100;
			} else {
				// remove all elements from the queue to clear the scroll text
				// display
				queue.removeAllElements();
				// send message to handler to clear the scroll text component
				Message m = Message.obtain();
				m.obj = null;
				m.arg2 = -1;
				this.handler.sendMessage(m);
			}
		}
	}

	/**
	 * Allow for pausing and unpausing the rendering engine
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		Message m = Message.obtain();
		m.obj = null;
		if (this.paused) {
			m.arg2 = View.INVISIBLE;
		} else {
			m.arg2 = View.VISIBLE;
		}
		this.handler.sendMessage(m);
	}

	/**
	 * Starts the Scroller
	 */
	public final void start() {
		// make sure we don't start more than 1 thread
		this.stop();
		timer = new Timer();
		timer.scheduleAtFixedRate(new ScrollTask(this), 0, 50);
	}

	/**
	 * Terminates the Scroller
	 */
	public final void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
