package de.cyviro.Tricorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	private Host() {
	}

	/** Starts MainScreen as the launcher does. */
	static MainScreen launch() {
		ShadowMediaPlayer.setMediaInfoProvider(new ClipInfo());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("de.cyviro.Tricorder");
		return Robolectric.buildActivity(MainScreen.class, intent).setup().get();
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
		TextView text = (TextView) screen.findViewById(R.id.TextView01);
		for (int i = 0; i < 600 && text.getText().length() < characters; i++) {
			run(20);
		}
		return text.getText().toString();
	}

	/** A finger down on the view, as the panel's buttons take it. */
	static void press(View view) {
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 1, 1, 0);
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
