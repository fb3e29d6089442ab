/*
 * Walks the chord pages as a user reaches them. tapRoot() finds a root's label in the chooser,
 * diagram() finds a chord's view in a page's grid by its fret code, and option() taps an entry in
 * the open options dialog. The tests then check the pager's current item, its page count and which
 * fragment fills each slot. They also check what each page lists, which samples start, and how
 * favorites, back presses and the stored click and hold actions change these. Several tests store
 * a preference mid-test and rely on the shown page following it, sometimes after settle().
 */
package com.valretro.allchodrs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.adapter.ChordsAdapter;
import com.valretro.allchodrs.adapter.PagerAdapter;
import com.valretro.allchodrs.dialog.OptionsDialog;
import com.valretro.allchodrs.dialog.SubsetsDialog;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chord pages as a user reaches them from the chooser.
 */
public class ChordPagesTest extends AppTestBase {

    private View chooser() {
        return activity.getPagerAdapter().getItem(0).getView();
    }

    /**
     * Sharp roots such as C# live in the sharp row and the rest in the main row. Matching on the
     * root plus a space keeps "C" from hitting the "C# / Db" label, and the test fails if no label
     * matches.
     */
    private void tapRoot(String root) {
        ViewGroup row = chooser().findViewById(root.endsWith("#") ? R.id.sharpChooserLayout
                : R.id.mainChooserLayout);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView label = row.getChildAt(i).findViewById(R.id.tv_chord_label);
            if (label.getText().toString().startsWith(root + " ")) {
                click(row.getChildAt(i));
                return;
            }
        }
        fail("no label " + root);
    }

    /**
     * Each page with a chord grid uses the lv_list id and a ChordsAdapter; on any other page the
     * cast fails.
     */
    private static ChordsAdapter chords(View page) {
        return (ChordsAdapter) ((GridView) page.findViewById(R.id.lv_list)).getAdapter();
    }

    /**
     * The names come in adapter order, so equality assertions on them also check the listing
     * order.
     */
    private static List<String> names(ChordsAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /**
     * The diagram of the chord with this code, as the page's grid shows it.
     */
    private static View diagram(View page, String code) {
        GridView grid = page.findViewById(R.id.lv_list);
        // Only visible rows are grid children: child i shows adapter item firstVisiblePosition +
        // i. A chord scrolled out of view therefore raises the AssertionError even if the adapter
        // holds it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (chords(page).getItem(grid.getFirstVisiblePosition() + i).getCode().equals(code)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no diagram " + code);
    }

    /**
     * Taps the first option row whose texts include this text; when nothing matches, the failure
     * message lists every text found.
     */
    private void option(String text) {
        ViewGroup options = dialog().findViewById(R.id.options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (texts(options.getChildAt(i)).contains(text)) {
                click(options.getChildAt(i));
                return;
            }
        }
        fail("no option " + text + " in " + texts(options));
    }

    /**
     * Returns the resource id that the slot's first image was created from, which the tests
     * compare with the muted, open and finger drawables.
     */
    private static int mark(View diagram, int id) {
        ImageView image = (ImageView) ((ViewGroup) diagram.findViewById(id)).getChildAt(0);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chooserOpensTheChordsPageOfARootAndShowsSharpsByGroupSetting() {
        start();
        tapRoot("C#");

        // A root tap moves the pager to page 1 and puts the chord page there.
        assertEquals(1, activity.getPager().getCurrentItem());
        assertSame(activity.getChordFragment(), activity.getPagerAdapter().getItem(1));
        View page = activity.getChordFragment().getView();
        assertEquals("C# / Db", ((TextView) page.findViewById(R.id.tv_chord_title_root)).getText());
        assertEquals(Arrays.asList("C#", "C#m", "C#7", "C#m7", "C#maj7", "C#sus2", "C#sus4", "C#6"),
                names(chords(page)));

        View sharps = chooser().findViewById(R.id.sharpChooserLayout);
        assertEquals(View.VISIBLE, sharps.getVisibility());
        // The chooser's sharp row follows the stored group at once, with no reopen: 0 hides it and
        // 2 shows it.
        StorageUtils.saveIntPref("setting_group", 0);
        assertEquals(View.GONE, sharps.getVisibility());
        StorageUtils.saveIntPref("setting_group", 2);
        assertEquals(View.VISIBLE, sharps.getVisibility());
    }

    @Test
    public void chordsPageDiagramShowsMarksAndTheType() {
        start();
        tapRoot("C");
        View page = activity.getChordFragment().getView();

        // For C major x-3-2-0-1-0 the slots read left to right in code order: x gives muted, 0
        // gives open and any fret gives a finger.
        View major = diagram(page, "x-3-2-0-1-0");
        assertEquals(R.drawable.muted, mark(major, R.id.iv_chord_strume));
        assertEquals(R.drawable.finger, mark(major, R.id.iv_chord_strumh));
        assertEquals(R.drawable.finger, mark(major, R.id.iv_chord_strumg));
        assertEquals(R.drawable.open, mark(major, R.id.iv_chord_strumd));
        assertEquals(R.drawable.finger, mark(major, R.id.iv_chord_struma));
        assertEquals(R.drawable.open, mark(major, R.id.iv_chord_strumE));
        // On the chords page a diagram's title holds only the type, here m for Cm; the favorites
        // page shows the root as well.
        assertEquals(Arrays.asList("m"), texts(diagram(page, "x-3-5-5-4-3")
                .findViewById(R.id.tv_chord_overview_title)));
    }

    @Test
    public void tapAndHoldRunTheStoredActionsAndTheTitlePlays() {
        start();
        tapRoot("C");
        View minor = diagram(activity.getChordFragment().getView(), "x-3-5-5-4-3");

        // With nothing stored, a tap opens the options and a hold plays, as the settings defaults
        // show.
        click(minor);
        assertTrue(dialog() instanceof OptionsDialog);
        dialog().dismiss();

        minor.performLongClick();
        settle();
        // Cm x-3-5-5-4-3 starts one sample per sounding string, named by string and fret; the
        // muted first string has none.
        assertEquals(Arrays.asList("a3", "d5", "g5", "b4", "he3"), started());

        click(minor.findViewById(R.id.tv_chord_overview_title));
        assertEquals(Arrays.asList("a3", "d5", "g5", "b4", "he3"), started());

        // The stored action is read on each tap, so changing it without reopening the page turns
        // the next tap into a move to the variants page.
        StorageUtils.saveStringPref("settings_overview_click", "SHOW_VARIANTS");
        click(minor);
        assertEquals(2, activity.getPager().getCurrentItem());
        assertEquals(Arrays.asList("Cm", "Cm"),
                names(chords(activity.getChordAlternativesFragment().getView())));
        // Diagrams on the variants page hide their title.
        assertEquals(View.GONE, diagram(activity.getChordAlternativesFragment().getView(),
                "x-3-5-5-4-3").findViewById(R.id.tv_chord_overview_title).getVisibility());
    }

    @Test
    public void optionsDialogPlaysFavoritesWithUndoAndOpensGroupPage() {
        start();
        tapRoot("C");
        click(diagram(activity.getChordFragment().getView(), "x-3-5-5-4-3"));
        OptionsDialog options = (OptionsDialog) dialog();

        // Play sound leaves the options dialog open.
        option("Play sound");
        assertTrue(options.isShowing());
        assertEquals(Arrays.asList("a3", "d5", "g5", "b4", "he3"), started());

        option("Add to favorites");
        // Item 1 of the C page is Cm, the chord whose options are open.
        ChordEntity minor = chords(activity.getChordFragment().getView()).getItem(1);
        assertTrue(activity.getChordDao().isInFavs(minor));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("'Cm' added to favorites", "Undo"), texts(popup.getContentView()));
        // The popup's Undo button removes the favorite again and changes the popup text to
        // Cancelled.
        click(popup.getContentView().findViewById(R.id.tv_toast_button));
        assertFalse(activity.getChordDao().isInFavs(minor));
        assertEquals(Arrays.asList("Cancelled"), texts(popup.getContentView()));

        click(diagram(activity.getChordFragment().getView(), "x-3-5-5-4-3"));
        option("Show all 'm' chords");
        View group = activity.getGroupFragment().getView();
        assertEquals(2, activity.getPager().getCurrentItem());
        // The 'm' group page lists 12 minor chords, and each title names its root, e.g. C#/Db for
        // x-4-6-6-5-4.
        assertEquals(12, chords(group).getCount());
        assertEquals(Arrays.asList("C#/Db"), texts(diagram(group, "x-4-6-6-5-4")
                .findViewById(R.id.tv_chord_overview_title)));

        click(diagram(group, "x-4-6-6-5-4"));
        // On the group page the options stop at Show subsets, with no entry to open a group again.
        assertEquals(Arrays.asList("Play sound", "Add to favorites", "Show subsets"),
                texts(dialog().findViewById(R.id.options_container)));
    }

    @Test
    public void subsetsDialogListsSubsetsDarkAndPlaysOrShowsNoItems() {
        start();
        tapRoot("C");
        click(diagram(activity.getChordFragment().getView(), "x-3-2-0-1-0"));
        option("Show subsets");
        SubsetsDialog subsets = (SubsetsDialog) dialog();
        GridView list = subsets.findViewById(R.id.lv_subsets);
        // C major x-3-2-0-1-0 has two subsets here, and the empty text stays hidden.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, subsets.findViewById(R.id.no_items).getVisibility());
        // The adapter's own view for the first subset has a black background and a color filter on
        // its mark images.
        View subset = list.getAdapter().getView(0, null, list);
        assertEquals(0xFF000000, ((ColorDrawable) subset.getBackground()).getColor());
        assertNotNull(((ImageView) ((ViewGroup) subset.findViewById(R.id.iv_chord_struma))
                .getChildAt(0)).getColorFilter());
        click(subset);
        // The first subset plays d2 g0 b1 he0, which is the C chord without its a3.
        assertEquals(Arrays.asList("d2", "g0", "b1", "he0"), started());
        subsets.dismiss();

        // Cm7 x-3-5-3-4-3 has no subsets: the empty text shows and the list is GONE.
        click(diagram(activity.getChordFragment().getView(), "x-3-5-3-4-3"));
        option("Show subsets");
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.no_items).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.lv_subsets).getVisibility());
    }

    @Test
    public void favoritesPageShowsFavoritesOrItsEmptyViewAndFollowsChanges() {
        start();
        click(chooser().findViewById(R.id.btn_fav));
        View favs = activity.getFavsFragment().getView();
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals(View.VISIBLE, favs.findViewById(R.id.empty_view).getVisibility());
        assertEquals(Arrays.asList("No favorites yet",
                "Open a chord's options to add it to your favorites."),
                texts(favs.findViewById(R.id.empty_view)));

        // Back from the chords page returns to the chooser and, as the later assertSame shows,
        // puts the favorites page back as page 1.
        activity.onBackPressed();
        settle();
        tapRoot("C");
        click(diagram(activity.getChordFragment().getView(), "x-3-5-5-4-3"));
        option("Add to favorites");
        activity.onBackPressed();
        settle();
        assertSame(activity.getFavsFragment(), activity.getPagerAdapter().getItem(1));
        favs = activity.getFavsFragment().getView();
        assertEquals(Arrays.asList("Cm"), names(chords(favs)));
        // Unlike on the chords page, a favorite's title shows both the root and the type.
        assertEquals(Arrays.asList("C", "m"), texts(diagram(favs, "x-3-5-5-4-3")
                .findViewById(R.id.tv_chord_overview_title)));
        assertEquals(View.GONE, favs.findViewById(R.id.empty_view).getVisibility());

        // The chord is added straight through the DAO, not through the dialog; after settle() the
        // open page lists it after Cm.
        activity.getChordDao().addToFavs(activity.getChordDao().findAllByCode("x-x-0-2-3-2").get(0));
        settle();
        assertEquals(Arrays.asList("Cm", "D"), names(chords(favs)));

        // The finger-number pref also redraws the open page: the third slot of Cm shows finger 3.
        StorageUtils.saveBoolPref("settings_show_finger_num", true);
        settle();
        assertEquals("3", ((TextView) ((ViewGroup) diagram(favs, "x-3-5-5-4-3")
                .findViewById(R.id.iv_chord_strumg)).getChildAt(1)).getText());
    }

    @Test
    public void backStepsLeftDropsTheLastOfTheMostPagesAndRestoresTheRightPage() {
        start();
        tapRoot("C");
        click(diagram(activity.getChordFragment().getView(), "x-3-5-5-4-3"));
        option("Show variants");
        assertEquals(3, activity.getPagerAdapter().getCount());
        StorageUtils.saveStringPref("settings_overview_click", "SHOW_VARIANTS");
        // A variant tap on the variants page itself keeps the count at 3 rather than adding a
        // fourth page.
        click(diagram(activity.getChordAlternativesFragment().getView(), "x-3-5-5-4-3"));
        assertEquals(3, activity.getPagerAdapter().getCount());

        // Each back press goes one page left. The first drops the variants page, the second
        // returns to the chooser with favorites as page 1, and the third finishes the activity.
        activity.onBackPressed();
        settle();
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals(2, activity.getPagerAdapter().getCount());

        activity.onBackPressed();
        settle();
        assertEquals(0, activity.getPager().getCurrentItem());
        assertSame(activity.getFavsFragment(), activity.getPagerAdapter().getItem(1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceAtOnceFromTheMostPagesPutsTheRightPageBackSecond() {
        start();
        tapRoot("C");
        click(diagram(activity.getChordFragment().getView(), "x-3-5-5-4-3"));
        option("Show variants");

        // With both presses made before settle(), the pager ends on the chooser with favorites as
        // page 1. The variants page is still page 2, whereas in the one-at-a-time case the count
        // falls to 2.
        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        assertEquals(0, activity.getPager().getCurrentItem());
        assertSame(activity.getFavsFragment(), activity.getPagerAdapter().getItem(1));
        assertSame(activity.getChordAlternativesFragment(), activity.getPagerAdapter().getItem(2));
    }

    @Test
    public void pagerAdapterSwapsTheVariablePageOnce() {
        start();
        PagerAdapter adapter = activity.getPagerAdapter();

        adapter.updateVariablePage(PageKindEnum.SEARCH);
        // The second call with the same kind must not swap again.
        adapter.updateVariablePage(PageKindEnum.SEARCH);
        settle();

        assertEquals(2, adapter.getCount());
        assertSame(activity.getSearchFragment(), adapter.getItem(1));
        // The replaced favorites fragment answers POSITION_NONE, while the search fragment keeps
        // its slot.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(activity.getFavsFragment()));
        assertEquals(PagerAdapter.POSITION_UNCHANGED,
                adapter.getItemPosition(activity.getSearchFragment()));
    }
}
