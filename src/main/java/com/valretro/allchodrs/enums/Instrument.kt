/*
 * Names the two instrument kinds, each paired with its lowercase string value.
 */
package com.valretro.allchodrs.enums

enum class Instrument(val value: String) {
    ACOUSTIC("acoustic"),
    ELECTRIC("electric");
}
