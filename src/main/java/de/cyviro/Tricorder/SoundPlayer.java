package de.cyviro.Tricorder;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Singleton holding one lazily created MediaPlayer per sound, reused on later calls. While sound
 * is disabled, every play, pause, resume and stop call does nothing.
 */
public final class SoundPlayer {

	private static SoundPlayer instance = null;
	
	private static Object lock = new Object();
	
	private MediaPlayer comp5Player = null;
	private MediaPlayer comp4Player = null;
	private MediaPlayer unusedPlayer = null;
	private MediaPlayer unableToComplyPlayer = null;
	private MediaPlayer noIntelligentLifePlayer = null;
	private MediaPlayer lcarsBleepPlayer = null;
	private MediaPlayer howManyPlayer = null;
	private MediaPlayer openingNoisePlayer = null;
	private MediaPlayer tricorderSoundPlayer = null;
	
	private boolean soundEnabled = true;
	
	private SoundPlayer() {
		// The sound setting is read here and again by readSoundSetting at each start of the main
		// screen, so a change to the preference acts from the next start on.
		this.soundEnabled = ActivityHolder.activity.getSharedPreferences(
				"tricorderPrefs", Context.MODE_PRIVATE).getBoolean(
				"soundEnabled", true);

		// Runs the task at once on a background thread of its own, not on the caller's thread;
		// the thread ends with the task.
		new Thread(new EngineTimerTask(this)).start();
	}

	/**
	 * Reads the sound setting again, as the preferences may have changed it since the last start.
	 */
	final void readSoundSetting() {
		this.soundEnabled = ActivityHolder.activity.getSharedPreferences(
				"tricorderPrefs", Context.MODE_PRIVATE).getBoolean(
				"soundEnabled", true);
	}

	/**
	 * Returns the given player, or creates one for the resource when it is null. Callers store the
	 * result back in their field so each sound is created only once.
	 */
	private static MediaPlayer getOrCreatePlayer(MediaPlayer player, final int resourceId) {
		return player == null ? MediaPlayer.create(
				ActivityHolder.activity.getApplicationContext(), resourceId)
				: player;
	}
	
	public static SoundPlayer getInstance() {
		if (instance == null) {
			synchronized (lock) {
				instance = new SoundPlayer();
			}
		}
		return instance;
	}

	public final void playComp5() {
		if (this.soundEnabled) {
			this.comp5Player = getOrCreatePlayer(this.comp5Player,
					R.raw.comp5);
			this.comp5Player.start();
		}
	}

	public final void playComp4() {
		if (this.soundEnabled) {
			this.comp4Player = getOrCreatePlayer(this.comp4Player,
					R.raw.comp4);
			this.comp4Player.start();
		}
	}
	
	public final void playUnableToComply() {
		if (this.soundEnabled) {
			this.unableToComplyPlayer = getOrCreatePlayer(this.unableToComplyPlayer,
					R.raw.unable_to_comply);
			this.unableToComplyPlayer.start();
		}
	}
	
	public final void playNoIntelligentLife() {
		if (this.soundEnabled) {
			this.noIntelligentLifePlayer = getOrCreatePlayer(this.noIntelligentLifePlayer,
					R.raw.no_intelligent_life);
			this.noIntelligentLifePlayer.start();
		}
	}
	
	/**
	 * Ignores soundEnabled, so this player is built even while sound is off.
	 */
	public final void prepareLcarsBleep() {
		// only create, don't start
		this.lcarsBleepPlayer = getOrCreatePlayer(this.lcarsBleepPlayer,
				R.raw.lcars_bleep);
	}
	
	public final void playLcarsBleep() {
		if (this.soundEnabled) {
			this.lcarsBleepPlayer = getOrCreatePlayer(this.lcarsBleepPlayer,
					R.raw.lcars_bleep);
			this.lcarsBleepPlayer.start();
		}
	}
	
	public final void playHowMany() {
		if (this.soundEnabled) {
			this.howManyPlayer = getOrCreatePlayer(this.howManyPlayer,
					R.raw.how_many);
			this.howManyPlayer.start();
		}
	}

	public final void playOpeningNoise() {
		if (this.soundEnabled) {
			this.openingNoisePlayer = getOrCreatePlayer(this.openingNoisePlayer,
					R.raw.opening_noise);
			this.openingNoisePlayer.start();
		}
	}
	
	public final void startTricorderSound() {
		if (this.soundEnabled) {
			this.tricorderSoundPlayer = getOrCreatePlayer(this.tricorderSoundPlayer,
					R.raw.tricorder_sound_extended);
			// Looping keeps the scan sound going until it is paused or stopped.
			this.tricorderSoundPlayer.setLooping(true);
			this.tricorderSoundPlayer.start();
		}
	}
	
	/**
	 * Pauses only while playing: a stopped player can't be paused.
	 */
	public final void pauseTricorderSound() {
		if (this.tricorderSoundPlayer != null && this.soundEnabled && this.tricorderSoundPlayer.isPlaying()) {
			this.tricorderSoundPlayer.pause();
		}
	}
	
	public final void resumeTricorderSound() {
		if (this.tricorderSoundPlayer != null && this.soundEnabled) {
			if (!this.tricorderSoundPlayer.isPlaying()) {
				this.tricorderSoundPlayer.start();
			}
		}
	}
	
	/**
	 * Stops only while playing; a paused player is left paused. A stopped player is prepared again,
	 * so that a later start or resume plays it.
	 */
	public final void stopTricorderSound() {
		if (this.tricorderSoundPlayer != null && this.soundEnabled) {
			if (this.tricorderSoundPlayer != null && this.tricorderSoundPlayer.isPlaying()) {
				this.tricorderSoundPlayer.stop();
				try {
					this.tricorderSoundPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns false while the player has never been created, which holds for as long as sound
	 * stays disabled.
	 */
	public final boolean isTricorderSoundPlaying() {
		boolean isTricorderSoundPlaying = false;
		
		if (this.tricorderSoundPlayer != null) {
			isTricorderSoundPlaying = this.tricorderSoundPlayer.isPlaying();
		}
		
		return isTricorderSoundPlaying;
	}
}
