/*
 * Lets the user draw a chord shape on a guitar diagram and turns it into a chord code for
 * searching and playback. Each touch is converted from pixels to dp, mapped to a string and a fret
 * row, and stored in stringCode; the marker image for that string is then moved to match. Every
 * change sends the current code to SearchFragment.updateResults. activeFret shifts all pressed
 * frets, so the five-row diagram can stand for positions higher up the neck, and the left-handed
 * setting reverses the string order in the code.
 */
package com.valretro.allchodrs.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.Hand;
import com.valretro.allchodrs.fragment.SearchFragment;
import com.valretro.allchodrs.model.events.SettingsUpdate;

import java.util.Arrays;
import java.util.Collections;

public class SearchByShapeHelper {

    /**
     * Diagram geometry in dp: row height, column width and left inset. Touch coordinates are
     * divided by density before they are compared with these values.
     */
    private final float FRET_HEIGHT = 34.7F;
    private final float FRET_WIDTH = 28.5F;
    private final int MARGIN = 14; // 14dp

    /**
     * One value per string: -1 is muted, 0 is open, and 1 to FRETS_COUNT is a fret row relative to
     * activeFret. Every string starts at 0 (open) because int arrays are zero-initialised.
     */
    private final int[] stringCode;
    private final ImageView[] stringView = new ImageView[Constants.STRING_COUNT];

    private final TextView selectedFret;
    private final View fretUpButton;
    private final View fretDownButton;
    private final View guitar;
    private final View strumsTop;
    private final View btnPlay;
    private final View btnReset;


    /**
     * Lowest fret the diagram shows; updateSelectedFret keeps it between 1 and 11.
     */
    private int activeFret = 1;
    private final SearchFragment fragment;
    private final float density;
    private boolean leftHanded;


    public SearchByShapeHelper(final View view, SearchFragment fragment) {

        stringCode = new int[Constants.STRING_COUNT];
        leftHanded = StorageUtils.loadStringPref(Constants.SETTING_HAND).equals(Hand.LEFT.getValue());
        density = fragment.getResources().getDisplayMetrics().density;


        this.fragment = fragment;

        selectedFret = (TextView) view.findViewById(R.id.tv_search_fret_number);
        fretUpButton = view.findViewById(R.id.btn_search_fret_up);
        fretDownButton = view.findViewById(R.id.btn_search_fret_down);

        stringView[0] = (ImageView) view.findViewById(R.id.iv_search_strume);
        stringView[1] = (ImageView) view.findViewById(R.id.iv_search_strumh);
        stringView[2] = (ImageView) view.findViewById(R.id.iv_search_strumg);
        stringView[3] = (ImageView) view.findViewById(R.id.iv_search_strumd);
        stringView[4] = (ImageView) view.findViewById(R.id.iv_search_struma);
        stringView[5] = (ImageView) view.findViewById(R.id.iv_search_strumE);

        guitar = view.findViewById(R.id.iv_search_overview);
        strumsTop = view.findViewById(R.id.iv_search_overview_top);
        btnPlay = view.findViewById(R.id.btn_search_play);
        btnReset = view.findViewById(R.id.btn_search_shape_clear);

        initListeners();

        // A zero change leaves the fret at 1, but it still sets the label and the top strip's
        // visibility and sends the first results.
        updateSelectedFret(0);
    }

