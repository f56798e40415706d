/*
 * A store entry: a name, a type index, a description and the action run on purchase.
 */
package com.game.racing.achievement;

class ShopItem {
    /**
     * Used by ShopItemButton to index itemRegions, upgradeLevels and storeItems.
     */
    int typeIndex;
    String name;
    ItemAction action;
    String description;

    public ShopItem() {
        this.typeIndex = 0;
    }

    public ShopItem(String name, int typeIndex, String description, ItemAction action) {
        this.typeIndex = 0;
        this.name = name;
        this.typeIndex = typeIndex;
        this.action = action;
        this.description = description;
    }

    /**
     * Copies all four fields by reference, so both items share the same action object.
     */
    public void copyFrom(ShopItem src) {
        this.name = src.name;
        this.typeIndex = src.typeIndex;
        this.description = src.description;
        this.action = src.action;
    }
}
