package com.valretro.allchodrs.enums;

/**
 * The two ways of searching chords, by name and by shape; getValue is the logged name.
 */
public enum SearchType {

    /**
     * The logged string is set here, not taken from the constant name, so renaming a constant
     * leaves it unchanged.
     */
    NAME("name"),
    SHAPE("shape");

    private final String value;

    SearchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
