/*
 * Declares two setting groups, APP and INSTRUMENT, with no extra data.
 */
package com.valretro.allchodrs.enums

enum class SettingGroup {
    APP, INSTRUMENT
}
