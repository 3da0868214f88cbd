package com.melvevio.games.superplatformer.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Settings and progress kept in the "super_platformer4" preferences. */
public class SaveDataTest {

    private static Preferences prefs() {
        return Gdx.app.getPreferences("super_platformer4");
    }

    @BeforeClass
    public static void startApp() {
        new HeadlessApplication(new ApplicationAdapter() {});
    }

    @AfterClass
    public static void stopApp() {
        Gdx.app.exit();
    }

    @Before
    public void clearPrefs() {
        prefs().clear();
        prefs().flush();
    }

    @Test
    public void valuesSurviveANewStore() {
        SaveData save = new SaveData();
        save.setCash(250);
        save.setMusicEnabled(true);
        save.setMusicMuted(true);
        save.setSoundEnabled(false);
        save.setUpgradeValue("str", 8);
        save.setSkillLevel(3, 4);

        // The app caches Preferences per name, so a new app is needed to read the file again.
        Gdx.app.exit();
        startApp();
        SaveData read = new SaveData();
        assertEquals(250, read.getCash());
        assertTrue(read.isMusicEnabled());
        assertTrue(read.isMusicMuted());
        assertFalse(read.isSoundEnabled());
        assertEquals(8, read.getUpgradeValue("str"));
        assertEquals(4, read.getSkillLevel(3));
    }

    @Test
    public void defaultsWhenNothingIsSaved() {
        SaveData save = new SaveData();
        assertEquals(5, save.getUpgradeValue("vit"));
        assertEquals(5, save.getUpgradeValue("str"));
        assertEquals(5, save.getUpgradeValue("agi"));
        assertEquals(0, save.getUpgradeValue("point"));
        assertEquals(1, save.getCurrentLevel());
        assertEquals(1, save.getHighestLevel());
        assertFalse(save.isMusicEnabled());
        assertFalse(save.isMusicMuted());
        assertTrue(save.isSoundEnabled());
        assertEquals(1, save.getSkillLevel(2));
    }

    @Test
    public void starsAndBestScoresOnlyGrow() {
        SaveData save = new SaveData();
        assertEquals(12, save.updateStars(12));
        assertEquals(12, save.updateStars(9));
        assertEquals(12, save.getStars());
        assertEquals(15, save.updateStars(15));

        assertEquals(500, save.updateBestScore(3, 500));
        assertEquals(500, save.updateBestScore(3, 200));
        assertEquals(500, save.getLevelScore(3));
        assertEquals(0, save.getLevelScore(4));
        assertEquals(100, save.updateBestScore(4, 100));
        assertEquals(500, save.getLevelScore(3));
    }

    @Test
    public void pointIsClampedAtZero() {
        SaveData save = new SaveData();
        save.setUpgradeValue("point", 7);
        assertEquals(7, save.getUpgradeValue("point"));
        save.setUpgradeValue("point", -3);
        assertEquals(0, save.getUpgradeValue("point"));
    }

    @Test
    public void unknownUpgradeTypesAndSkillIdsReadOneAndAreIgnored() {
        SaveData save = new SaveData();
        save.setUpgradeValue("luck", 9);
        save.setUpgradeValue(new String("vit"), 9);
        save.setSkillLevel(0, 3);
        save.setSkillLevel(5, 3);
        assertTrue(prefs().get().isEmpty());
        assertEquals(1, save.getUpgradeValue("luck"));
        assertEquals(1, save.getSkillLevel(0));
        assertEquals(1, save.getSkillLevel(5));

        // Types are compared by reference: an equal but non-interned string is unknown.
        save.setUpgradeValue("vit", 9);
        assertEquals(9, save.getUpgradeValue("vit"));
        assertEquals(1, save.getUpgradeValue(new String("vit")));
    }
}
