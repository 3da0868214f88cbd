package com.melvevio.games.superplatformer.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's own music, as the running activity plays it. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest extends GameHost {

    @Test
    public void musicPlaysOncePerNameAcrossWaves() throws Exception {
        onGame(() -> {
            SoundManager audio = Assets.audio;
            Music music1 = audio.musicList.first();
            assertTrue(music1.isPlaying() && music1.isLooping());
            for (int i = 0; i < 40; i++) {
                world.clearChildren();
                step(1);
                assertTrue("tracks after wave " + i + ": " + audio.musicList.size, audio.musicList.size <= 2);
            }
            int tracks = audio.musicList.size;
            audio.playMusic("nope");
            audio.playSound("nope");
            assertEquals(tracks, audio.musicList.size);
            audio.dispose();
            assertFalse(music1.isPlaying());
            assertEquals(0, audio.musicList.size);
            return null;
        });
    }

    @Test
    public void muteSetsEveryTrackToZero() throws Exception {
        onGame(() -> {
            SoundManager audio = Assets.audio;
            Assets.settings.setMusicMuted(true);
            audio.applyMusicVolume();
            assertEquals(0f, audio.musicList.first().getVolume(), 0f);
            audio.resumeMusic();
            audio.playMusic("boss1");
            for (Music music : audio.musicList) assertEquals(0f, music.getVolume(), 0f);
            Assets.settings.setMusicMuted(false);
            return null;
        });
    }

    @Test
    public void pausingTheActivitySilencesTheMusicAndResumingRestoresIt() throws Exception {
        Music music1 = onGame(() -> Assets.audio.musicList.first());
        assertEquals(0.8f, onGame(music1::getVolume), 0f);
        controller.pause();
        assertEquals(0f, onGame(music1::getVolume), 0f);
        controller.resume();
        assertEquals(0.8f, onGame(music1::getVolume), 0f);
    }
}
