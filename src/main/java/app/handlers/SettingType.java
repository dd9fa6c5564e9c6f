package app.handlers;

/**
 * The settings tiles. ActivityActionCallback switches on the ordinal, so the order is fixed;
 * ordinal 4 has no tile and no action.
 */
public enum SettingType {
    PARENT_CONTROL,
    LIVE_SETTINGS,
    GENERAL_SETTINGS,
    CHANGE_LANGUAGE,
    /**
     * Keeps the ordinals of the later constants. Removing it shifts every action after it.
     */
    UNUSED,
    SUBTITLE_SETTINGS,
    TIME_FORMAT,
    AUTOMATIC,
    CONTACT_US,
    HIDE_LIVE,
    HIDE_VOD,
    HIDE_SERIES,
    CLEAR_CHANNELS,
    CLEAR_MOVIES,
    CLEAR_SERIES,
    BUILT_IN_PLAYER_SETTINGS,
    UPDATE_NOW,
    CLEAR_CACHE
}
