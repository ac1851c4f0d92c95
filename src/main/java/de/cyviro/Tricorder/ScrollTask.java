package de.cyviro.Tricorder;

import android.os.Message;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
	
	private ScrollTextController owner = null;
	
	ScrollTask(ScrollTextController owner){
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */
	public final void run() {
		if (!this.owner.paused) {
			if (this.owner.delay > 0) {
				this.owner.delay--;
			} else {
				synchronized (this.owner.lock) {
					if (this.owner.queue.size() > 0) {
						String text = (String) this.owner.queue.elementAt(this.owner.index);
						// send message containing the current scroll position
						// aka. character index
						Message m = Message.obtain();
						m.obj = text;
						m.arg1 = this.owner.charIndex;
						m.arg2 = -1;
						this.owner.handler.sendMessage(m);
						owner.charIndex++;
						// reset char index and text index for next text
						if (this.owner.charIndex > text.length()) {
							this.owner.charIndex = 1;
							owner.index++;
							// reached the end of a text - delay a bit
							this.owner.delay = 50;
							if (this.owner.index >= this.owner.queue.size()) {
								// repeat indefinitely
								this.owner.index = 0;
							}
						}
					}
				}

			}
		}
	}

}
