/*
 * Data for one achievement entry, kept by each SlotPanel: name, icon index, description, reward
 * amount, and progress as current out of max. setCurrent clamps progress to max, so both the
 * constructor and copyFrom set max before current. copyFrom copies an entry's fields into this
 * object instead of sharing it.
 */
package com.game.racing.achievement;

class SlotInfo {
    public String name;
    String description;
    int amount = 0;
    int max = 0;
    int current = 0;
    int iconIndex = 0;

    public SlotInfo() {
    }

    public SlotInfo(String name, int iconIndex, String description, int amount, int max, int current) {
        this.name = name;
        this.iconIndex = iconIndex;
        this.amount = amount;
        this.max = max;
        this.setCurrent(current);
        this.description = description;
    }

    public void setCurrent(int n) {
        if (n > this.max) {
            this.current = this.max;
        } else {
            this.current = n;
        }
    }

    public void copyFrom(SlotInfo slotInfo) {
        this.name = slotInfo.name;
        this.iconIndex = slotInfo.iconIndex;
        this.amount = slotInfo.amount;
        this.max = slotInfo.max;
        this.setCurrent(slotInfo.current);
        this.description = slotInfo.description;
    }
}
