package flix.pro.player.models;

/**
 * A language the labels are offered in.
 */
public class LanguageModel {
    private String name;
    /**
     * Kept as received; nothing here checks it.
     */
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
