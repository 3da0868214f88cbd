package com.melvevio.games.superplatformer.audio;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.save.SaveData;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Music and sounds played through fake assets that record what was done to them. */
public class SoundManagerTest {

    static class FakeMusic extends MockMusic {
        int plays;
        int stops;
        boolean playing;
        float volume = -1;

        @Override
        public void play() {
            plays++;
            playing = true;
        }

        @Override
        public void stop() {
            stops++;
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public float getVolume() {
            return volume;
        }
    }

    static class FakeSound extends MockSound {
        int plays;

        @Override
        public long play() {
            plays++;
            return plays;
        }
    }

    static class FakeAssets extends AssetManager {
        final Map<String, Object> byPath = new HashMap<>();

        @Override
        public <T> T get(String fileName, Class<T> type) {
            return type.cast(byPath.computeIfAbsent(fileName,
                    path -> type == Music.class ? new FakeMusic() : new FakeSound()));
        }
    }

    private FakeAssets assets;
    private SoundManager audio;

    @BeforeClass
    public static void startApp() {
        new HeadlessApplication(new ApplicationAdapter() {});
    }

    @AfterClass
    public static void stopApp() {
        Gdx.app.exit();
    }

    @Before
    public void setUp() {
        Gdx.app.getPreferences("super_platformer4").clear();
        Gdx.app.getPreferences("super_platformer4").flush();
        Assets.settings = new SaveData();
        assets = new FakeAssets();
        audio = new SoundManager(assets);
    }

    @After
    public void tearDown() {
        assets.dispose();
    }

    private FakeMusic music(String path) {
        return (FakeMusic) assets.byPath.get(path);
    }

    @Test
    public void musicPlaysOncePerNameAndUnknownNamesDoNothing() {
        audio.playMusic("intro");
        audio.playMusic("intro");
        audio.playMusic("nope");
        audio.playSound("nope");
        FakeMusic intro = music("sounds/music/intro.ogg");
        assertEquals(1, intro.plays);
        assertEquals(1, assets.byPath.size());

        audio.dispose();
        assertEquals(1, intro.stops);
    }

    @Test
    public void pauseResumeAndMuteSetTrackVolume() {
        audio.playMusic("music1");
        FakeMusic music1 = music("sounds/music/music1.ogg");
        assertEquals(0.8f, music1.volume, 0f);
        audio.pauseMusic();
        assertEquals(0f, music1.volume, 0f);
        audio.resumeMusic();
        assertEquals(0.8f, music1.volume, 0f);

        Assets.settings.setMusicMuted(true);
        audio.applyMusicVolume();
        assertEquals(0f, music1.volume, 0f);
        audio.resumeMusic();
        assertEquals(0f, music1.volume, 0f);
        audio.playMusic("boss1");
        assertEquals(0f, music("sounds/music/boss1.ogg").volume, 0f);
    }

    @Test
    public void soundPlaysOnlyWhenEnabled() {
        audio.applyMusicVolume();
        audio.playSound("coin");
        FakeSound coin = (FakeSound) assets.byPath.get("sounds/coin.mp3");
        assertEquals(1, coin.plays);

        Assets.settings.setSoundEnabled(false);
        audio.applyMusicVolume();
        audio.playSound("coin");
        assertEquals(1, coin.plays);
    }
}
