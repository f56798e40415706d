/*
 * Holds the game's sound effects and menu music as static fields and plays them under global
 * on/off switches. loadSounds must run first; if any file fails to load, every field listed in its
 * catch block becomes null, and each play or stop method skips a null argument. Ordinary effects
 * share one 100 ms gate, and the normal, speed-up and fly sounds share a separate 4 s gate that
 * resetSpeedSounds clears.
 */
package com.game.racing.audio;

import android.os.SystemClock;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.game.racing.assets.GameAssets;
import com.game.racing.config.ScreenTransition;

public class SoundManager {
	public static Sound clickSound;
	public static Sound deadSound;
	public static Sound deadMaleSound;
	public static Sound deadFemaleSound;
	public static Sound coinSound, foodSound, speedNormalSound, speedUpSound, flySound,unlockSound,buyNoSound,
						readyGoSound,goUpSound,gameOverSound,reliveSound;
	public static Music menuMusic = null;
	/**
	 * The static block sets both switches to true.
	 */
	private static boolean musicEnabled = false, soundEnabled = false;

	/**
	 * A single timestamp shared by every sound passed to playSound.
	 */
	private static long lastSoundTime = 0;
	public static boolean speedUpActive = false;

	private static long lastSpeedSoundTime = 0;

	static {
		lastSoundTime = 0;
		lastSpeedSoundTime = 0;
		speedUpActive = false;
		soundEnabled = true;
		musicEnabled = true;
	}

	/**
	 * Picks between the two loaded voices; before loadSounds has run, deadSound ends up null.
	 */
	public static void selectDeadSound(boolean male) {
		if (!male)
			deadSound = deadFemaleSound;
		else
			deadSound = deadMaleSound;
	}

	public static void stopMusic(Music music) {
		if (music != null) {
			music.stop();
		}
	}

	public static void setMusicEnabled(boolean musicEnabled) {
		SoundManager.musicEnabled = musicEnabled;
	}


	public static void setSoundEnabled(boolean soundEnabled) {
		SoundManager.soundEnabled = soundEnabled;
	}


	public static boolean isSoundEnabled(){
		return soundEnabled;
	}


	public static boolean isMusicEnabled(){
		return musicEnabled;
	}
	
	public static void playMusic(Music music) {
		
		try {
			if (music != null) {
				if(musicEnabled) {
					// Music that is already playing is left alone, so repeated calls do not
					// restart it.
					if(!music.isPlaying()) {
						music.setLooping(true);
						music.play();
					}
				}
				else {
					music.pause();
				}
			}
		} catch (Exception t) {}
	}

	public static void loadSounds() {
		try
		{
			clickSound = GameAssets.createSound("dj.ogg");
			coinSound = GameAssets.createSound("pz_coin.ogg");
			foodSound = GameAssets.createSound("pz_food.ogg");
			speedNormalSound = GameAssets.createSound("speednormal.ogg");
			speedUpSound = GameAssets.createSound("speedup.ogg");
			flySound = GameAssets.createSound("fly.ogg");
			unlockSound = GameAssets.createSound("unlock.ogg");
			buyNoSound = GameAssets.createSound("buy_no.ogg");
			readyGoSound = GameAssets.createSound("ready_go.ogg");
			goUpSound = GameAssets.createSound("go_up.ogg");
			gameOverSound = GameAssets.createSound("gameover.ogg");
			reliveSound = GameAssets.createSound("relive.ogg");
			deadMaleSound = GameAssets.createSound("deadmale.ogg");
			deadFemaleSound = GameAssets.createSound("deadfemale.ogg");
			menuMusic = GameAssets.createMusic("menu.ogg");
        } catch (Exception e) {
        	clickSound = null; 
    		coinSound = null;
    		foodSound = null;
    		speedNormalSound = null;
    		speedUpSound = null;
    		flySound = null;
    		unlockSound = null;
    		buyNoSound = null;
    		readyGoSound = null;
    		goUpSound = null;
    		gameOverSound = null;
    		deadMaleSound = null;
    		deadFemaleSound = null;
    		menuMusic = null;
        }
        
        // Defaults to the male voice until selectDeadSound chooses otherwise.
        deadSound = deadMaleSound;
	}


	// plays at most once every 100 ms
	public static void playSound(Sound sound) {
	    if (sound != null && soundEnabled) { 
            // Because the timestamp is shared, a different sound played within 100 ms is also
            // dropped. For example, after a play at 1000 ms, a call at 1050 returns and a call at
            // 1100 plays.
            if (SystemClock.uptimeMillis()  - lastSoundTime < 100)
                    return;
            lastSoundTime = SystemClock.uptimeMillis();
	  		sound.play(1);	        		
	  	}
	}


	// restarts the sound at most once every 4 seconds
	public static void playSpeedSound(Sound sound) {

	    if (sound != null && soundEnabled) { 
            // The gate is shared by the normal, speed-up and fly sounds, so switching from one to
            // another waits out the rest of the 4 seconds.
            if (SystemClock.uptimeMillis()  - lastSpeedSoundTime < 4000)
                    return;
            // Stopping first keeps only one instance of the loop sound playing.
            sound.stop();
            lastSpeedSoundTime = SystemClock.uptimeMillis();
            sound.play(1);
		}
	}

	/**
	 * Has no time gate, unlike playSound and playSpeedSound.
	 */
	public static void restartSound(Sound sound) {
		if (soundEnabled && sound != null) {
			sound.stop();
			sound.play(1);
		}
	}


	public static void playDriveSound() {
		// While ScreenTransition.triggered is set, flySound replaces both engine sounds.
		if (!ScreenTransition.triggered) {
			
			if (!speedUpActive) {
				playSpeedSound(speedNormalSound);
			} else {
				playSpeedSound(speedUpSound);
			}

		} else {
			playSpeedSound(flySound);
		}
	}


	public static void stopSound(Sound sound) {
        if(sound != null) {
            sound.stop();

        }
	}
	
	
	public static void resetSpeedSounds() {
	    // Clears the 4-second gate, so the next playSpeedSound is not held back by an earlier
	    // play.
	    lastSpeedSoundTime = 0;
		stopSound(speedUpSound);	
		stopSound(speedNormalSound);
		stopSound(flySound);
	}
	
}
