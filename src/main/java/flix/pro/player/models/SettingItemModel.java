/*
 * Pairs a setting type with its label and icon; all three are final and fixed by the constructor,
 * so an item cannot change after it is built.
 */
package flix.pro.player.models;

import app.handlers.SettingType;

/**
 * One tile of the settings screen.
 */
public class SettingItemModel {
    private final SettingType id;
    private final String name;
    private final int icon;

    public SettingItemModel(SettingType id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public SettingType getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
