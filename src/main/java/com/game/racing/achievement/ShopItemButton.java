/*
 * Draws one row of the store and serves as its buy button. updateRow uses StoreScreen.scrollY to
 * decide whether the row is on screen, moves the touch bounds with the scroll and polls input.
 * drawRow paints the cabinet, item picture, button and group-specific captions at the scrolled
 * position. Releasing the button runs the item's action and, for group 1, swaps in the entry for
 * the new upgrade level.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.SaveData;
import com.game.racing.audio.SoundManager;
import com.game.racing.sprite.InteractiveSprite;

class ShopItemButton extends InteractiveSprite {
    private boolean visible;
    private boolean wasVisible;
    private ShopItem item;
    private float offsetX;
    private float y;
    private int groupIndex;

    public ShopItemButton(float y, int index, ShopItem item) {
        this.visible = true;
        this.wasVisible = visible;
        // The row keeps its own ShopItem and copies the given one into it, so the copyFrom in
        // onReleased changes only this row's item.
        this.item = new ShopItem();
        this.offsetX = 56.0f;
        this.y = y;
        this.groupIndex = index;
        this.item.copyFrom(item);
        // Touch bounds: x 306 (250 plus offsetX 56), y 20 below the row plus the current scroll,
        // size 130 by 45.
        this.setBounds(250f + offsetX, this.y - 20.0f + StoreScreen.scrollY,
                130.0f, 45.0f);
    }

    @Override
    public void onTriggered() {
        SoundManager.playSound(SoundManager.clickSound);
    }

    public void drawRow(SpriteBatch batch) {
        if (!visible) {
            return;
        }
        batch.draw(StoreScreen.cabinetRegions[groupIndex], offsetX, y + StoreScreen.scrollY);
        // itemRegions is indexed by group, then item type, then 0 for the picture or 1 for the
        // caption. item.typeIndex must stay within the loaded types.
        batch.draw(StoreScreen.itemRegions[groupIndex][item.typeIndex][0], offsetX + 30.0f, y + 15.0f + StoreScreen.scrollY);
        // The button region is drawn at the touch bounds, which only updateRow moves. updateRow
        // therefore has to run before drawRow for the button to line up with the scrolled row.
        if (!this.isActive()) {
            batch.draw(StoreScreen.buttonRegions[groupIndex], bounds.x, bounds.y);
        } else {
            // When pressed, the button is drawn 60 high instead of 45 and 7.5 lower, so it grows
            // by 7.5 above and below.
            batch.draw(StoreScreen.buttonRegions[groupIndex], bounds.x, bounds.y - 7.5f, 130.0f, 60.0f);
        }
        // Group 2 draws only the name and a coin icon. The other groups draw the caption, level bars
        // and description, and group 1 also skips the price badge.
        if (groupIndex != 2) {
            batch.draw(StoreScreen.itemRegions[groupIndex][item.typeIndex][1], offsetX + 125.0f, y + 55.0f + StoreScreen.scrollY);
            if (groupIndex != 1) {
                String priceText;
                // The price badge shows the stored relive count for type 0 and a fixed 10 for
                // every other type.
                if (item.typeIndex == 0) {
                    priceText = String.valueOf(SaveData.reliveCount);
                } else {
                    priceText = "10";
                }
                batch.draw(StoreScreen.numberRegion,
                        offsetX - StoreScreen.numberRegion.getRegionWidth() / 2.0f,
                        y + 95.0f + StoreScreen.scrollY - StoreScreen.numberRegion.getRegionHeight() / 2.0f,
                        StoreScreen.numberRegion.getRegionWidth(), StoreScreen.numberRegion.getRegionHeight());
                // The text is centred on offsetX at 20 units per character. A one-character price
                // starts at offsetX - 10 + 5.
                GameAssets.drawWrappedText(StoreScreen.batch, priceText,
                        offsetX - priceText.length() * 20 / 2.0f + 5.0f,
                        y + StoreScreen.scrollY + 105.0f,
                        StoreScreen.font, 0.7f, 0.7f, 27, 20);
            }
            int i = 0;
            // One level bar is drawn per upgrade level, each 34 above the previous. levelRegions
            // needs an entry for each level reached.
            while (i < SaveData.upgradeLevels[item.typeIndex]) {
                batch.draw(StoreScreen.levelRegions[i], offsetX,
                        y + StoreScreen.scrollY + i * 34);
                i++;
            }
            GameAssets.drawWrappedText(StoreScreen.batch,
                    String.valueOf(item.description),
                    offsetX + 113.0f, y + 55.0f + StoreScreen.scrollY,
                    StoreScreen.font, 0.5f, 0.7f, 27, 20);
        } else {
            batch.draw(StoreScreen.itemRegions[groupIndex][item.typeIndex][1],
                    offsetX + 125.0f, y + 35.0f + StoreScreen.scrollY);
            batch.draw(StoreScreen.coinsRegion,
                    offsetX + 125.0f + StoreScreen.itemRegions[groupIndex][item.typeIndex][1].getRegionWidth(),
                    y + 35.0f + StoreScreen.scrollY);
            // The name is drawn in black, then the font goes back to white for other text.
            StoreScreen.font.setColor(0.0f, 0.0f, 0.0f, 1.0f);
            GameAssets.drawWrappedText(StoreScreen.batch, item.name,
                    bounds.x + 60.0f, bounds.y + 30.0f,
                    StoreScreen.font, 0.6f, 0.8f, 22, 20);
            StoreScreen.font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    @Override
    public void onReleased() {
        item.action.run();
        // After the action, group 1 reloads its item from storeItems at the current upgrade level.
        // upgradeLevels must therefore index a valid entry.
        if (groupIndex == 1) {
            item.copyFrom(StoreScreen.storeItems[item.typeIndex][SaveData.upgradeLevels[item.typeIndex]]);
        }
    }

    public boolean updateRow() {
        boolean result = false;
        // A row is visible only strictly between -100 and 750 after scrolling. For example, y 700
        // with scrollY 60 gives 760, so the row is hidden and skips input.
        visible = !(this.y + StoreScreen.scrollY <= -100.0f) && !(this.y + StoreScreen.scrollY >= 750.0f);
        // Crossing that edge in either direction plays the click once, since wasVisible then
        // matches again.
        if (visible != wasVisible) {
            wasVisible = visible;
            SoundManager.playSound(SoundManager.clickSound);
        }
        if (visible) {
            // Only the y of the bounds follows the scroll; x keeps its constructor value.
            setPosition(bounds.x, this.y - 20.0f + StoreScreen.scrollY);
            if (updateState()) {
                result = true;
            }
        }
        return result;
    }

}
