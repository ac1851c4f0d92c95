package de.cyviro.Tricorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts TR-580 under Robolectric, its host, as the launcher does, with the settings as they are:
 * lets the panel run for a few seconds, prints what it shows and draws the screen into
 * target/tr580-screen.png. Run with: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TricorderStart {

	@Test
	public void start() throws Exception {
		MainScreen screen = Host.launch().get();
		Host.scrollText(screen, 30);

		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("TR-580 powered on: " + ControlPanel.getInstance().poweredOn);
		System.out.println("TR-580 scroll text: " + ((TextView) screen.findViewById(R.id.TextView01)).getText());
		System.out.println("TR-580 scanner frame: " + Host.background(TricorderScanner.statusView));
		if (licence != null) {
			System.out.println("TR-580 licence dialog: " + shadowOf(licence).getTitle() + " - "
					+ shadowOf(licence).getMessage());
		}

		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/tr580-screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("TR-580 screen: target/tr580-screen.png");

		Host.powerOff();
	}
}
