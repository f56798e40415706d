/*
 * Keeps the game's saved progress in public static fields and mirrors each one into a single
 * libGDX Preferences store. load reads every stored key back into those fields and also pushes
 * values out to other classes: it sets the sound flags and the selected character index, and,
 * through the three apply methods, the timers and spawn chances of the pickups for each upgrade
 * level. The add, increment, unlock and save methods each change a field and at once write it back
 * under its key, and several of them stop at a fixed cap. Because all state is static, load must
 * run before the fields are read, or they keep their declared defaults.
 */
package com.game.racing.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.racing.achievement.AchievementScreen;
import com.game.racing.audio.SoundManager;
import com.game.racing.collectible.BoostPickup;
import com.game.racing.collectible.MagnetPickup;
import com.game.racing.collectible.Propeller;
import com.game.racing.config.ScreenTransition;
import com.game.racing.config.TimedToggle;

public class SaveData {
    /**
     * Coin balance; addCoins never lets it drop below 0.
     */
    public static int coins = 0;
    /**
     * Running total of coins spent; addCoinsSpent adds to it with no floor or cap.
     */
    public static int coinsSpent = 0;
    /**
     * Written by saveRelive and read by loadRelive; no method here changes its value.
     */
    public static int reliveCount = 0;
    public static boolean adFree = false;
    public static boolean isRated = false;
    /**
     * Storage keys are fixed strings, and each save and load pair must use the same one. Renaming
     * a key makes an existing save read as the default.
     */
    private static String isRateKey = "isRate";
    private static String adFreeKey = "ADfree";
    public static int propOneTimes = 0;
    public static int propPickUpTimes = 0;
    /**
     * Distance driven. addTotalLength stops adding once the total reaches 50000, and the last
     * addition may carry it past that.
     */
    public static float totalLength = 0f;
    public static String totalLengthKey = "totalLenth";
    private static String reliveKey = "relive";
    public static String propOneKey = "propTimes_one";
    public static String propPickUpKey = "propTimes_pickUp";
    public static String courseKey = "course";
    public static boolean tutorialPending = false;
    /**
     * Scratch array reused by loadHighScores; split replaces it for each rank.
     */
    private static String[] scoreParts = new String[3];
    /**
     * Opened when the class is first initialised, so Gdx.app must already exist the first time
     * SaveData is touched.
     */
    public static Preferences prefs = Gdx.app.getPreferences(".moto3d");
    /**
     * Rows hold score, value and characterIndex; columns are ranks 0 to 9, best first.
     */
    public static int highScores[][] = new int[3][10];

    /**
     * The four character arrays are parallel, so index i is the same character in names, unlock
     * keys, unlocked flags and times. The names also serve as the storage keys for the use counts.
     */
    public static String[] characterNames = {"Gad", "Moggie", "Fatmir", "Olzthe"};
    public static String[] characterUnlockKeys = {"Gayunlock", "Catunlock", "Fatunlock", "Olzthelock"};
    /**
     * Only the first character starts unlocked, and loadCharacterUnlocks uses the same defaults
     * when a key is absent.
     */
    public static boolean[] characterUnlocked = {true, false, false, false};

    public static String[] characterTimeKeys = {"GayunTimes", "CatunTimes", "FatunTimes", "OlztheTimes"};
    public static int[] characterTimes = {0, 0, 0, 0};

    /**
     * Index 0 is magnets, 1 is wings and 2 is bound, matching the apply and increment methods.
     */
    public static String[] upgradeKeys = {"magnetsLevel", "wingsLevel", "boundLevel"};
    public static int[] upgradeLevels = {0, 0, 0};
    public static boolean[] upgradeBought = {false, false, false};

    public static void loadRelive() {
        reliveCount = prefs.getInteger(reliveKey, 0);
    }

    public static void saveStoreDelta(float v) {
        prefs.putFloat("store_delta", v);
    }

    /**
     * Marks the achievement at index as earned, using its title as the key. loadFlags reads the
     * same keys, so each title must stay unique and unchanged.
     */
    public static void setFlag(int index) {
        prefs.putBoolean(AchievementScreen.titles[index], true);
    }

    // Inserts the entry at its rank and pushes the lower entries down by one.
    public static boolean insertHighScore(int score, int value, int characterIndex) {
        // A displaced entry is carried down in score, value and characterIndex and inserted further
        // down. For example, inserting 600 into [900, 500, 100] gives [900, 600, 500], and 100 moves to
        // rank 3. An equal score goes below the existing one. Returns true only for a new top
        // score.
        boolean inserted = false;
        int displacedScore;
        int displacedCharacter;
        int displacedValue;
        // After a rank is replaced, score, value and characterIndex hold the displaced entry, so
        // later ranks are compared against it instead of the caller's entry. Whatever is still
        // carried when rank 9 has been handled is dropped.
        for (int rank = 0; rank < 10; rank++) {
            if (score > highScores[0][rank]) {
                displacedScore = highScores[0][rank];
                highScores[0][rank] = score;
                displacedValue = highScores[1][rank];
                highScores[1][rank] = value;
                value = displacedValue;

                if (rank == 0) {
                    inserted = true;
                }
                score = displacedScore;

                displacedCharacter = highScores[2][rank];
                highScores[2][rank] = characterIndex;
                characterIndex = displacedCharacter;
            }
        }
        return inserted;
    }

