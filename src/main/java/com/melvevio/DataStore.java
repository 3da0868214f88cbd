package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Named key-value storage over libGDX Preferences. Each put is flushed at once, so a value
 * survives a restart.
 */
public class DataStore {
    private Preferences prefs;

    public DataStore(String name) {
        prefs = Gdx.app.getPreferences(name);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInteger(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }
}
