/*
 * Batches sound requests. PlaySound only marks an id, and MediaContrl plays each marked id and
 * then clears every mark, so repeated requests before one call play once. Ids 2 and 11 use fixed
 * channel 0 and id 7 uses channel 1. All other ids rotate over channels 2 to 7.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCMedia {
	private static int channelIndex = 0;
	private static boolean[] soundFlags = new boolean[25];
	private final static int channelMap[] = { 9, 10, 0, 1, 6, 7, 8, 2, 11, 12, 13, 14, 15, 3, 5, 4, 16, 17 };
	/**
	 * Ids 0 and 7 get 1.5 here and every other id gets 1.0. The value is passed as playSound's
	 * last argument.
	 */
	private final static float volumeScale[] = { 1.5F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.5F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
	private final static int channelRoute[] = { -1, -1, 0, -1, -1, -1, -1, 1, -1, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1 };

	private static void ChangeChannel() {
		channelIndex++;
		channelIndex %= 6;
	}

	public static void InitSound() {
		Gbd.audio.loadSound("audio/sound.cfg", 1);
	}

	public static void InitSoundFlag() {
		for (int i = 0; i < 25; i++) {
			soundFlags[i] = false;
		}
	}

	public static void MediaContrl() {
		for (int i = 0; i < 25; i++) {
			if (soundFlags[i]) {
				// The rotation advances for every played sound, including the fixed-channel ones.
				ChangeChannel();
				int routeIndex = channelRoute[i];
				if (routeIndex != -1) {
					Gbd.audio.playSound(routeIndex, channelMap[i], false, 1.0F, volumeScale[i]);
					continue;
				}
				// rotate through the shared channels starting at 2
				Gbd.audio.playSound(channelIndex + 2, channelMap[i], false, 1.0F, volumeScale[i]);
			}
		}
		InitSoundFlag();
	}

	public static void PlayGameMusic() {
		Gbd.audio.stopMusic(0);
		Gbd.audio.playMusic(0, "audio/bgm_music.mp3", true);
	}

	public static void PlayMenuMusic() {
	}

	public static void PlaySound(int soundId) {
		soundFlags[soundId] = true;
	}

	public static void StopMusic() {
		Gbd.audio.stopMusic(0);
	}

	public static void setMediaState() {
		// Copies the saved sound and music switches into the audio system.
		Gbd.audio.setSoundEnable(CCSave.soundEnabled);
		Gbd.audio.setMusicEnable(CCSave.musicEnabled);
	}
}
