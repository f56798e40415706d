/*
 * Timed notification that shows one entry of AchievementScreen.items with its frame, icon, title,
 * name and amount. show arms it and records the item. update then moves it from idle to running,
 * resetting the timer, and after three seconds to end and back to idle, where it deactivates.
 * render draws only outside the idle state, so the popup appears from the first update after show
 * until it expires. reset returns it to idle and inactive at once. update must be called each
 * frame for the popup to advance.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.SaveData;

public class SkillPopup {
    float y;
    float x;
    private final float duration = 3.0f;
    private float timer = 0.0f;
    /**
     * Set by show; while false, update does nothing.
     */
    private boolean active = false;
    private int state;
    private final int stateIdle = 0;
    private final int stateRunning = 1;
    private final int stateEnd = 2;
    /**
     * Index into AchievementScreen.items; show must set it before render uses it.
     */
    private int selected;

    public SkillPopup() {
        this.state = stateIdle;
        this.x = 40.0f;
        this.y = 150.0f;
    }

    public void reset() {
        this.state = stateIdle;
        this.active = false;
    }

    public void update(float delta) {
        if (!this.active) {
            return;
        }
        switch (this.state) {
            case stateIdle: {
                this.state = stateRunning;
                this.timer = 0.0f;
                break;
            }
            case stateRunning: {
                this.timer += delta;
                // Clamped to the duration on expiry; the next update returns to idle.
                if (this.timer > this.duration) {
                    this.state = stateEnd;
                    this.timer = this.duration;
                    break;
                }
                break;
            }
            case stateEnd: {
                this.state = stateIdle;
                this.active = false;
                break;
            }
        }
    }

    /**
     * Writes SaveData.prefs, unlocked flags included, to storage.
     */
    public void save() {
        SaveData.prefs.flush();
    }

    public void show(int itemIndex) {
        this.active = true;
        this.selected = itemIndex;
    }

    public void render(SpriteBatch spriteBatch) {
        if (this.state == stateIdle) {
            return;
        }
        // The panel is drawn with both frames at the same origin, and the icon 10 units higher.
        spriteBatch.draw(AchievementScreen.frameLarge, this.x, this.y);
        spriteBatch.draw(AchievementScreen.frameSmall, this.x, this.y);
        spriteBatch.draw(AchievementScreen.unlockedTitle, this.x + 100.0f, this.y + 50.0f);
        spriteBatch.draw(AchievementScreen.iconRegions[AchievementScreen.items[this.selected].iconIndex], this.x, this.y + 10.0f);
        GameAssets.drawWrappedText(spriteBatch, AchievementScreen.items[this.selected].name + "    +" + AchievementScreen.items[this.selected].amount, this.x + 120.0f, this.y + 40.0f, AchievementScreen.font, 0.5f, 0.6f, 30, 20);
    }
}