    public static void load() {
        SoundManager.setSoundEnabled(prefs.getBoolean("soundEnable", true));
        SoundManager.setMusicEnabled(prefs.getBoolean("musicEnable", true));

        // Character index that MotoModel and the car states use to pick meshes, wheel scale and
        // assets.
        LevelConfig.selectedIndex = prefs.getInteger("moto_selected", 0);
        coins = prefs.getInteger("coinsAmount", 0);
        coinsSpent = prefs.getInteger("coinsSpending", 0);

        SaveData.loadHighScores();
        loadRelive();
        loadCharacterUnlocks();
        // Each apply call reads its stored level and sets the matching pickup tuning. A level
        // outside 0 to 3 is still read, but it leaves the tuning as it was.
        applyMagnetsLevel();
        applyWingsLevel();
        applyBoundLevel();
        loadFlags();
        loadCharacterTimes();

        propOneTimes = prefs.getInteger(propOneKey, 0);
        propPickUpTimes = prefs.getInteger(propPickUpKey, 0);

        // tutorialPending reads as true until finishTutorial stores false.
        tutorialPending = prefs.getBoolean(courseKey, true);
        totalLength = prefs.getFloat(totalLengthKey, 0f);
        adFree = prefs.getBoolean(adFreeKey, false);
        isRated = prefs.getBoolean(isRateKey, false);
    }

    /**
     * Adds only while under 50000. For example, at 49990 adding 30 stores 50020, and after that
     * further calls do nothing.
     */
    public static void addTotalLength(float addValue) {
        if (totalLength < 50000) {
            totalLength += addValue;
            prefs.putFloat(totalLengthKey, totalLength);
        }
    }

    /**
     * A negative amount spends coins, and the result is clamped, so spending 50 from a balance of
     * 30 stores 0.
     */
    public static void addCoins(int amount) {
        coins += amount;
        if (coins < 0) {
            coins = 0;
        }
        prefs.putInteger("coinsAmount", coins);
    }

    /**
     * Reads exactly 32 flags, so AchievementScreen.titles and unlocked need at least 32 entries. A
     * key that is missing reads as not earned.
     */
    public static void loadFlags() {
        for (int i = 0; i < 32; i++) {
            AchievementScreen.unlocked[i] = prefs.getBoolean(AchievementScreen.titles[i], false);
        }
    }

    public static void addCoinsSpent(int spentCoins) {
        coinsSpent += spentCoins;
        prefs.putInteger("coinsSpending", coinsSpent);
    }

    public static void loadHighScores() {
        int i = 0;
        while (i < 10) {
            // Each rank is stored as "score value characterIndex" separated by spaces, the format
            // saveHighScores writes. A missing rank reads as zeros.
            String entryData = prefs.getString("highScore" + i, "0 0 0");
            scoreParts = entryData.split(" ");
            // A stored string with fewer than three parts throws ArrayIndexOutOfBoundsException,
            // and a part that is not a number makes Integer.parseInt throw NumberFormatException.
            highScores[0][i] = Integer.parseInt(scoreParts[0]);
            highScores[1][i] = Integer.parseInt(scoreParts[1]);
            highScores[2][i] = Integer.parseInt(scoreParts[2]);
            i++;
        }
    }

    /**
     * Counts uses of a character up to 100. The count is stored under the character's name, which
     * is the key loadCharacterTimes reads.
     */
    public static void incrementCharacterTime(int index) {
        if (characterTimes[index] < 100) {
            characterTimes[index]++;
            prefs.putInteger(characterNames[index], characterTimes[index]);
        }
    }

    public static void loadCharacterUnlocks() {
        characterUnlocked[0] = prefs.getBoolean(characterUnlockKeys[0], true);
        characterUnlocked[1] = prefs.getBoolean(characterUnlockKeys[1], false);
        characterUnlocked[2] = prefs.getBoolean(characterUnlockKeys[2], false);
        characterUnlocked[3] = prefs.getBoolean(characterUnlockKeys[3], false);
    }

    public static void unlockCharacter(int index) {
        characterUnlocked[index] = true;
        prefs.putBoolean(characterUnlockKeys[index], characterUnlocked[index]);
    }

    /**
     * Only the stored level changes here; the pickup tuning follows the new level the next time
     * load runs applyBoundLevel. No upper bound is checked.
     */
    public static void incrementBoundLevel() {
        upgradeLevels[2]++;
        prefs.putInteger(upgradeKeys[2], upgradeLevels[2]);
    }

    public static void finishTutorial() {
        tutorialPending = false;
        prefs.putBoolean(courseKey, tutorialPending);
    }

