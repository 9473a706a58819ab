package com.rabbit.gbd.audio;

/**
 * Stand-in for the engine's audio device: it makes no sound. It keeps the sound and music
 * switches and the music that would be playing; nothing plays while its switch is off.
 */
public class CCAudio {
	private boolean soundEnabled = true;
	private boolean musicEnabled = true;
	/**
	 * The music playing on channel 0, or null.
	 */
	public String music;

	public void init(int musicChannels, int soundChannels, int maxSounds) {
	}

	public void loadSound(String config, int bank) {
	}

	public void playSound(int channel, int soundId, boolean loop, float rate, float volume) {
	}

	public void playMusic(int channel, String path, boolean loop) {
		if (musicEnabled) {
			music = path;
		}
	}

	public void stopMusic(int channel) {
		music = null;
	}

	public void setSoundEnable(boolean enable) {
		soundEnabled = enable;
	}

	public boolean getSoundEnable() {
		return soundEnabled;
	}

	public void setMusicEnable(boolean enable) {
		musicEnabled = enable;
		if (!enable) {
			music = null;
		}
	}

	public boolean getMusicEnable() {
		return musicEnabled;
	}
}
