package de.cyviro.Tricorder;

final class FrameLoader implements Runnable {
	private TricorderScanner renderer;

	FrameLoader(TricorderScanner renderer) {
		this.renderer = renderer;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		int frameNumber = 1;
		String paddedNumber = null;

		while (!Thread.interrupted()) {
			// Keeps at most six frames queued, adding only while size <= 5, and loads only while
			// the scanner is not paused.
			if ((!renderer.paused) && (renderer.queue.size() <= 5)) {
				// Zero-pads to three digits: frame 7 gives "007", 42 gives "042". Numbering wraps
				// back to 1 after frameCount.
				if (frameNumber < 10) {
					paddedNumber = "00" + frameNumber;
				} else if (frameNumber >= 10 && frameNumber < 100) {
					paddedNumber = "0" + frameNumber;
				} else if (frameNumber >= 100) {
					paddedNumber = "" + frameNumber;
				}

				String drawableLabel = renderer.imagePrefix + paddedNumber;
				int drawableID = ActivityHolder.activity.getResources().getIdentifier(drawableLabel, "drawable", "de.cyviro.Tricorder");
				renderer.queue.add(ActivityHolder.activity.getResources().getDrawable(drawableID));
				frameNumber++;

				if (frameNumber > renderer.frameCount) {
					frameNumber = 1;
				}
			}

			Thread.yield();
		}
	}
}