    /**
     * Writes each rank in the space-separated form that loadHighScores parses. Any exception
     * thrown during the writes is ignored, and the ranks after it are not written.
     */
    public static void saveHighScores() {
        int rank = 0;
        try {
            while (rank < 10) {
                prefs.putString("highScore" + rank, highScores[0][rank] + " " + highScores[1][rank] + " " + highScores[2][rank]);
                rank++;
            }
        } catch (Throwable error) {
        }
    }

    /**
     * Writes only on the first call; later calls see isRated already set and do nothing.
     */
    public static void setRated() {
        if (!isRated) {
            isRated = true;
            prefs.putBoolean(isRateKey, isRated);
        }
    }

    /**
     * Same pattern as incrementBoundLevel: the stored level rises with no cap, and
     * applyMagnetsLevel only applies it on the next load.
     */
    public static void incrementMagnetsLevel() {
        upgradeLevels[0]++;
        prefs.putInteger(upgradeKeys[0], upgradeLevels[0]);
    }

    /**
     * Counts uses up to 20, then stops counting and stops writing.
     */
    public static void incrementPropOne() {
        if (propOneTimes < 20) {
            propOneTimes++;
            prefs.putInteger(propOneKey, propOneTimes);
        }
    }

    public static void incrementPropPickUp() {
        // The count stops at 50, the top pickup tier.
        if (propPickUpTimes < 50) {
            propPickUpTimes++;
            prefs.putInteger(propPickUpKey, propPickUpTimes);
        }
    }

    public static void saveRelive() {
        prefs.putInteger(reliveKey, reliveCount);
    }

    public static void saveMotoSelected() {
        prefs.putInteger("moto_selected", LevelConfig.selectedIndex);
    }

    public static void saveAudioSettings() {
        prefs.putBoolean("soundEnable", SoundManager.isSoundEnabled());
        prefs.putBoolean("musicEnable", SoundManager.isMusicEnabled());
    }

    public static void incrementWingsLevel() {
        upgradeLevels[1]++;
        prefs.putInteger(upgradeKeys[1], upgradeLevels[1]);
    }

    /**
     * The grades raise the bonus score first (500 to 1000), then the spawn chance (0.3 to 0.6),
     * then the bonus score again (5000).
     */
    private static void applyBoundLevel() {
        upgradeLevels[2] = prefs.getInteger(upgradeKeys[2], 0);
        switch (upgradeLevels[2]) {
            case 0:
                BoostPickup.boostScore = 500;
                BoostPickup.spawnChance = 0.3f; // Grade 0
                break;
            case 1:
                BoostPickup.boostScore = 1000;
                BoostPickup.spawnChance = 0.3f; // Grade 1
                break;
            case 2:
                BoostPickup.boostScore = 1000;
                BoostPickup.spawnChance = 0.6f; // Grade 2
                break;
            case 3:
                BoostPickup.boostScore = 5000;
                BoostPickup.spawnChance = 0.6f; // Grade 3
                break;
        }
    }

    /**
     * The grades raise the TimedToggle duration from 5 to 10 seconds, then the magnet spawn chance
     * from 0.3 to 0.6, then the duration to 15 seconds.
     */
    private static void applyMagnetsLevel() {
        upgradeLevels[0] = prefs.getInteger(upgradeKeys[0], 0);
        switch (upgradeLevels[0]) {
            case 0:
                TimedToggle.duration = 5.0f; // Grade 0
                MagnetPickup.spawnChance = 0.3f;
                break;
            case 1:
                TimedToggle.duration = 10.0f; // Grade 1
                MagnetPickup.spawnChance = 0.3f;
                break;
            case 2:
                TimedToggle.duration = 10.0f; // Grade 2
                MagnetPickup.spawnChance = 0.6f;
                break;
            case 3:
                TimedToggle.duration = 15.0f; // Grade 3
                MagnetPickup.spawnChance = 0.6f;
                break;
        }
    }

    /**
     * Reads each count by character name; a character with no stored count reads as 0.
     */
    private static void loadCharacterTimes() {
        int i = 0;
        while (i < 4) {
            characterTimes[i] = prefs.getInteger(characterNames[i], 0);
            i++;
        }
    }

    /**
     * Follows the same grade pattern as the magnets, tuning ScreenTransition.holdTime and the
     * Propeller spawn chance.
     */
    private static void applyWingsLevel() {
        upgradeLevels[1] = prefs.getInteger(upgradeKeys[1], 0);
        switch (upgradeLevels[1]) {
            case 0:
                ScreenTransition.holdTime = 5.0f; // Grade 0
                Propeller.spawnChance = 0.3f;
                break;
            case 1:
                ScreenTransition.holdTime = 10.0f; // Grade 1
                Propeller.spawnChance = 0.3f;
                break;
            case 2:
                ScreenTransition.holdTime = 10.0f; // Grade 2
                Propeller.spawnChance = 0.6f;
                break;
            case 3:
                ScreenTransition.holdTime = 15.0f; // Grade 3
                Propeller.spawnChance = 0.6f;
                break;
        }
    }
}
