/*
 * Renders one chord diagram inside a list item view. setChord takes a ChordEntity's finger marks
 * and shifts the frets so the diagram fits five rows. It then assigns finger numbers and barres,
 * works out each string's note name, and positions the per-string marker views, barre bars, finger
 * numbers and tone labels. Preferences decide handedness, whether numbers and tones show, and what
 * tapping or holding the item does; the page kind decides dark colouring and which title parts
 * show. The click handlers read the chord field at click time, so they act on whatever chord was
 * last passed to setChord.
 */
package com.valretro.allchodrs.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.dialog.OptionsDialog;
import com.valretro.allchodrs.enums.ChordClickAction;
import com.valretro.allchodrs.enums.Hand;
import com.valretro.allchodrs.enums.Note;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.model.FingerMark;
import com.valretro.allchodrs.util.ChordsPageCreator;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.SingleOnClickListener;
import com.valretro.allchodrs.util.SoundPlayer;
import com.valretro.allchodrs.util.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChordOverview {

    /**
     * Diagram geometry in dp: the vertical step per fret row and the horizontal step per string;
     * getFretOffset and getStringOffset multiply these by density to get pixels.
     */
    private final float FRET_HEIGHT = 26.3f;
    private final float FRET_WIDTH = 22.1f;
    /**
     * Left inset in dp before string 0, and the barre bar's height in dp, which showBarreMark also
     * uses as the bar's extra left shift.
     */
    private final int MARGIN = 20;
    private final int MARK_SIZE = 10;

    private final View title;
    private final TextView titleRoot;
    private final TextView titleType;
    private final TextView fretNo;
    private final ImageView top;
    private final FrameLayout barreMarksFrame;

    private final LinearLayout strumTonesFrame;

    /**
     * Subtracting this from an absolute fret gives the row drawn, which calculateFingerMarkMap
     * needs to fall in 1 to 5 for pressed strings.
     */
    private int overviewFretOffset;
    private ChordEntity chord;
    /**
     * One container per string index: child 0 is the marker image and child 1 the finger-number
     * text, and every draw method relies on that child order.
     */
    private final ViewGroup[] strums = new ViewGroup[Constants.STRING_COUNT];
    /**
     * Marks returned by the chord for each string index; calculateFingerMarkMap and
     * calculateStrumTones write finger numbers and tones into these objects.
     */
    private FingerMark[] fingerMarks = new FingerMark[Constants.STRING_COUNT];
    private final float density;
    private final boolean leftHanded;
    private final boolean isDark;

    private final List<BarreMark> barreMarks = new ArrayList<>();

    /**
     * itemView must hold every id looked up below, and each strum container must have the image
     * and text children the draw methods read.
     */
    public ChordOverview(View itemView, PageKindEnum page, MainActivity activity) {
        leftHanded = StorageUtils.loadStringPref(Constants.SETTING_HAND).equals(Hand.LEFT.getValue());

        title = itemView.findViewById(R.id.tv_chord_overview_title);
        titleRoot = itemView.findViewById(R.id.tv_chord_overview_root);
        titleType = itemView.findViewById(R.id.tv_chord_overview_type);

        fretNo = itemView.findViewById(R.id.tv_chord_overview_fret_number);
        top = itemView.findViewById(R.id.iv_chord_overview_top);
        strums[0] = itemView.findViewById(R.id.iv_chord_strume);
        strums[1] = itemView.findViewById(R.id.iv_chord_strumh);
        strums[2] = itemView.findViewById(R.id.iv_chord_strumg);
        strums[3] = itemView.findViewById(R.id.iv_chord_strumd);
        strums[4] = itemView.findViewById(R.id.iv_chord_struma);
        strums[5] = itemView.findViewById(R.id.iv_chord_strumE);
        barreMarksFrame = itemView.findViewById(R.id.fl_barre_marks);
        strumTonesFrame = itemView.findViewById(R.id.string_tones_layout);
        density = App.getInstance().getDensity();
        // Page number 3 gets the dark styling (white numbers, green markers, dark barre); page
        // numbers 3 and up make item taps play the sound and register no long-press action.
        isDark = page.getPageNum() == 3;

        if (page.getPageNum() >= 3) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance().playSound(chord.getCode());
                }
            });
        } else {
            itemView.setOnClickListener(new SingleOnClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // valueOf needs the stored preference to match a ChordClickAction constant
                    // name exactly, otherwise it throws IllegalArgumentException.
                    ChordClickAction action = ChordClickAction.valueOf(StorageUtils.loadStringPref(Constants.SETTING_OVERVIEW_CLICK));
                    setAction(action, activity,page);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChordClickAction action = ChordClickAction.valueOf(StorageUtils.loadStringPref(Constants.SETTING_OVERVIEW_HOLD));
                    setAction(action, activity,page);
                    // Returning true consumes the long press, so the tap action does not also run.
                    return true;
                }
            });
        }

        // The title plays the chord sound on every page kind, whatever the click preferences say.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().playSound(chord.getCode());
            }
        });
    }

    /**
     * Runs a preference-chosen action on the current chord; the page kind is passed on to the
     * options dialog, and an action not listed here does nothing.
     */
    private void setAction(ChordClickAction action, MainActivity activity, PageKindEnum pke) {
        switch (action) {
            case PLAY_SOUND:
                SoundPlayer.getInstance().playSound(chord.getCode());
                break;
            case SHOW_OPTIONS:
                new OptionsDialog(activity, chord, pke).show();
                break;
            case SHOW_VARIANTS:
                new ChordsPageCreator(activity).createAndInitializePage(PageKindEnum.ALTERNATIVES, chord);
                break;
        }
    }

    /**
     * Group pages show the root alone, favourites show root plus type, chord pages show the type
     * alone, and subset and alternative pages hide the title; any other kind leaves it as it was.
     */
    public void showTitle(PageKindEnum pke) {
        if (chord == null) return;

        switch (pke) {
            case GROUP:
                title.setVisibility(View.VISIBLE);
                titleRoot.setText(Constants.getSharpChordWithFlat(chord.getRoot(), false));
                titleType.setText(null);
                break;
            case FAVS:
                title.setVisibility(View.VISIBLE);
                titleRoot.setText(Constants.getSharpChordWithFlat(chord.getRoot(), false));
                titleType.setText(chord.getType());
                break;
            case CHORDS:
                title.setVisibility(View.VISIBLE);
                titleRoot.setText(null);
                titleType.setText(chord.getType());
                break;
            case SUBSETS:
            case ALTERNATIVES:
                title.setVisibility(View.GONE);

        }
    }

    /**
     * The order matters: the offset is derived from the new marks, the old barres are cleared
     * before the finger pass adds new ones, and tones are set before drawing reads them.
     */
    public void setChord(ChordEntity chord) {
        this.chord = chord;
        fingerMarks = chord.getFingerMarks();
        overviewFretOffset = calculateOverviewFretOffset();
        // Without this, barres from the previously shown chord would be redrawn by drawBarreMarks.
        barreMarks.clear();
        calculateFingerMarkMap();
        calculateStrumTones();

        drawOverview();
    }

    /**
     * Assigns finger numbers fret by fret, starting at the lowest shown fret, and records barres.
     * Relative frets must lie in 1 to 5, or fretMarks.get returns null and the add throws.
     */
    public void calculateFingerMarkMap() {

        if (chord == null) {
            return;
        }

        int count = 0;
        // Buckets the pressed strings by relative fret row; each bucket lists its strings in
        // ascending index because the loop runs by string index, which isBarre and showBarreMark
        // rely on.
        Map<Integer, ArrayList<FingerMark>> fretMarks = new HashMap<>();
        for (int i = 1; i <= 5; i++) {
            fretMarks.put(i, new ArrayList<>());
        }
        for (int i = 0; i < Constants.STRING_COUNT; i++) {
            if (fingerMarks[i].getFret() > 0) {
                // count holds the strings still waiting for a finger and shrinks as each row is
                // assigned.
                count++;
                fretMarks.get(fingerMarks[i].getFret() - overviewFretOffset).add(fingerMarks[i]);
            }
        }

        int fingerNo = 1;
        boolean isFirst = true;
        for (int i = 1; i <= 5; i++) {

            ArrayList<FingerMark> fretList = fretMarks.get(i);
            // After the first occupied row, an empty row still uses up a finger when the fingers
            // left after the current one outnumber the strings still to press, so finger numbers
            // follow fret distance.
            if (!isFirst) {
                if (fretList.size() > 0 || (4 - fingerNo) > count) {
                    fingerNo++;
                }
            }
            // Example with frets 1,1,2,3,3,1 on strings 0 to 5 and offset 0: row 1 holds strings
            // 0, 1 and 5 and is a barre because four fingers cannot cover six strings, so all
            // three get finger 1; row 2 gives string 2 finger 2; row 3 gives strings 3 and 4
            // fingers 3 and 4.
            boolean barre = isBarre(i, isFirst, fretMarks, count, fingerNo);
            if (barre) {
                barreMarks.add(new BarreMark(i, fretList.get(0).getString(), fretList.get(fretList.size() - 1).getString()));
                // The bar view added here is removed and redrawn from barreMarks when setChord
                // calls drawOverview.
                showBarreMark(fretList.get(0).getString(), fretList.get(fretList.size() - 1).getString(), i);
            }

            int newCount = 0;
            for (int j = 0; j < fretList.size(); j++) {
                // In a non-barre row each further string takes the next finger; in a barre row
                // every string shares one finger.
                if (j > 0 && !barre) {
                    fingerNo++;
                }
                newCount++;
                fretList.get(j).setFinger(fingerNo);
            }

            // Only occupied rows end the first-row phase, so leading empty rows never advance the
            // finger number.
            if (fretList.size() > 0) {
                count -= newCount;
                isFirst = false;
            }
        }
    }

    /**
     * Draws markers, barre bars, numbers and tones, then the fret label.
     */
    private void drawOverview() {

        for (int i = 0; i < Constants.STRING_COUNT; i++) {
            // The left-handed layout mirrors string i into container 5 - i, so the data index and
            // the view index differ.
            int index = leftHanded ? 5 - i : i;
            placeFinger(index, fingerMarks[i].getFret() - overviewFretOffset);
        }
        drawBarreMarks();
        drawFingerNumbers();
        drawStrumTones();
        // When shifted, the label shows the absolute fret of the first drawn row (offset 4 shows
        // 5), and the top image appears only in that case.
        if (overviewFretOffset > 0) {
            fretNo.setText(String.valueOf(overviewFretOffset + 1));
            top.setVisibility(View.VISIBLE);
        } else {
            fretNo.setText("");
            top.setVisibility(View.GONE);
        }
    }

    private void drawFingerNumbers() {

        // With the setting off the texts are not written; placeFinger still hides them for open
        // and muted strings.
        if (!StorageUtils.loadBoolPref(Constants.SETTING_SHOW_FINGER_NUMBERS)) return;

        for (int i = 0; i < Constants.STRING_COUNT; i++) {
            int index = leftHanded ? 5 - i : i;

            if (isDark) {
                TextView fingerNumber = (TextView) strums[index].getChildAt(1);
                fingerNumber.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            }

            ((TextView) strums[index].getChildAt(1)).setText(String.valueOf(fingerMarks[i].getFinger()));
        }
    }

    private void drawStrumTones() {

        // Tone labels are the frame's children in view order, mirrored like the markers; muted
        // strings get an empty label from getStrumTone.
        if (StorageUtils.loadBoolPref(Constants.SETTING_SHOW_STRUM_TONES)) {
            strumTonesFrame.setVisibility(View.VISIBLE);
            for (int i = 0; i < Constants.STRING_COUNT; i++) {

                int index = leftHanded ? 5 - i : i;
                ((TextView) strumTonesFrame.getChildAt(index))
                        .setText(fingerMarks[i].getTone());
            }
        } else {
            strumTonesFrame.setVisibility(View.GONE);
        }
    }

    private void drawBarreMarks() {
        // Clears every bar, including those calculateFingerMarkMap just added, before redrawing
        // from the list, so none appears twice.
        barreMarksFrame.removeAllViews();
        for (BarreMark barreMark : barreMarks) {
            showBarreMark(barreMark.startStrum, barreMark.endStrum, barreMark.fret);
        }
    }

    private int calculateOverviewFretOffset() {
        // Null or fewer than five marks keeps the diagram unshifted.
        if (fingerMarks == null || fingerMarks.length < 5) {
            return 0;
        }

        int max = 0;
        // 23 is a high start value for the lowest pressed fret; open and muted strings are skipped
        // for min and cannot raise max above 0.
        int min = 23;
        for (int i = 0; i < Constants.STRING_COUNT; i++) {
            if (fingerMarks[i].getFret() > 0 && fingerMarks[i].getFret() < min) {
                min = fingerMarks[i].getFret();
            }
            if (fingerMarks[i].getFret() > max) {
                max = fingerMarks[i].getFret();
            }
        }
        // chords reaching beyond the fifth fret are shifted so the lowest pressed fret comes first
        if (max <= 5) return 0;
        // Example: pressed frets 5, 7, 7, 6, 5 give max 7 and min 5, so the offset is 4 and rows 1
        // to 3 are drawn.
        return min - 1;
    }

    private void placeFinger(int index, int fret) {
        // Fresh params on each call replace any margins left from the previous chord.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Muted and open strings sit on the top edge with no vertical margin and their number
        // hidden; pressed strings drop by their row number.
        if (fret < 0) {
            ((ImageView) strums[index].getChildAt(0)).setImageResource(R.drawable.muted);
            strums[index].getChildAt(1).setVisibility(View.INVISIBLE);
            fp.setMargins(getStringOffset(index), 0, 0, 0);
        } else if (fret == 0) {
            ((ImageView) strums[index].getChildAt(0)).setImageResource(R.drawable.open);
            strums[index].getChildAt(1).setVisibility(View.INVISIBLE);
            fp.setMargins(getStringOffset(index), 0, 0, 0);
        } else {
            ((ImageView) strums[index].getChildAt(0)).setImageResource(R.drawable.finger);
            strums[index].getChildAt(1).setVisibility(View.VISIBLE);
            fp.setMargins(getStringOffset(index), getFretOffset(fret), 0, 0);
        }

        // Dark pages tint every marker green.
        if (isDark) {
            ((ImageView) strums[index].getChildAt(0)).setColorFilter(
                    ContextCompat.getColor(App.getInstance(), R.color.green));
        }

        strums[index].setLayoutParams(fp);
    }

    private void showBarreMark(int s1, int s2, int fret) {

        // strings are mirrored for left-handed layout
        final int start = leftHanded ? Constants.STRING_COUNT - s1 - 1 : s2;
        final int end = leftHanded ? Constants.STRING_COUNT - s2 - 1 : s1;

        // The bar is a plain view built with the application context.
        final View barreMark = new View(App.getInstance());
        barreMark.setBackgroundResource(isDark ? R.drawable.barre_mark_dark : R.drawable.barre_mark);

        // s1 is lower than s2 in string index, so both branches make start the larger view index
        // and the width positive. Example, right-handed at density 2 with s1 0 and s2 5: width is
        // 261 - 40 = 221 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getStringOffset(start) - getStringOffset(end),
                (int) (MARK_SIZE * density)
        );

        // The bar starts one MARK_SIZE right of the end string and 4.5 dp below the row's top; at
        // density 2 for fret 1 that is 40 + 20 = 60 px left and 52 + 9 = 61 px down.
        params.setMargins(
                getStringOffset(end) + (int) (MARK_SIZE * density),
                getFretOffset(fret) + (int) (density * 4.5f),
                0,
                0
        );

        barreMarksFrame.addView(barreMark, params);

    }

    /**
     * A row can be a barre only if it holds two or more strings and no string between its first
     * and last sits on a lower fret; muted and open strings count as lower and break it.
     */
    private boolean isBarre(int i, boolean isFirst, Map<Integer, ArrayList<FingerMark>> fretMarks, int count, int fingerNo) {
        ArrayList<FingerMark> fretList = fretMarks.get(i);
        if (fretList.size() <= 1) return false;

        for (int k = (fretList.get(0).getString()) + 1; k <= (fretList.get(fretList.size() - 1).getString()); k++) {
            if (fingerMarks[k].getFret() < fretList.get(0).getFret()) {
                return false;
            }
        }

        // Fingers fingerNo through 4 number 5 - fingerNo; if that is fewer than the strings left,
        // a barre is forced.
        if ((4 - fingerNo) + 1 < count) {
            return true;
        }

        if (fretMarks.size() == 1) {
            return false;
        }

        // A pair starting at index STRING_COUNT - 2 covers the last two strings and is a barre
        // once the span check has passed.
        if (fretList.size() == 2 && fretList.get(0).getString() == (Constants.STRING_COUNT - 2)) {
            return true;
        }

        // In the first occupied row, three or more strings form a barre. A pair forms one unless
        // it lies on strings 0 and 1: the span check already ensures pressed strings between the
        // pair, and the loop reaches the first string whenever its index is 1 or more.
        if (isFirst) {
            if (fretList.size() == 2) {
                for (int k = fretList.get(1).getString() - 1; k > 0; k--) {
                    if (fingerMarks[k].getFret() > 0) return true;
                }
                return false;
            }
            return true;
        }

        // Later rows with enough fingers left are fretted one finger per string.
        return false;
    }

    private void calculateStrumTones(){
        for(int i=0; i<Constants.STRING_COUNT; i++){
            // TUNING gives each string's open Note, whose ordinal is the base the fret is added
            // to.
            fingerMarks[i].setTone(getStrumTone(Constants.TUNING[i].ordinal(), fingerMarks[i].getFret()));
        }
    }

    private String getStrumTone(int tone, int fret) {
        if (fret < 0) return "";
        // Adds the fret to the open ordinal and wraps modulo the Note count, so the last Note
        // fretted 2 gives the Note at ordinal 1.
        int index = (Note.values().length + fret + tone) % Note.values().length;
        return Note.values()[index].getName();
    }

    private int getFretOffset(int fret) {
        // The cast truncates to whole pixels: fret 1 at density 2 is 52.6, which becomes 52.
        return (int) ((fret * FRET_HEIGHT) * density);
    }

    private int getStringOffset(int s) {
        return (int) ((MARGIN + FRET_WIDTH * s) * density);
    }

    /**
     * Keeps each barre's fret and string range so drawBarreMarks can rebuild the bars after
     * clearing the frame.
     */
    private class BarreMark {

        int startStrum;
        int endStrum;
        int fret;

        public BarreMark(int fret, int startStrum, int endStrum) {
            this.fret = fret;
            this.startStrum = startStrum;
            this.endStrum = endStrum;
        }
    }
}
