package de.cyviro.Tricorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Vector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a test: media info for the clips, the launcher's start, the UI thread's turns
 * while the panel's own threads run, and a finger on the buttons.
 */
final class Host {

	/** Media info for every data source, so that MediaPlayer.create gives a player. */
	static final class ClipInfo implements ShadowMediaPlayer.MediaInfoProvider {
		@Override
		public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		}
	}

	/** Keeps every player the app makes, so that a test can tell which clip plays. */
	static final class ClipPlayers implements ShadowMediaPlayer.CreateListener {
		@Override
		public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
			players.add(shadow);
		}
	}

	private static final Vector players = new Vector();

	private Host() {
	}

	/** Whether the clip of the given raw resource is playing now. */
	static boolean playing(int clip) {
		for (int i = 0; i < players.size(); i++) {
			ShadowMediaPlayer player = (ShadowMediaPlayer) players.get(i);
			if (player.getSourceResId() == clip && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** From now on a call that a player's state doesn't take puts it in its error state, as on a device. */
	static void strictPlayers() {
		for (int i = 0; i < players.size(); i++) {
			((ShadowMediaPlayer) players.get(i)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		}
	}

	/** Lets the clips that are playing run to their end. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Starts MainScreen as the launcher does. */
	static ActivityController<MainScreen> launch() {
		ShadowMediaPlayer.setMediaInfoProvider(new ClipInfo());
		ShadowMediaPlayer.setCreateListener(new ClipPlayers());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("de.cyviro.Tricorder");
		ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class, intent).setup();
		run(100);
		if (controller.get().getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).getBoolean("autoPower", true)) {
			awaitPower();
		}
		return controller;
	}

	/** Lets the UI thread handle what the panel's threads post, for about the given time. */
	static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI until the scroll text shows at least the given number of characters. */
	static String scrollText(MainScreen screen, int characters) {
		TextView text = screen.findViewById(R.id.TextView01);
		for (int i = 0; i < 600 && text.getText().length() < characters; i++) {
			run(20);
		}
		return text.getText().toString();
	}

	/** Runs the UI until the panel, which powers up from a timer thread, is powered on. */
	static void awaitPower() {
		for (int i = 0; i < 200 && !ControlPanel.getInstance().poweredOn; i++) {
			run(50);
		}
	}

	/** Powers the panel off, which stops its threads and timers. */
	static void powerOff() {
		if (ControlPanel.getInstance().poweredOn) {
			press(ButtonHolder.button1);
		}
	}

	/** Runs the UI until the view's background changes, for three seconds at most. */
	static boolean changes(View view) {
		String before = String.valueOf(background(view));
		for (int i = 0; i < 60; i++) {
			run(50);
			if (!before.equals(String.valueOf(background(view)))) {
				return true;
			}
		}
		return false;
	}

	/** Runs the UI until the scanner shows a frame named so, for three seconds at most. */
	static String frame(String prefix) {
		String frame = String.valueOf(background(TricorderScanner.statusView));
		for (int i = 0; i < 60 && !frame.startsWith(prefix); i++) {
			run(50);
			frame = String.valueOf(background(TricorderScanner.statusView));
		}
		return frame;
	}

	/** A finger down on the view, as the panel's buttons take it. */
	static void press(View view) {
		tap(view, 1, 1);
	}

	/** A finger down on the view at the given point. */
	static void tap(View view, float x, float y) {
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The name of the drawable resource a view's background was made from, or null. */
	static String background(View view) {
		Drawable drawable = view.getBackground();
		if (drawable == null) {
			return null;
		}
		int id = shadowOf(drawable).getCreatedFromResId();
		return id <= 0 ? null : view.getResources().getResourceEntryName(id);
	}
}
