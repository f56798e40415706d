/*
 * One row of the achievement list, drawn at its fixed y plus the owner's shared scrollY. It holds
 * its own SlotInfo, copied at construction. Each render decides whether the row lies in the
 * visible band and skips drawing if not. Rows for unlocked achievements show their icon; others
 * show a not-reached icon. Entries with a positive max also show progress in black before the font
 * is reset to white.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.racing.assets.GameAssets;
import com.game.racing.audio.SoundManager;

class SlotPanel {
    SlotInfo info;
    final AchievementScreen owner;
    private int index;
    private boolean offscreen;
    private boolean wasOffscreen;
    private float x;
    private float y;

    public SlotPanel(AchievementScreen achievementScreen, int index, float y, SlotInfo slotInfo) {
        // Both flags start true, so a row already inside the visible band clicks on its first
        // render.
        boolean initiallyOffscreen = true;
        this.owner = achievementScreen;
        this.offscreen = initiallyOffscreen;
        this.wasOffscreen = initiallyOffscreen;
        this.index = 0;
        this.info = new SlotInfo();
        this.x = 60.0f;
        this.index = index;
        this.y = y;
        this.info.copyFrom(slotInfo);
    }

    public void render(SpriteBatch spriteBatch) {
        // The row is 95 tall, and the band runs from 180 to 730. Example: y 600 with scrollY 50
        // puts the top at 745, so the row is hidden.
        this.offscreen = 95.0f + (this.y + this.owner.scrollY) > 730.0f || this.y + this.owner.scrollY < 180.0f;
        // Play a sound whenever the panel scrolls into or out of view.
        if (this.offscreen != this.wasOffscreen) {
            this.wasOffscreen = this.offscreen;
            SoundManager.playSound(SoundManager.clickSound);
        }
        if (this.offscreen) {
            return;
        }
        spriteBatch.draw(AchievementScreen.frameLarge, this.x, this.y + this.owner.scrollY);
        if (!AchievementScreen.unlocked[this.index]) {
            spriteBatch.draw(AchievementScreen.notReachedIcon, this.x, this.y + this.owner.scrollY);
        } else {
            spriteBatch.draw(AchievementScreen.frameSmall, this.x, this.y + this.owner.scrollY);
            spriteBatch.draw(AchievementScreen.iconRegions[this.info.iconIndex], this.x, 10.0f + this.y + this.owner.scrollY);
        }
        GameAssets.drawWrappedText(AchievementScreen.batch, this.info.name, this.x + 100.0f, this.y + this.owner.scrollY + 80.0f, AchievementScreen.font, 0.6f, 0.8f, 25, 20);
        GameAssets.drawWrappedText(AchievementScreen.batch, "+ " + this.info.amount, this.x + 280.0f, this.y + this.owner.scrollY + 80.0f, AchievementScreen.font, 0.6f, 0.8f, 25, 20);
        GameAssets.drawWrappedText(AchievementScreen.batch, this.info.description, this.x + 100.0f, this.y + this.owner.scrollY + 50.0f, AchievementScreen.font, 0.6f, 0.8f, 25, 20);
        AchievementScreen.font.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        if (this.info.max > 0) {
            String progress = "[" + this.info.current + "/" + this.info.max + "]";
            // Right-aligns the progress at about 9.6 units per character: "[3/10]" has 6
            // characters, so it starts at x + 340 - 57.6.
            GameAssets.drawWrappedText(AchievementScreen.batch, progress, this.x + 340.0f - 9.6f * progress.length(), this.y + this.owner.scrollY + 30.0f, AchievementScreen.font, 0.6f, 0.8f, 25, 20);
        }
        AchievementScreen.font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
