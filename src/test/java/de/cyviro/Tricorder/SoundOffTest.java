/*
 * Checks that autoPower and soundEnabled, stored before the first launch in the process, both act
 * at that launch: the panel waits for a press on power, and once it is on, neither the scan nor
 * presses on button9 and button6 start any clip.
 */
package de.cyviro.Tricorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings act at the next start: the first one in this process. */
@RunWith(RobolectricTestRunner.class)
public class SoundOffTest {

	@Test
	public void autoPowerOffAndSoundOffActAtTheNextStart() {
		// Stored through the application before any activity exists, so the launch reads them as
		// saved settings.
		RuntimeEnvironment.getApplication().getSharedPreferences("tricorderPrefs", Context.MODE_PRIVATE).edit()
				.putBoolean("autoPower", false).putBoolean("soundEnabled", false).commit();
		Host.launch();
		Host.run(300);
		assertFalse(ControlPanel.getInstance().poweredOn);
		assertEquals("button_pwr_off", Host.background(ButtonHolder.button1));

		// Host.launch skipped its wait since autoPower is off, so power is pressed and awaited
		// here.
		Host.press(ButtonHolder.button1);
		Host.awaitPower();
		assertTrue(ControlPanel.getInstance().poweredOn);
		Host.press(ButtonHolder.button9);
		Host.press(ButtonHolder.button6);
		int[] clips = { R.raw.tricorder_sound_extended, R.raw.opening_noise, R.raw.lcars_bleep, R.raw.no_intelligent_life };
		for (int i = 0; i < clips.length; i++) {
			assertFalse(Host.playing(clips[i]));
		}
		// The panel is left off for the tests that follow in this process.
		Host.press(ButtonHolder.button1);
	}
}
