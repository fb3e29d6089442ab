/*
 * Event carrying a setting name and its new value, both as strings.
 */
package com.valretro.allchodrs.model.events

data class SettingsUpdate(val setting: String, val value: String)
