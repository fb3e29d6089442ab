/*
 * Maps each font choice to its typeface name; DEFAULT_FONT_ORDINAL 2 picks REGULAR, the third
 * constant after BOLD 0 and LIGHT 1.
 */
package com.valretro.allchodrs.enums;

public enum Font {

    BOLD("Roboto-Bold"), LIGHT("Roboto-Light"), REGULAR("Roboto-Regular");

    public static final int DEFAULT_FONT_ORDINAL = 2;


    private final String value;

    Font(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


}
