package com.game.racing.achievement;

/**
 * Plain store entry. copyFrom copies the action reference, so copies share one action object.
 */
class ShopItem {
    int level;
    String name;
    ItemAction action;
    String description;

    public ShopItem() {
        this.level = 0;
    }

    public ShopItem(String name2, int _level, String desc, ItemAction act) {
        this.level = 0;
        this.name = name2;
        this.level = _level;
        this.action = act;
        description = desc;
    }

    public void copyFrom(ShopItem src) {
        this.name = src.name;
        this.level = src.level;
        this.description = src.description;
        this.action = src.action;
    }
}
