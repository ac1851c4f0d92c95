package de.cyviro.Tricorder;

import android.os.Message;

/**
 * A Runnable that takes the queued frames and passes them to the scanner's
 * update handler
 **/
final class QueueConsumer implements Runnable {

	/**
	 * reference to the TricorderScanner instance to which this instance needs to send
	 * the renderframe messages
	 */
	private TricorderScanner owner = null;

	/**
	 * Constructor, takes reference to owning TricorderScanner
	 * 
	 * @param owner
	 */
	QueueConsumer(TricorderScanner owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		while (!Thread.interrupted()) {
			if (!this.owner.paused) {
				Message m = new Message();
				try {
					m.obj = this.owner.queue.take();
				} catch (InterruptedException ie) {
					break;
				}
				this.owner.updater.sendMessage(m);
			}
			try {
				Thread.sleep(this.owner.frameDelay);
			} catch (InterruptedException e) {
				// got interrupted during execution
				break;
			}
		}
	}
}
