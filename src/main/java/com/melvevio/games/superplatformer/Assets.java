/*
 * Drives the game's lifecycle for libGDX. create loads the atlas, music and sounds synchronously,
 * then fills the static fields other classes read, such as atlas, settings and audio, before
 * building the stage with the world and its HUD. No world object can be built before create has
 * run. render steps and draws the stage each frame, pause and resume pass to the music, and
 * dispose frees what create made.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.melvevio.games.superplatformer.audio.SoundManager;
import com.melvevio.games.superplatformer.save.SaveData;
import com.melvevio.games.superplatformer.tracking.AnalyticsTracker;

/**
 * The game libGDX runs: it loads the art, fonts, sounds and settings the rest of the code reads
 * from here, and builds the stage.
 */
public class Assets implements ApplicationListener {
    static final String[] MUSIC = {"sounds/music/intro.ogg", "sounds/music/music1.ogg", "sounds/music/boss1.ogg"};
    static final String[] SOUNDS = {"sounds/bullet_pack.ogg", "sounds/click.mp3", "sounds/coin.mp3",
            "sounds/eatk_atk.mp3", "sounds/eatk_beam.mp3", "sounds/eatk_finger.mp3", "sounds/eatk_wave.mp3",
            "sounds/eatk_warp.mp3", "sounds/enemy_die.mp3", "sounds/enemy_hit.mp3", "sounds/heal.mp3",
            "sounds/hero_attack.mp3", "sounds/hero_beam.mp3", "sounds/hero_buff.mp3", "sounds/hero_bullet.mp3",
            "sounds/hero_multi.mp3", "sounds/hero_unti.mp3", "sounds/hit.mp3", "sounds/hit_block.mp3",
            "sounds/hit_bullet.mp3", "sounds/hit_critical.mp3", "sounds/hit_impact.mp3",
            "sounds/level_completed.mp3"};

    public static TextureAtlas atlas;
    public static BitmapFont labelFont;
    public static BitmapFont numberFont;
    public static SoundManager audio;
    public static SaveData settings;
    public static AnalyticsTracker tracker;

    private AssetManager manager;
    Stage stage;
    EffectSpawner world;

    /**
     * The tracker is stored statically at construction, before create, so it is already set when
     * the world is built.
     */
    public Assets(AnalyticsTracker tracker) {
        Assets.tracker = tracker;
    }

    @Override
    public void create() {
        manager = new AssetManager();
        manager.load("data/game.atlas", TextureAtlas.class);
        for (String path : MUSIC) manager.load(path, Music.class);
        for (String path : SOUNDS) manager.load(path, Sound.class);
        // finishLoading blocks until every queued asset is loaded, so the get below finds each
        // asset ready.
        manager.finishLoading();
        atlas = manager.get("data/game.atlas", TextureAtlas.class);
        labelFont = new BitmapFont();
        numberFont = new BitmapFont();
        settings = new SaveData();
        // SoundManager receives the manager, so the sounds and music it plays come from the assets
        // queued above.
        audio = new SoundManager(manager);
        audio.applyMusicVolume();

        // The stretch viewport keeps an 800 by 480 world view on any screen size by stretching it.
        stage = new Stage(new StretchViewport(EffectSpawner.VIEW_WIDTH, EffectSpawner.VIEW_HEIGHT));
        world = new EffectSpawner();
        stage.addActor(world);
        // The HUD is added after the world, so it is drawn on top; the world moves it each frame
        // to follow the camera.
        stage.addActor(world.hud);
        // Touches go to the stage, which passes them to the on-screen buttons in the HUD.
        Gdx.input.setInputProcessor(stage);

        tracker.trackEvent(AnalyticsTracker.LOAD_INTERSTITIAL);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Delta is capped at 1/30 s, so after a stall the world moves at most one such step; e.g.
        // a 0.5 s frame counts as 0.033 s.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        stage.draw();
    }

    @Override
    public void pause() {
        audio.pauseMusic();
    }

    @Override
    public void resume() {
        audio.resumeMusic();
    }

    @Override
    public void dispose() {
        audio.dispose();
        stage.dispose();
        labelFont.dispose();
        numberFont.dispose();
        manager.dispose();
    }
}