    private void initListeners() {
        fretUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 to activeFret; the down button below passes +1.
                updateSelectedFret(-1);
            }
        });

        fretDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectedFret(1);
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playSound(getChordCode());
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
            }
        });

        guitar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() == MotionEvent.ACTION_DOWN)) {
                    Log.d("touch", motionEvent.getX() + " : " + motionEvent.getY());
                    final float x = motionEvent.getX() / density;
                    final float y = motionEvent.getY() / density;
                    // Touches right of 185 dp, or below six rows (6 × 34.7 = 208.2 dp), are
                    // ignored.
                    if (x > 185 || y > FRET_HEIGHT * (Constants.FRETS_COUNT + 1)) {
                        return false;
                    }

                    updateViewOnTouch(getString(x), getFret(y));
                    // Results are refreshed only after the string state is updated, so the code
                    // already includes this touch.
                    fragment.updateResults(getChordCode());
                }

                return false;
            }

            // Row 0 is the open/mute row. For example, y = 80 dp gives (int)(80 / 34.7) = 2. The
            // clamp catches y at exactly 208.2 dp, which would otherwise give 6.
            private int getFret(float y) {
                int fret = (int) (y / FRET_HEIGHT);
                return (fret > Constants.FRETS_COUNT) ? Constants.FRETS_COUNT : fret;
            }

            // Subtracts the inset before dividing: x = 50 dp gives (int)(36 / 28.5) = 1. A touch
            // inside the inset gives a value between -0.49 and 0, which truncates to 0, so the
            // result is never negative.
            private int getString(float x) {
                int string = (int) ((x - MARGIN) / FRET_WIDTH);
                return (string > Constants.STRING_COUNT - 1) ? Constants.STRING_COUNT - 1 : string;
            }
        });
    }

    /**
     * Setting -1 first makes updateViewOnTouch(i, 0) take its not-open branch, so every string
     * ends open (0) with the open image, whatever its previous state.
     */
    public void resetView() {
        for (int i = 0; i < Constants.STRING_COUNT; i++) {
            stringCode[i] = -1;
            updateViewOnTouch(i, 0);
        }

        activeFret = 1;
        updateSelectedFret(0);
    }

    /**
     * Row 0 toggles a string between open and muted. Tapping the fret that is already pressed
     * releases it to open, and any other row presses that fret. The marker gets a left margin from
     * getStringOffset; when pressed, it also gets a top margin of fretNumber rows in pixels.
     */
    private void updateViewOnTouch(int string, int fretNumber) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (fretNumber == 0) {
            if (stringCode[string] == 0) {
                stringCode[string] = -1;
                stringView[string].setImageResource(R.drawable.muted);
            } else {
                stringCode[string] = 0;
                stringView[string].setImageResource(R.drawable.open);
            }

            lp.setMargins(getStringOffset(string), 0, 0, 0);
        } else if (fretNumber == stringCode[string]) {
            stringCode[string] = 0;
            stringView[string].setImageResource(R.drawable.open);
            lp.setMargins(getStringOffset(string), 0, 0, 0);
        } else {
            stringCode[string] = fretNumber;
            stringView[string].setImageResource(R.drawable.finger);
            lp.setMargins(getStringOffset(string), (int) (fretNumber * FRET_HEIGHT * density), 0, 0);
        }

        stringView[string].setLayoutParams(lp);
    }

    /**
     * Builds one value per string, joined by "-": "x" for muted, 0 for open, otherwise the
     * relative fret plus activeFret - 1. For example, stringCode {-1, 3, 2, 0, 1, 0} with
     * activeFret 3 gives "x-5-4-0-3-0", or "0-3-0-4-5-x" when left-handed.
     */
    public String getChordCode() {
        StringBuilder chordCode = new StringBuilder();
        for (int i = 0; i < Constants.STRING_COUNT; i++) {
            if (stringCode[i] == -1) {
                chordCode.append("x");
            } else if (stringCode[i] == 0) {
                chordCode.append(0);
            } else {
                chordCode.append(stringCode[i] + (activeFret - 1));
            }


            if (i < Constants.STRING_COUNT - 1) {
                chordCode.append("-");
            }
        }
        if (leftHanded) {
            // Reversed string by string, so that a fret of 10 or more stays whole.
            String[] frets = chordCode.toString().split("-");
            Collections.reverse(Arrays.asList(frets));
            return TextUtils.join("-", frets);
        }
        return chordCode.toString();
    }

    /**
     * Converts a column index to a pixel margin. For example, order 2 at density 2 gives 28.5×2×2
     * + 14×2 = 142.
     */
    private int getStringOffset(int order) {
        return (int) (FRET_WIDTH * order * density + MARGIN * density);
    }

    /**
     * Applies the change, then undoes it if the result leaves the range 1 to 11, so pressing past
     * a limit does nothing. Only an accepted change updates the label and the results; at 11, a
     * change of +1 gives 12 and is reverted.
     */
    private void updateSelectedFret(int change) {
        activeFret += change;
        if (activeFret > 11 || activeFret < 1) {
            activeFret -= change;
        } else {
            selectedFret.setText(fragment.getMainActivity().getString(R.string.search_fret) + activeFret + "");
            fragment.updateResults(getChordCode());
        }

        // The top strip is shown whenever the diagram does not start at the first fret.
        if (activeFret > 1) {
            strumsTop.setVisibility(View.VISIBLE);
        } else {
            strumsTop.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only the hand setting is handled here. A change updates leftHanded and resets the diagram,
     * which clears the drawn shape and returns to fret 1.
     */
    public void onSettingsSet(SettingsUpdate settingsUpdate) {
        if (Constants.SETTING_HAND.equals(settingsUpdate.getSetting())) {
            leftHanded = settingsUpdate.getValue().equals(Hand.LEFT.getValue());
            resetView();
        }
    }

}
