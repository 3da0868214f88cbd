/*
 * Plays looping background music and one-shot sound effects by name, fetching each clip with get
 * from a shared AssetManager that must already hold the files. Music started through playMusic is
 * kept in musicList so that volume changes, the volume-based pause and resume, and dispose reach
 * every tracked track. Both mute flags are copied from the global settings only in
 * applyMusicVolume, which playMusic also calls, so a settings change takes effect after that
 * method next runs. Effects are played directly and never tracked.
 */
package com.melvevio.games.superplatformer.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.superplatformer.Assets;

public class SoundManager {
	private AssetManager assets;
	
	/**
	 * Holds tracks started by playMusic until stopMusic or dispose removes them; every volume
	 * change loops over this list.
	 */
	Array<Music> musicList = new Array<Music>();
	/**
	 * Both flags start false, so nothing is muted until applyMusicVolume first runs.
	 */
	private boolean musicMuted;
	private boolean soundMuted;

	
	public SoundManager(AssetManager assets) {
		this.assets = assets;

	}

	/**
	 * Maps three known names to their music files; any other name yields null, which every caller
	 * treats as nothing to do.
	 */
	private Music loadMusic(String name) {
		Music music = null;
		if (name.equals("intro"))
			music = assets.get("sounds/music/intro.ogg", Music.class);
		else if (name.equals("music1"))
			music = assets.get("sounds/music/music1.ogg", Music.class);
		else if (name.equals("boss1"))
			music = assets.get("sounds/music/boss1.ogg", Music.class);
		return music;
	}

	// re-reads the mute settings and applies them to every playing track
	public void applyMusicVolume() {
		// soundMuted is refreshed only here, so playSound keeps the old value until this method
		// runs again.
		soundMuted = !Assets.settings.isSoundEnabled();
		musicMuted = Assets.settings.isMusicMuted();

		for (Music music : musicList) {
			// Muted tracks keep playing at volume 0; unmuted ones get the fixed level 0.8.
			if (musicMuted)
				music.setVolume(0);
			else
				music.setVolume(0.8f);
		}
	}

	public void playMusic(String name) {
		Music music = loadMusic(name);
		// An unknown name or an already playing track returns early, so a running track is neither
		// restarted nor added to the list twice.
		if (music == null || music.isPlaying())
			return;
		music.setLooping(true);
		music.play();
		musicList.add(music);
		// Applies the current settings to the new track right after it starts.
		applyMusicVolume();
	}

	/**
	 * Lowers every tracked track to volume 0 while playback goes on, so positions keep advancing;
	 * skipped when music is muted because volumes are already 0.
	 */
	public void pauseMusic() {
		if (musicMuted)
			return;
		for (Music music : musicList) {
			music.setVolume(0);
		}
	}

	public void stopMusic(String name) {
		Music music = loadMusic(name);

		if (music != null) {
			music.stop();
			// Removal compares by identity (true), so only the exact instance that loadMusic
			// returned is taken out.
			musicList.removeValue(music, true);
		}
	}

	/**
	 * Restores the fixed level 0.8 on tracked tracks unless music is muted, undoing pauseMusic.
	 */
	public void resumeMusic() {
		if (musicMuted)
			return;
		for (Music music : musicList) {
			music.setVolume(0.8f);
		}
	}


	public void playSound(String name) {
		if (soundMuted)
			return ;
		// Each name maps to one file; a name not listed here plays nothing and raises no error.
		if (name.equals("bullet_pack"))
			assets.get("sounds/bullet_pack.ogg", Sound.class).play();
		else if (name.equals("click"))
			assets.get("sounds/click.mp3", Sound.class).play();
		else if (name.equals("coin"))
			assets.get("sounds/coin.mp3", Sound.class).play();
		else if (name.equals("eatk_atk"))
			assets.get("sounds/eatk_atk.mp3", Sound.class).play();
		else if (name.equals("eatk_beam"))
			assets.get("sounds/eatk_beam.mp3", Sound.class).play();
		else if (name.equals("eatk_finger"))
			assets.get("sounds/eatk_finger.mp3", Sound.class).play();
		else if (name.equals("eatk_wave"))
			assets.get("sounds/eatk_wave.mp3", Sound.class).play();
		else if (name.equals("eatk_warp"))
			assets.get("sounds/eatk_warp.mp3", Sound.class).play();
		else if (name.equals("enemy_die"))
			assets.get("sounds/enemy_die.mp3", Sound.class).play();
		else if (name.equals("enemy_hit"))
			assets.get("sounds/enemy_hit.mp3", Sound.class).play();
		else if (name.equals("heal"))
			assets.get("sounds/heal.mp3", Sound.class).play();
		else if (name.equals("hero_attack"))
			assets.get("sounds/hero_attack.mp3", Sound.class).play();
		else if (name.equals("hero_beam"))
			assets.get("sounds/hero_beam.mp3", Sound.class).play();
		else if (name.equals("hero_buff"))
			assets.get("sounds/hero_buff.mp3", Sound.class).play();
		else if (name.equals("hero_bullet"))
			assets.get("sounds/hero_bullet.mp3", Sound.class).play();
		else if (name.equals("hero_multi"))
			assets.get("sounds/hero_multi.mp3", Sound.class).play();
		else if (name.equals("hero_unti"))
			assets.get("sounds/hero_unti.mp3", Sound.class).play();
		else if (name.equals("hit"))
			assets.get("sounds/hit.mp3", Sound.class).play();
		else if (name.equals("hit_block"))
			assets.get("sounds/hit_block.mp3", Sound.class).play();
		else if (name.equals("hit_bullet"))
			assets.get("sounds/hit_bullet.mp3", Sound.class).play();
		else if (name.equals("hit_critical"))
			assets.get("sounds/hit_critical.mp3", Sound.class).play();
		else if (name.equals("hit_impact"))
			assets.get("sounds/hit_impact.mp3", Sound.class).play();
		else if (name.equals("level_completed"))
			assets.get("sounds/level_completed.mp3", Sound.class).play();

	}

	
	/**
	 * Stops and forgets every tracked track; the Music objects themselves are not disposed here.
	 */
	public void dispose() {
		for (Music music : musicList) {
			music.stop();
		}
		musicList.clear();

	}

}
