/*
 * Shows a settings dialog with three panels (chord, instrument, app) and a row of tab buttons that
 * choose which panel is visible. Each control saves its choice to stored preferences through
 * StorageUtils as soon as it changes. The speed control also passes its value to the SoundPlayer
 * singleton. onCreate wires every listener first and only then calls setViewsByStoredPreferences
 * to copy the saved values into the controls. Because selectHand and selectInstrument both update
 * the check boxes and save, restoring them also writes the loaded value back to storage.
 */
package com.valretro.allchodrs.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.valretro.allchodrs.App
import com.valretro.allchodrs.R
import com.valretro.allchodrs.enums.ChordClickAction
import com.valretro.allchodrs.enums.Hand
import com.valretro.allchodrs.enums.Instrument
import com.valretro.allchodrs.util.Constants
import com.valretro.allchodrs.util.SoundPlayer
import com.valretro.allchodrs.util.StorageUtils
import com.valretro.allchodrs.view.CustomCheckedTextView

import kotlinx.android.synthetic.main.dialog_settings.*

class SettingsDialog(context: Context) : Dialog(context) {

    // Tab buttons; index i pairs with settingsViews[i], so both arrays must keep the same length
    // and order.
    private lateinit var settingsViewChooser: Array<CustomCheckedTextView>
    private lateinit var settingsViews: Array<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_settings)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        settingsViewChooser = arrayOf(btn_setting_chord, btn_setting_instrument, btn_setting_app)
        settingsViews = arrayOf<View>(settings_chord, settings_instrument, settings_app)

        // Each lambda captures its own i, so tapping the second button calls selectSettingsView(1)
        // and shows settings_instrument.
        for (i in settingsViewChooser.indices) {
            settingsViewChooser[i].setOnClickListener { selectSettingsView(i) }
        }

        initInstrumentSettings()
        initHandSettings()
        initStrumSpeedSettings()
        initPressAndHoldSettings()
        initKeepScreenOnSettings()

        tv_selected_chords.visibility = View.GONE

        // Runs after the listeners are set. When the restored keep-screen-on value differs from
        // the layout default, its change listener fires and saves that same value again.
        setViewsByStoredPreferences()
    }

    private fun initHandSettings() {
        chck_hand_left.setOnClickListener { selectHand(Hand.LEFT.value) }
        chck_hand_right.setOnClickListener { selectHand(Hand.RIGHT.value) }
    }

    private fun initInstrumentSettings() {
        chck_instrument_acoustic.setOnClickListener { selectInstrument(Instrument.ACOUSTIC.value) }
        chck_instrument_electric.setOnClickListener { selectInstrument(Instrument.ELECTRIC.value) }
    }

    private fun initStrumSpeedSettings() {
        sb_speed_setting.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Maps seek bar progress to a speed with speed = progress * 2 + 50, so progress 0
                // gives 50 and progress 25 gives 100. The value is saved only when the drag is
                // released, so one drag causes one save and one SoundPlayer update.
                val speed = seekBar.progress * 2 + 50
                StorageUtils.saveIntPref(Constants.SETTING_SPEED, speed)
                SoundPlayer.getInstance().setSpeed(speed)
            }
        })
        btn_test_speed.setOnClickListener { SoundPlayer.getInstance().playSound(Constants.SETTING_SPEED_PLAY_CHORD) }
    }

    private fun initPressAndHoldSettings() {
        // Restoring uses ChordClickAction ordinals as spinner positions, so this array must list
        // the actions in their enum declaration order, starting at ordinal 0.
        val actions = arrayOf(
            ChordClickAction.PLAY_SOUND,
            ChordClickAction.SHOW_VARIANTS,
            ChordClickAction.SHOW_OPTIONS
        )
        // Both spinners share one adapter, so position i in either spinner means actions[i].
        val adapter = ArrayAdapter(App.getInstance(), R.layout.settings_spinner_item, actions)
        adapter.setDropDownViewResource(R.layout.settings_dropdown_item)

        spn_click_action.adapter = adapter
        spn_hold_action.adapter = adapter

        spn_click_action.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stores the enum name so that setViewsByStoredPreferences can read it back with
                // valueOf.
                StorageUtils.saveStringPref(Constants.SETTING_OVERVIEW_CLICK, actions[position].name)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spn_hold_action.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                StorageUtils.saveStringPref(Constants.SETTING_OVERVIEW_HOLD, actions[position].name)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun initKeepScreenOnSettings() {
        chck_keep_screen_on.setOnCheckedChangeListener { _, isChecked ->
            StorageUtils.saveBoolPref(Constants.SETTING_KEEP_SCREEN_ON, isChecked)
        }
    }

    private fun setViewsByStoredPreferences() {
        // Chord setting selected per default
        selectSettingsView(0)

        // Hand
        val storedHand = StorageUtils.loadStringPref(Constants.SETTING_HAND)
        selectHand(storedHand)

        // Instrument
        val storedInstrument = StorageUtils.loadStringPref(Constants.SETTING_INSTRUMENT_TYPE)
        selectInstrument(storedInstrument)

        // Speed
        val savedSpeed = (StorageUtils.loadIntPref(Constants.SETTING_SPEED) - 50) / 2
        sb_speed_setting.progress = if (savedSpeed < 0) 0 else savedSpeed

        val storedClickAction = StorageUtils.loadStringPref(Constants.SETTING_OVERVIEW_CLICK)
        // valueOf throws IllegalArgumentException when the stored string is not a ChordClickAction
        // name, so this preference must already hold one of those names when the dialog opens.
        spn_click_action.setSelection(ChordClickAction.valueOf(storedClickAction).ordinal, false)
        val storedHoldAction = StorageUtils.loadStringPref(Constants.SETTING_OVERVIEW_HOLD)
        spn_hold_action.setSelection(ChordClickAction.valueOf(storedHoldAction).ordinal, false)

        val keepScreenOn = StorageUtils.loadBoolPref(Constants.SETTING_KEEP_SCREEN_ON)
        chck_keep_screen_on.isChecked = keepScreenOn
    }

    // Any value other than ACOUSTIC's, including an unknown stored string, selects electric, but
    // the string is saved exactly as passed in. The checked option gets white text and the other
    // gets green.
    private fun selectInstrument(clickedInstrument: String) {
        if (clickedInstrument == Instrument.ACOUSTIC.value) {
            chck_instrument_electric.isChecked = false
            chck_instrument_electric.setTextColor(ContextCompat.getColor(context, R.color.green))
            chck_instrument_acoustic.isChecked = true
            chck_instrument_acoustic.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            chck_instrument_acoustic.isChecked = false
            chck_instrument_acoustic.setTextColor(ContextCompat.getColor(context, R.color.green))
            chck_instrument_electric.isChecked = true
            chck_instrument_electric.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        StorageUtils.saveStringPref(Constants.SETTING_INSTRUMENT_TYPE, clickedInstrument)
    }

    // Any value other than LEFT's selects right, and the string is saved exactly as passed in. The
    // checked option gets white text and the other gets green.
    private fun selectHand(clickedHand: String) {
        if (clickedHand == Hand.LEFT.value) {
            chck_hand_right.isChecked = false
            chck_hand_right.setTextColor(ContextCompat.getColor(context, R.color.green))
            chck_hand_left.isChecked = true
            chck_hand_left.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            chck_hand_left.isChecked = false
            chck_hand_left.setTextColor(ContextCompat.getColor(context, R.color.green))
            chck_hand_right.isChecked = true
            chck_hand_right.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        StorageUtils.saveStringPref(Constants.SETTING_HAND, clickedHand)
    }

    // Shows panel clickedGroup and marks its button checked. The other panels become INVISIBLE
    // rather than GONE, so they keep their layout space. An index outside 0..2 hides every panel
    // and unchecks every button.
    private fun selectSettingsView(clickedGroup: Int) {
        for (i in settingsViewChooser.indices) {
            if (i == clickedGroup) {
                settingsViews[i].visibility = View.VISIBLE
                settingsViewChooser[i].isChecked = true
                settingsViewChooser[i].setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                settingsViews[i].visibility = View.INVISIBLE
                settingsViewChooser[i].isChecked = false
                settingsViewChooser[i].setTextColor(ContextCompat.getColor(context, R.color.green))
            }
        }
    }
}
