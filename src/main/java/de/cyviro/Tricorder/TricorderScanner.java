/*
 * Runs a scan animation as a lazily created singleton. startScan picks a frame count, image name
 * prefix and frame delay from the mode and long-range flag. It then starts two threads built with
 * this scanner, which share its queue, those fields and the paused flag. statusView must be set
 * before startScan, which dereferences it.
 */
package de.cyviro.Tricorder;

import android.widget.ImageView;

import java.util.concurrent.ArrayBlockingQueue;

public final class TricorderScanner {

	public static ImageView statusView = null;
	private static TricorderScanner instance = null;
	long frameDelay;
	private int mode = 2;
	private int useLrs = 0;
	int frameCount = 0;
	String imagePrefix = "";
	ImageHandler updater = null;
	boolean paused = false;
	/**
	 * Bounded to 10 entries, and cleared whenever the threads are stopped.
	 */
	ArrayBlockingQueue queue = new ArrayBlockingQueue(10);
	private Thread dataThread = null;
	private Thread renderThread = null;

	private TricorderScanner() {
	}

	public static synchronized TricorderScanner getInstance() {
		if (instance == null) {
			instance = new TricorderScanner();
		}
		return instance;
	}

	public final void startScan(final int aMode, final int aUseLrs) {
		
		this.mode = aMode;
		this.useLrs = aUseLrs;
		
		stopThreads();
		
		// This default delay is replaced only for short-range bio (500) and long-range geo (100);
		// for example, mode 2 without long range gives 31 frames of tricorder_bio_ at 500.
		frameDelay = 150;
		
		// mode: 0 = geo, 1 = met, 2 = bio; useLrs: 0 = no long range scan
		if (this.useLrs == 0) {
			// A mode other than 0 to 2 matches no case and keeps frameCount and imagePrefix from
			// the previous scan.
			switch (this.mode) {
			case 0:
				frameCount = 60;
				imagePrefix = "tricorder_geo_";
				break;
			case 1:
				frameCount = 30;
				imagePrefix = "tricorder_met_";
				break;
			case 2:
				frameDelay = 500;
				frameCount = 31;
				imagePrefix = "tricorder_bio_";
				break;
			}
		} else {
			switch (this.mode) {
			case 0:
				frameDelay = 100;
				frameCount = 115;
				imagePrefix = "tricorder_geo_lrs_";
				break;
			case 1:
				frameCount = 90;
				imagePrefix = "tricorder_met_lrs_";
				break;
			case 2:
				frameCount = 58;
				imagePrefix = "tricorder_bio_lrs_";
				break;
			}
		}
		
		
		if (this.useLrs == 0) {
			TricorderScanner.statusView.setBackgroundResource(R.drawable.tricorder_please_standby_001);
		} else {
			TricorderScanner.statusView.setBackgroundResource(R.drawable.tricorder_wait_for_connect_to_lrs_001);
		}

		this.updater = new ImageHandler(this);

		this.renderThread = new Thread(new QueueConsumer(this));
		this.renderThread.start();
		this.dataThread = new Thread(new FrameLoader(this));
		this.dataThread.start();
		
	}

	public final void setPaused(final boolean paused) {
		this.paused = paused;
	}

	public final void stopThreads() {
		// hard exit of threads
		if (this.renderThread != null) {
			this.renderThread.interrupt();
		}
		
		if (this.dataThread != null) {
			this.dataThread.interrupt();
		}
		
		this.queue.clear();
	}
}
