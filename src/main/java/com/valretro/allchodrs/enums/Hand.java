package com.valretro.allchodrs.enums;

/**
 * Enum determines which hand user choose as primary. Right or Left
 *
 */
public enum Hand {

    LEFT("left"),
    RIGHT("right");

    /**
     * The lowercase name string returned by getValue for each hand.
     */
    private final String value;

    private Hand(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
