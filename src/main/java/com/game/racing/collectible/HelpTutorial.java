/*
 * Runs a one-time two-hint tutorial: show builds and starts both animated sprites, update advances
 * a five-step state machine from the render loop, and reset returns it to the start. step and
 * timer are static state shared across these calls. show must run before reset, or before update
 * reaches a hint step, since those use the sprites it creates.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.animation.AnimatedSprite;
import com.game.racing.animation.DrawableLoader;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.SaveData;
import com.game.racing.rapidmoto.R;
import com.game.racing.rapidmoto.RapidMotoActivity;

/**
 * Two-part help overlay. Every method does nothing unless SaveData.tutorialPending is set.
 */
public class HelpTutorial {
    public static AnimatedSprite secondHelp;
    public static AnimatedSprite firstHelp;
    static int step = 0;
    static float timer = 0.0F;

    public static void show() {
        if (SaveData.tutorialPending) {
            // Each drawable is loaded through the activity context before the sprite that reads it
            // is built; the sprites sit at (100, 500) and (70, 400).
            DrawableLoader.loadDrawable(R.drawable.help, ((RapidMotoActivity)Gdx.app).getApplicationContext());
            firstHelp = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.help), GameAssets.getTextureAtlas("help"), new Vector2(100.0F, 500.0F), false);
            firstHelp.start();
            DrawableLoader.loadDrawable(R.drawable.help2, ((RapidMotoActivity)Gdx.app).getApplicationContext());
            secondHelp = new AnimatedSprite(DrawableLoader.getDrawable(R.drawable.help2), GameAssets.getTextureAtlas("help"), new Vector2(70.0F, 400.0F), false);
            secondHelp.start();
        }

    }

    // Steps: wait, first hint, wait, second hint, done
    public static void update(SpriteBatch batch, float delta) {
        if (SaveData.tutorialPending) {
            switch(step) {
            case 0:
                // Waits until more than 1.0 of delta has built up, then clears timer so the next
                // wait starts from zero.
                timer += delta;
                if (timer > 1.0F) {
                    timer = 0.0F;
                    step = 1;
                }
                break;
            case 1:
                firstHelp.draw(batch, delta);
                // The hint keeps drawing each frame until the sprite reports it is finished.
                if (firstHelp.isFinished()) {
                    step = 2;
                }
                break;
            case 2:
                timer += delta;
                if (timer > 1.0F) {
                    timer = 0.0F;
                    step = 3;
                }
                break;
            case 3:
                secondHelp.draw(batch, delta);
                if (secondHelp.isFinished()) {
                    // Step 4 matches no case, so later calls draw nothing; finishTutorial records
                    // completion through SaveData.
                    step = 4;
                    SaveData.finishTutorial();
                }
            }
        }

    }

    public static void dispose() {
        if (SaveData.tutorialPending) {
            GameAssets.ensureAtlas("help");
        }

    }

    public static void reset() {
        if (SaveData.tutorialPending) {
            // Returns to the first wait and rewinds both sprites.
            timer = 0.0F;
            step = 0;
            firstHelp.reset();
            secondHelp.reset();
        }

    }
}
