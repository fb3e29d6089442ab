/*
 * Gives each page kind a page number; several kinds share one, such as CHORDS, SEARCH and FAVS at
 * 1, and getMaxPageNum returns the highest, 3.
 */
package com.valretro.allchodrs.enums;

public enum PageKindEnum {

    CHOOSER(0), CHORDS(1), ALTERNATIVES(2),
    SEARCH(1), GROUP(2), SUBSETS(3), FAVS(1);

    private final int pageNum;

    PageKindEnum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static int getMaxPageNum() {
        return 3;
    }
}
