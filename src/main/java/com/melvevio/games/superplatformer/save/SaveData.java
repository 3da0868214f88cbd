/*
 * Keeps the game's progress and settings in a DataStore named "super_platformer4", each value
 * under its own short key. Getters return a fixed default when a key is absent, such as level 1,
 * zero cash or sound on. Level scores use one key per level, built from a prefix plus the level
 * number. The update methods only ever raise a stored best value and return whichever is higher.
 */
package com.melvevio.games.superplatformer.save;

import com.melvevio.DataStore;

public class SaveData {

    private String currentLevelKey = "lp";
    private String levelScorePrefix = "ls";
    private String starsKey = "lw";

    private String musicEnabledKey = "smt";
    private String musicMutedKey = "mmt";
    private String soundEnabledKey = "vbst";

    private String cashKey = "cash";

    private String highestLevelKey = "hlv";
    private String heroExpKey = "hexp";

    private String itemDbKey = "idb";
    private String bonusLevelKey = "ibl";
    private String itemPointsKey = "ipt";

    private String vitalityKey = "vit";
    private String strengthKey = "str";
    private String agilityKey = "agi";

    private String skill1Key = "sk1";
    private String skill2Key = "sk2";
    private String skill3Key = "sk3";
    private String skill4Key = "sk4";

    private String pointKey = "point";


    private DataStore storage;

    public SaveData()
    {
        storage = new DataStore("super_platformer4");
    }

    public int getUpgradeValue(String type)
    {
        int val;

        // Type is compared with ==, so it only matches when the caller passes the same string
        // instance, as string literals are interned; an equal string built at runtime falls
        // through to the default of 1.
        if (type == "vit") val = storage.getInt(vitalityKey,5);
        else if (type == "str") val = storage.getInt(strengthKey,5);
        else if (type == "agi") val = storage.getInt(agilityKey,5);
        else if (type == "point") val = storage.getInt(pointKey,0);
        else val = 1;

        return val;
    }

    public void setUpgradeValue(String type,int val)
    {
        if (type == "vit") storage.putInt(vitalityKey,val);
        else if (type == "str") storage.putInt(strengthKey,val);
        else if (type == "agi") storage.putInt(agilityKey,val);
        else if (type == "point") {
            // Points are clamped at zero, so -3 is stored as 0; stat values are stored unclamped
            // and unknown types are ignored.
            if (val<0) val = 0;
            storage.putInt(pointKey,val);
        }

    }

    public int getStars()
    {
        return storage.getInt(starsKey,0);
    }

    /**
     * Keeps the higher of the stored and given totals: stored 7 and total 5 leaves 7 and returns
     * 7.
     */
    public int updateStars(int total)
    {
        int k = getStars();
        if (total>k)
            storage.putInt(starsKey,total);
        else
            total = k;

        return total;
    }

    public void resetStars()
    {
        storage.putInt(starsKey,0);
    }

    public int getCurrentLevel()
    {
        return storage.getInt(currentLevelKey,1);
    }

    public int getLevelScore(int level)
    {
        // The key is the prefix plus the level, so level 3 is stored under "ls3".
        return storage.getInt(levelScorePrefix+level,0);
    }

    public int updateBestScore(int level,int score)
    {
        int k = getLevelScore(level);
        if (score>k)
            storage.putInt(levelScorePrefix+level,score);
        else
            score = k;

        return score;
    }

    public void resetCurrentLevel()
    {
        storage.putInt(currentLevelKey,1);
    }

    public void resetLevelScore(int level)
    {
        storage.putInt(levelScorePrefix+level,0);
    }

    public void setCurrentLevel(int l)
    {
        storage.putInt(currentLevelKey,l);
    }

    public void setMusicEnabled(boolean val)
    {
        storage.putBoolean(musicEnabledKey,val);
    }

    public void setMusicMuted(boolean val)
    {
        storage.putBoolean(musicMutedKey,val);
    }

    public void setSoundEnabled(boolean val)
    {
        storage.putBoolean(soundEnabledKey,val);
    }

    public boolean isMusicEnabled()
    {
        // Music defaults to off, while sound defaults to on.
        return storage.getBoolean(musicEnabledKey,false);
    }

    public boolean isMusicMuted()
    {
        return storage.getBoolean(musicMutedKey,false);
    }
    public boolean isSoundEnabled()
    {
        return storage.getBoolean(soundEnabledKey,true);
    }

    public int getCash()
    {
        return storage.getInt(cashKey,0);
    }

    public void setCash(int cash)
    {
        storage.putInt(cashKey, cash);
    }

    public int getHighestLevel()
    {
        return storage.getInt(highestLevelKey,1);
    }

    public void setHighestLevel(int lv)
    {
        storage.putInt(highestLevelKey, lv);
    }

    public int getHeroExp()
    {
        return storage.getInt(heroExpKey,0);
    }

    public void setHeroExp(int exp)
    {
        storage.putInt(heroExpKey, exp);
    }

    public int getItemDb()
    {
        return storage.getInt(itemDbKey,0);
    }

    public int getBonusLevel()
    {
        return storage.getInt(bonusLevelKey,0);
    }

    public int getItemPoints()
    {
        return storage.getInt(itemPointsKey,0);
    }

    public void setItemDb(int count){storage.putInt(itemDbKey,count); }
    public void setBonusLevel(int lv){storage.putInt(bonusLevelKey,lv); }
    public void setItemPoints(int point){storage.putInt(itemPointsKey,point); }


    public int getSkillLevel(int id)
    {
        // An id outside 1 to 4 returns 1 without reading storage; setSkillLevel ignores such ids.
        int l = 1;

        if (id == 1) l = storage.getInt(skill1Key,1);
        else if (id == 2) l = storage.getInt(skill2Key,1);
        else if (id == 3) l = storage.getInt(skill3Key,1);
        else if (id == 4) l = storage.getInt(skill4Key,1);

        return l;
    }

    public void setSkillLevel(int id,int l)
    {
        if (id == 1) storage.putInt(skill1Key,l);
        else if (id == 2) storage.putInt(skill2Key,l);
        else if (id == 3) storage.putInt(skill3Key,l);
        else if (id == 4) storage.putInt(skill4Key,l);

    }

}
