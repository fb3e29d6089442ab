/*
 * Tests ChordDao queries against the database that the app sets up on start. The queries cover
 * lookups by root, by type, by root and type, and by code, as well as subsets, name search and
 * favourites. Before each test the app is started and the activity's dao is taken. names reduces a
 * result to chord names so lists compare directly. chord picks the first row with a given code.
 * The test registers itself on EventBus only where FavoritesUpdate posts are counted.
 */
package com.valretro.allchodrs.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.model.events.FavoritesUpdate;
import com.valretro.allchodrs.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ChordDao on the database that the app opens on its start.
 */
public class ChordDaoTest extends AppTestBase {

    private ChordDao dao;
    private final List<FavoritesUpdate> updates = new ArrayList<>();

    @Before
    public void startApp() {
        start();
        dao = activity.getChordDao();
    }

    @Subscribe
    public void onFavoritesUpdate(FavoritesUpdate update) {
        updates.add(update);
    }

    private static List<String> names(List<ChordEntity> chords) {
        List<String> names = new ArrayList<>();
        for (ChordEntity chord : chords) {
            names.add(chord.getName());
        }
        return names;
    }

    private ChordEntity chord(String code) {
        // get(0) throws on an empty result, so only codes that exist in the database are passed.
        return dao.findAllByCode(code).get(0);
    }

    @Test
    public void firstStartCopiesTheBundledDatabase() {
        // Only the first five names are compared, since the full count for a root depends on the
        // group setting.
        assertEquals(Arrays.asList("C", "Cm", "C7", "Cm7", "Cmaj7"),
                names(dao.findAllByRoot("C")).subList(0, 5));
    }

    @Test
    public void searchByNameListsNamesStartingWithTheTextFirstThenByIdOnce() {
        // Lower-case input still finds C#m7 first. For "c m", each of the ten names has a C or C#
        // root and an m after it, and each appears once. A blank input gives an empty list.
        assertEquals("C#m7", dao.searchByName("c#m7").get(0).getName());
        assertEquals(Arrays.asList("Cm", "Cm7", "Cmaj7", "Cm6", "Cdim", "C#m", "C#m7", "C#maj7",
                "C#m6", "C#dim"), names(dao.searchByName("c m")));
        assertTrue(dao.searchByName(" ").isEmpty());
    }

    @Test
    public void searchByNameTakesHAsB() {
        // "hm" yields Bm first, and every result has root B, so an H in the input is read as the
        // note B.
        List<ChordEntity> found = dao.searchByName("hm");
        assertEquals("Bm", found.get(0).getName());
        for (ChordEntity chord : found) {
            assertEquals("B", chord.getRoot());
        }
    }

    @Test
    public void searchByNameWithARootAloneOrATypeAlone() {
        List<String> roots = new ArrayList<>();
        List<ChordEntity> g = dao.searchByName("g");
        for (ChordEntity chord : g) {
            roots.add(chord.getRoot());
            // Every match for "g" has alternative 1, so each chord appears through a single shape.
            assertEquals(1, chord.getAlternative());
        }
        assertTrue(roots.contains("G") && roots.contains("G#"));
        // The first 28 results all have roots starting with G. They are followed by ten aug chords
        // on other roots, which match because the whole input lies inside their type.
        assertTrue(roots.subList(0, 28).stream().allMatch(root -> root.startsWith("G")));
        assertEquals("the whole input inside the type", Arrays.asList("Caug", "C#aug", "Daug",
                "D#aug", "Eaug", "Faug", "F#aug", "Aaug", "A#aug", "Baug"), names(g).subList(28, 38));
        List<String> sus4 = names(dao.searchByName("sus4"));
        // A type alone matches it inside longer types too: the 24 results include F#7sus4 as well
        // as Dsus4.
        assertEquals(24, sus4.size());
        assertTrue(sus4.contains("Dsus4") && sus4.contains("F#7sus4"));
    }

    @Test
    public void groupSettingLimitsChordsByRootAndByType() {
        // The group is read from preferences at each query, so changing it takes effect without a
        // restart. Group 0 gives three C chords and minor chords on the seven naturals only.
        StorageUtils.saveIntPref("setting_group", 0);
        assertEquals(Arrays.asList("C", "Cm", "C7"), names(dao.findAllByRoot("C")));
        List<String> minor = names(dao.findAllByType("m"));
        assertEquals(Arrays.asList("Cm", "Dm", "Em", "Fm", "Gm", "Am", "Bm"), minor);

        StorageUtils.saveIntPref("setting_group", 2);
        // Group 2 gives 14 chords on C and a minor chord on each of the 12 roots.
        assertEquals(14, dao.findAllByRoot("C").size());
        assertEquals(12, dao.findAllByType("m").size());
    }

    @Test
    public void variantsSubsetsAndCodes() {
        // An empty type selects the plain chord on the root, and its three shapes come in the
        // order shown.
        List<ChordEntity> variants = dao.findAllByRootAndType("C", "");
        assertEquals(Arrays.asList("x-3-2-0-1-0", "x-3-5-5-5-3", "8-10-10-9-8-8"),
                Arrays.asList(variants.get(0).getCode(), variants.get(1).getCode(),
                        variants.get(2).getCode()));
        assertEquals(3, variants.size());

        // The open C shape has two subsets, each muting more strings. The barre shape on the third
        // fret has none.
        List<ChordEntity> subsets = dao.findAllSubsets(variants.get(0));
        assertEquals(Arrays.asList("x-x-2-0-1-0", "x-x-x-0-1-0"),
                Arrays.asList(subsets.get(0).getCode(), subsets.get(1).getCode()));
        assertTrue(dao.findAllSubsets(variants.get(1)).isEmpty());

        assertEquals(Arrays.asList("C"), names(dao.findAllByCode("x-3-2-0-1-0")));
        // A code with every string muted matches no row.
        assertTrue(dao.findAllByCode("x-x-x-x-x-x").isEmpty());
    }

    @Test
    public void favoritesAreAddedOnceRemovedAndPosted() {
        EventBus.getDefault().register(this);
        ChordEntity g = chord("3-2-0-0-0-3");
        ChordEntity c = chord("x-3-2-0-1-0");

        // The second add of g is ignored and posts nothing. The list comes back as C then G, not
        // in the order the chords were added.
        dao.addToFavs(g);
        dao.addToFavs(c);
        dao.addToFavs(g);
        assertTrue(dao.isInFavs(g));
        assertEquals(Arrays.asList("C", "G"), names(dao.getAllFavs()));
        assertEquals(2, updates.size());
        assertEquals(FavoritesUpdate.ACTION_ADD, updates.get(0).getAction());

        // Removing g again posts nothing more. The third update still carries g's id.
        dao.removeFromFavs(g);
        dao.removeFromFavs(g);
        assertFalse(dao.isInFavs(g));
        assertEquals(Arrays.asList("C"), names(dao.getAllFavs()));
        assertEquals(3, updates.size());
        assertEquals(FavoritesUpdate.ACTION_REMOVE, updates.get(2).getAction());
        assertEquals(g.getId(), updates.get(2).getChord().getId());
    }

    @Test
    public void aFavoriteOutlivesARestart() {
        dao.addToFavs(chord("x-3-2-0-1-0"));
        // Destroying the activity before a new start shows that the favourite is read back from
        // the database, not from memory.
        controller.pause().stop().destroy();

        start();
        assertEquals(Arrays.asList("C"), names(activity.getChordDao().getAllFavs()));
    }
}
